/*
 * Tests QR login from the settings scanner with both sides played in the test. The browser side is
 * plain HTTP calls to the ErpServer that create a key and read its status. The phone side feeds
 * decoded text straight into the scanner view's result handler. setUp logs in, grants the camera
 * permission, clicks the scanner icon and keeps the QrScannerFragment. Each test checks which view
 * is visible after a scan and the status the server reports after the login or cancel button.
 */
package com.zaldator.m18core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zaldator.m18core.fragment.QrScannerFragment;
import com.zaldator.m18core.fragment.SettingFragment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.erp.ErpServer;

/**
 * Settings › QR scanner: a browser's login page shows a key as a QR code; the code, decoded and
 * given to the scanner view's result handler (the camera can't run here), shows the login/cancel
 * panel, and each button answers the browser through the server.
 */
@RunWith(RobolectricTestRunner.class)
public class QrLoginTest {

    private ErpServer server;
    private QrScannerFragment scanner;

    @Before
    public void setUp() throws Exception {
        server = ErpServer.start(0);
        LoggedInSettings.login(server);
        // The permission is granted before the icon is clicked, so the scanner opens with no
        // prompt to answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SettingActivity activity = LoggedInSettings.open();
        LoggedInSettings.find(activity, SettingFragment.class).ivScanner.performClick();
        scanner = LoggedInSettings.find(activity, QrScannerFragment.class);
    }

    @After
    public void tearDown() {
        LoggedInSettings.reset();
        server.stop();
    }

    /** What the browser's login page does: asks the server for a key (shown as the QR code), or for its status. */
    private JSONObject browser(String method, String path) throws Exception {
        // The path has no leading slash and is appended to baseUrl as it stands.
        HttpURLConnection call = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        call.setRequestMethod(method);
        // getInputStream throws for an error status, so only successful answers reach the parser;
        // the body is read as UTF-8 text and parsed as one JSON object.
        try (InputStream in = call.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private void scan(String text) throws Exception {
        // The handler stored in scannerView's private field is read by reflection and called the
        // way a real decode would call it; the Result carries only the text and the QR format.
        Field handler = ZXingScannerView.class.getDeclaredField("mResultHandler");
        handler.setAccessible(true);
        ((ZXingScannerView.ResultHandler) handler.get(scanner.scannerView))
                .handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
    }

    @Test
    public void scannedCodeShowsThePanelAndLoginLogsTheBrowserIn() throws Exception {
        // A well-formed key the server refuses: after its error the scanner shows again.
        scan("unknown-key");
        // Login for a key the server does not know; the expected error text is read from the app's
        // string resources, so it follows the current locale.
        scanner.tvLogin.performClick();
        String invalid = RuntimeEnvironment.getApplication().getString(com.zaldator.m18core.R.string.m18core_error_invalid_qr_code);
        LoggedInSettings.await(() -> LoggedInSettings.showsText(ShadowDialog.getLatestDialog(), invalid));
        // Pressing the dialog's positive button is what brings the scanner back, as the next
        // assert checks.
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE).performClick();
        assertEquals(View.VISIBLE, scanner.scannerView.getVisibility());

        // A fresh key from the server; until it is scanned, the login panel stays hidden.
        String key = browser("POST", "jsf/rfws/auth/qrLogin/create").getString("key");
        assertEquals(View.GONE, scanner.rlBrowserLogin.getVisibility());

        // Scanning a known key swaps the views: the panel is shown and the scanner is hidden.
        scan(key);
        assertEquals(View.VISIBLE, scanner.rlBrowserLogin.getVisibility());
        assertEquals(View.GONE, scanner.scannerView.getVisibility());

        scanner.tvLogin.performClick();
        // The fragment goes away once the login has gone through, so polling its visibility covers
        // the asynchronous call.
        LoggedInSettings.await(() -> !scanner.isVisible());

        // The browser's status call now reports confirmed, with uid 1 for the logged-in admin.
        JSONObject status = browser("GET", "jsf/rfws/auth/qrLogin/status?key=" + key);
        assertEquals("confirmed", status.getString("status"));
        assertEquals(1, status.getLongValue("uid"));
    }

    @Test
    public void cancelTurnsTheBrowsersLoginDown() throws Exception {
        String key = browser("POST", "jsf/rfws/auth/qrLogin/create").getString("key");
        scan(key);

        // Cancel also closes the fragment, and the server then reports the key as cancelled.
        scanner.tvCancel.performClick();
        LoggedInSettings.await(() -> !scanner.isVisible());

        assertEquals("cancelled", browser("GET", "jsf/rfws/auth/qrLogin/status?key=" + key).getString("status"));
    }
}
