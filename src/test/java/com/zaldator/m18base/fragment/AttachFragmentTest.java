/*
 * Exercises AttachFragment inside a minimal M18Activity host. The arguments seed the fields, the
 * lookup-field dialogs edit the title and password, and a posted HtmlSavedEvent sets the remarks.
 * The presenter is assigned by hand before the fragment is added. The first tap on ivSave posts
 * nothing and shows a mismatch toast, because the confirmation is still empty. Once it is filled,
 * one AttachPresenter.SavedEvent carries the edited bundle and the host finishes.
 */
package com.zaldator.m18base.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.zaldator.m18base.base.m18.M18Activity;
import com.zaldator.m18base.custom.field.lookupField.LookupFieldHorizontal;
import com.zaldator.m18base.custom.richEditor.RichEditorActivity;
import com.zaldator.m18mobile.AttachPresenter;
import com.zaldator.m18mobile.HtmlSavedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The attachment editor: title and password through their dialogs, remarks through the rich editor, then save. */
@RunWith(RobolectricTestRunner.class)
public class AttachFragmentTest {

    /** A screen that shows the fragment in its container. */
    public static class Host extends M18Activity {
        /**
         * The host's setup hooks do nothing, so the screen shows only the fragments added to it.
         */
        @Override
        public void bindConfig() {
        }

        @Override
        public void initData(Bundle data) {
        }

        @Override
        public void initView() {
        }
    }

    /**
     * Records each SavedEvent; the emptiness check after the refused save relies on the list
     * starting empty.
     */
    public static class Opener {
        public final List<AttachPresenter.SavedEvent> saved = new ArrayList<>();

        @Subscribe
        public void onSaved(AttachPresenter.SavedEvent event) {
            saved.add(event);
        }
    }

    private final Opener opener = new Opener();

    @Before
    public void register() {
        EventBus.getDefault().register(opener);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(opener);
    }

    /**
     * Clicks, dialog showing and event delivery queue work on the main looper, and it runs only
     * when idled, hence an idle after each step.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the field's arrow, types into the dialog it opens and confirms. */
    private static void edit(LookupFieldHorizontal field, String text) {
        field.ivArrow.performClick();
        idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Idling after setText lets the dialog react to the typed text before the positive button
        // is pressed.
        DialogInputExtKt.getInputField(dialog).setText(text);
        idle();
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        idle();
    }

    @Test
    public void editsAndSavesOnlyWithAConfirmedPassword() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        AttachFragment fragment = new AttachFragment();
        Bundle args = new Bundle();
        args.putLong("id", 41);
        args.putString(AttachPresenter.FILE_NAME, "spec.pdf");
        args.putString(AttachPresenter.FILE_TYPE, "pdf");
        args.putString(AttachPresenter.TITLE, "Spec");
        args.putLong(AttachPresenter.FILE_SIZE, 2048);
        args.putString(AttachPresenter.REMARKS, "<p>old</p>");
        fragment.setArguments(args);
        // The presenter is set before the fragment is added, so it is in place when the fragment's
        // views are set up.
        fragment.presenter = new AttachPresenter(fragment);
        host.addFragment(fragment);
        // Commits the add transaction so the fields are filled from the arguments before they are
        // read.
        idle();

        assertEquals("spec.pdf", fragment.lkhName.getValue());
        assertEquals("Spec", fragment.lkhTitle.getValue());

        edit(fragment.lkhTitle, "Spec v2");
        assertEquals("Spec v2", fragment.lkhTitle.getValue());

        // CJK characters typed into a password are taken out, consecutive ones too.
        edit(fragment.lkhPassword, "a中文b字c");
        assertEquals("abc", fragment.presenter.getPassword());
        // The field masks the kept password with one bullet per character: three for "abc".
        assertEquals("•••", fragment.lkhPassword.getValue());

        // Remarks come back from the rich editor it opens.
        fragment.openRemarksEditor();
        // Reads the Intent the fragment started without launching the editor.
        Intent editor = shadowOf(host).getNextStartedActivity();
        assertEquals(RichEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("<p>old</p>", editor.getStringExtra("html"));
        // Stands in for the editor's save, reusing the fieldName extra the fragment put in the
        // intent, with position 0.
        EventBus.getDefault().post(new HtmlSavedEvent(editor.getStringExtra("fieldName"), "<p>new</p>", 0));
        idle();
        assertEquals("<p>new</p>", fragment.presenter.getRemarks());

        // The confirmation field has not been set yet, so this save is refused.
        fragment.ivSave.performClick();
        idle();
        assertTrue(opener.saved.isEmpty());
        assertEquals("The passwords do not match", ShadowToast.getTextOfLatestToast());

        // The confirmation is typed as "abc", the same as the password left after filtering.
        edit(fragment.lkhPasswordConfirm, "abc");
        fragment.ivSave.performClick();
        idle();

        assertEquals(1, opener.saved.size());
        // The bundle keeps id 41 from the arguments alongside the edited title, password and
        // remarks.
        Bundle saved = opener.saved.get(0).getAttachment();
        assertEquals(41, saved.getLong("id"));
        assertEquals("Spec v2", saved.getString(AttachPresenter.TITLE));
        assertEquals("abc", saved.getString(AttachPresenter.PASSWORD));
        assertEquals("<p>new</p>", saved.getString(AttachPresenter.REMARKS));
        // A successful save also finishes the host activity.
        assertTrue(host.isFinishing());
    }
}
