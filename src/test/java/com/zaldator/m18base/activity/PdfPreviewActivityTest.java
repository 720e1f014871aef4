/*
 * Checks the PDF preview end to end: writePdf makes a real file in the app's files folder with a
 * chosen page count and an optional password, open starts the activity with it as the file extra,
 * and await polls while running the main looper because pages load on another thread. The tests
 * cover the page count, title and share intent of a plain file, a second prompt after a wrong
 * password, and that cancelling the prompt finishes the activity.
 */
package com.zaldator.m18base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.input.DialogInputExtKt;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** A saved report opens in the PDF preview; a protected one asks for its password first. */
@RunWith(RobolectricTestRunner.class)
public class PdfPreviewActivityTest {

    /** FileProvider keeps each authority's folders in a static cache, and every test has its own data folder. */
    @Before
    public void forgetFileProviderFolders() throws Exception {
        // The field is private, hence setAccessible; get with null reads its static value.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static File writePdf(String name, int pages, String password) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), name);
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                // A small page with one filled rectangle gives the viewer something to render
                // while keeping the file small.
                PDPage page = new PDPage(new PDRectangle(200, 100));
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.addRect(20, 20, 60, 40);
                    content.fill();
                }
            }
            if (password != null) {
                // The second argument is the user password the prompt must accept; the owner
                // password is a different text, so only the user password opens the file in the
                // viewer.
                StandardProtectionPolicy policy = new StandardProtectionPolicy("owner-" + password, password, new AccessPermission());
                policy.setEncryptionKeyLength(128);
                document.protect(policy);
            }
            document.save(file);
        }
        return file;
    }

    private static PdfPreviewActivity open(File file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfPreviewActivity.class).putExtra("file", file);
        ActivityController<PdfPreviewActivity> controller = Robolectric.buildActivity(PdfPreviewActivity.class, intent);
        return controller.setup().get();
    }

    /** Waits for the viewer's loader thread, running the main looper meanwhile. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 20 seconds written in nanoseconds; past it the assertion fails with a
        // time-out message instead of the loop hanging.
        long end = System.nanoTime() + 20_000_000_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            // Sleeping 20 ms gives the loader thread time, and idling the main looper runs the
            // callbacks it posted, which is where the page count and dialogs change.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void opensTheFileWithItsNameAndShare() throws Exception {
        File file = writePdf("SO2401001.pdf", 2, null);
        PdfPreviewActivity activity = open(file);

        // Waits until any page is loaded, then expects exactly the two pages written.
        await(() -> activity.viewPdf.getPageCount() > 0);
        assertEquals(2, activity.viewPdf.getPageCount());
        assertEquals("SO2401001.pdf", activity.tvTitle.getText().toString());
        assertEquals(View.VISIBLE, activity.ivShare.getVisibility());

        // Share starts a chooser wrapping a send intent with the PDF type and a content Uri from
        // the file provider named after the file, not a plain file path.
        activity.ivShare.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        assertEquals("content://com.zaldator.m18usrh.fileprovider/files/SO2401001.pdf",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void protectedFileAsksForThePasswordUntilItIsRight() throws Exception {
        File file = writePdf("PO2401007.pdf", 1, "s3cret");
        PdfPreviewActivity activity = open(file);

        // A protected file loads no pages; the first visible result is the password prompt.
        await(() -> ShadowDialog.getLatestDialog() != null);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        DialogInputExtKt.getInputField(dialog).setText("wrong");
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();

        // A wrong password dismisses the prompt and opens a new one, so the test waits for a
        // different dialog and then finds passwordError set.
        await(() -> ShadowDialog.getLatestDialog() != dialog);
        MaterialDialog retry = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(activity.passwordError);
        DialogInputExtKt.getInputField(retry).setText("s3cret");
        DialogActionExtKt.getActionButton(retry, WhichButton.POSITIVE).performClick();

        // The right password lets the single page load, and the screen stays open.
        await(() -> activity.viewPdf.getPageCount() > 0);
        assertEquals(1, activity.viewPdf.getPageCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancellingThePasswordPromptClosesTheScreen() throws Exception {
        File file = writePdf("SQ2401003.pdf", 1, "s3cret");
        PdfPreviewActivity activity = open(file);

        await(() -> ShadowDialog.getLatestDialog() != null);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertNotNull(DialogActionExtKt.getActionButton(dialog, WhichButton.NEGATIVE));
        // Cancel must exist; pressing it finishes the activity at once, with no looper idling
        // needed.
        DialogActionExtKt.getActionButton(dialog, WhichButton.NEGATIVE).performClick();

        assertTrue(activity.isFinishing());
    }
}
