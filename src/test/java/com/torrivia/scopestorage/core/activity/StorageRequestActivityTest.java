/*
 * Drives the two picker activities under Robolectric: each test sets a static request whose
 * callback adds to results, builds the activity, plays the user's choice through the type dialog
 * or the system picker's answer, then checks the delivered Uri list and that the activity
 * finishes. The collection picker shows only the types asked for, and in create mode it inserts a
 * new media row by name instead of starting a system picker.
 */
package com.torrivia.scopestorage.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.torrivia.scopestorage.core.R;
import com.zaldator.m18mobile.CollectionRequest;
import com.zaldator.m18mobile.CollectionType;
import com.zaldator.m18mobile.ContentRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** A caller sets a request, starts the picker activity and gets the chosen or created item's Uri. */
@RunWith(RobolectricTestRunner.class)
public class StorageRequestActivityTest {
    /**
     * Every request's callback is results::add, so each delivered Uri lands here in order; one
     * delivery gives a one-item list.
     */
    private final List<Uri> results = new ArrayList<>();

    @After
    public void clearRequests() {
        // The requests are static, so clearing them after each test keeps one test's request from
        // reaching the next test's activity.
        CollectionRequestActivity.setRequest(null);
        ContentRequestActivity.setRequest(null);
    }

    @Test
    public void collectionPickerReturnsTheFolderTheSystemPickerGives() {
        Uri folder = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AM18");
        CollectionRequestActivity.setRequest(new CollectionRequest(
                new CollectionType[]{CollectionType.PICTURE, CollectionType.OTHER}, false, null, null, results::add));
        CollectionRequestActivity activity = Robolectric.buildActivity(CollectionRequestActivity.class).setup().get();

        // The type dialog shows only the types the request lists: PICTURE and OTHER here, so the
        // audio entry is hidden.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_picture).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_audio).getVisibility());
        // With create mode off, choosing OTHER leads to the system folder-tree picker rather than
        // a media insert.
        dialog.findViewById(R.id.tv_other).performClick();

        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        // Handing back RESULT_OK with the folder's Uri plays the system picker's answer; the
        // activity passes that Uri to the callback and finishes.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(folder));

        assertEquals(List.of(folder), results);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void collectionPickerInCreateModeReturnsTheCreatedItem() {
        CollectionRequestActivity.setRequest(new CollectionRequest(
                new CollectionType[]{CollectionType.PICTURE}, true, "receipt.png", null, results::add));
        CollectionRequestActivity activity = Robolectric.buildActivity(CollectionRequestActivity.class).setup().get();

        // With create mode on and a file name given, choosing the picture type inserts a row into
        // the primary external image collection instead of opening a picker, and the callback gets
        // the new row's Uri before the click returns.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_picture).performClick();

        assertEquals(1, results.size());
        Uri created = results.get(0);
        assertNotNull(created);
        assertTrue(created.toString().startsWith(MediaStore.Images.Media.getContentUri("external_primary").toString()));
        // The inserted row's display name is the file name from the request.
        assertEquals("receipt.png", shadowOf(activity.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        // The dialog's dismissal, delivered on the main looper, ends the activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void contentPickerReturnsTheChosenDocument() {
        Uri start = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload");
        Uri chosen = Uri.parse("content://com.android.providers.downloads.documents/document/42");
        // The request carries a MIME type and a start folder; the checks below show both reach the
        // system picker's intent.
        ContentRequestActivity.setRequest(new ContentRequest("application/pdf", null, start, results::add));
        ContentRequestActivity activity = Robolectric.buildActivity(ContentRequestActivity.class).setup().get();

        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertEquals("application/pdf", picker.getType());
        assertEquals(start, picker.getParcelableExtra(android.provider.DocumentsContract.EXTRA_INITIAL_URI));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(chosen));

        assertEquals(List.of(chosen), results);
        assertTrue(activity.isFinishing());
    }
}
