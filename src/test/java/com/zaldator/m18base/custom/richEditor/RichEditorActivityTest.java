/*
 * Drives RichEditorActivity from an Intent with four extras through to the HtmlSavedEvent it posts
 * on the default EventBus. An Opener instance is registered on that bus before each test and
 * unregistered after it, so any posted event lands in its list. The test plays the page's side by
 * hand. It calls onPageFinished itself, reads each script the activity hands to
 * evaluateJavascript, and answers the getHtml call with a JSON-quoted string.
 */
package com.zaldator.m18base.custom.richEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zaldator.m18base.custom.richEditor.fragment.EditHyperlinkFragment;
import com.zaldator.m18mobile.HtmlSavedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * A footer row opens the editor with its field name, title, HTML and position; saving posts the
 * edited HTML back with the same field name and position. The WebView runs no script here, so the
 * test answers the page's scripts the way the WebView would.
 */
@RunWith(RobolectricTestRunner.class)
public class RichEditorActivityTest {

    /**
     * Subscriber that keeps every HtmlSavedEvent in arrival order; the test expects exactly one
     * after the back tap.
     */
    public static class Opener {
        public final List<HtmlSavedEvent> events = new ArrayList<>();

        @Subscribe
        public void onSavedHtmlEvent(HtmlSavedEvent event) {
            events.add(event);
        }
    }

    /**
     * JUnit builds a new test instance per test method, so this list starts empty each time.
     */
    private final Opener opener = new Opener();

    @Before
    public void register() {
        // The default bus is shared across the process, which is why the matching unregister in
        // @After is needed.
        EventBus.getDefault().register(opener);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(opener);
    }

    @Test
    public void editsTheGivenHtmlAndPostsItOnSave() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RichEditorActivity.class)
                .putExtra("fieldName", "sot.dDesc")
                .putExtra("title", "Detailed description")
                .putExtra("html", "<p>Blue pen</p>")
                .putExtra("position", 3);
        // setup() runs the activity through create, start and resume, so the title view and the
        // WebView exist before they are read.
        RichEditorActivity activity = Robolectric.buildActivity(RichEditorActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf(activity.mWebView);

        assertEquals("Detailed description", activity.tvTitle.getText().toString());
        // The editor page is loaded with loadDataWithBaseURL, and its markup must make the content
        // editable.
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("contenteditable=\"true\""));
        // Without this call no setHtml would be evaluated, since loading the initial HTML waits
        // for the page to finish.
        web.getWebViewClient().onPageFinished(activity.mWebView, "about:blank");
        // The HTML is passed as a JSON-style literal, so "</p>" arrives as "<\/p>" inside the
        // quotes.
        assertEquals("setHtml(\"<p>Blue pen<\\/p>\")", web.getLastEvaluatedJavascript());

        // A link through its panel.
        activity.onClickInsertLink();
        EditHyperlinkFragment link = (EditHyperlinkFragment) activity.getSupportFragmentManager().findFragmentById(
                com.zaldator.m18base.R.id.fl_action);
        link.etAddress.setText("https://example.com/a?b=1&c=2");
        link.etDisplayText.setText("spec");
        link.onClickOK();
        // In the inserted link the query's "&" becomes "&amp;", slashes become "\/", and the
        // href's quotes are escaped as \".
        assertEquals("insertHtml(\"<a href=\\\"https:\\/\\/example.com\\/a?b=1&amp;c=2\\\">spec<\\/a>\")",
                web.getLastEvaluatedJavascript());

        // The back icon starts the save by asking the page for its content rather than finishing
        // at once.
        activity.findViewById(com.zaldator.m18base.R.id.iv_back).performClick();
        assertEquals("getHtml()", web.getLastEvaluatedJavascript());
        // The callback value is a JSON string literal; the event below holds it unquoted, with
        // plain quotes around the href.
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("\"<p><b>Blue</b> pen <a href=\\\"https://example.com\\\">spec</a></p>\"");
        // Runs whatever the callback queued on the main looper before the event and the finish are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, opener.events.size());
        HtmlSavedEvent event = opener.events.get(0);
        assertEquals("sot.dDesc", event.getFieldName());
        assertEquals("<p><b>Blue</b> pen <a href=\"https://example.com\">spec</a></p>", event.getHtml());
        // The position extra of 3 comes back unchanged, as does the field name.
        assertEquals(3, event.getPosition());
        assertTrue(activity.isFinishing());
    }
}
