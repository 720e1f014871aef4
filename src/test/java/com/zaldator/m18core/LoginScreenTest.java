/*
 * Drives LoginActivity from a fresh start against an ErpServer. It covers the terms dialog, server
 * settings by URL and by SaaS code, wrong and correct passwords, MFA, and the launcher reopening
 * home. It also covers the device-registration and forgot-password requests. Helpers find the
 * showing MaterialDialog, press its buttons and type into fields by id, idling the main looper
 * where the next step needs the queued work done. Server replies arrive off the main thread, so
 * waitFor polls a condition for up to ten seconds while idling, and the assertion that follows
 * catches a timeout. openLoginWithServer presets accepted terms and a server, so most tests start
 * at the login form.
 */
package com.zaldator.m18core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.zaldator.m18core.activity.LoginActivity;
import com.zaldator.m18core.bean.Server;
import com.zaldator.m18core.fragment.ServerSettingFragment;
import com.zaldator.m18mobile.DeviceSettings;
import com.zaldator.m18mobile.LoginPreferences;
import com.zaldator.m18mobile.M18Application;
import com.zaldator.m18mobile.NetworkConfig;
import com.zaldator.m18mobile.SessionManager;
import com.zaldator.m18mobile.activity.LauncherActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.erp.ErpServer;

/** The login screen from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    /**
     * Started per test and stopped in tearDown.
     */
    private ErpServer server;
    private M18Application app;

    @Before
    public void setUp() throws Exception {
        server = ErpServer.start(0);
        app = (M18Application) RuntimeEnvironment.getApplication();
        // Clears any server left in the session, so the first-run tests start with none set.
        SessionManager.INSTANCE.setServer(new Server());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // A wall-clock deadline of 10,000 ms; at that point the loop ends without failing.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // Each round sleeps 20 ms for background replies, then advances the main looper by 50
            // ms to deliver them.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static MaterialDialog latestDialog() {
        // Idles first so a dialog queued to show is created; returns null when the latest dialog
        // is not a MaterialDialog or no longer shows, so callers can poll on it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof MaterialDialog && dialog.isShowing() ? (MaterialDialog) dialog : null;
    }

    /** The showing dialog whose form holds this field. */
    private static MaterialDialog dialogWith(int id) {
        MaterialDialog dialog = latestDialog();
        // Tells dialogs apart by a field id in their view, such as met_mfa_code for the MFA
        // prompt.
        return dialog != null && dialog.getView().findViewById(id) != null ? dialog : null;
    }

    /**
     * Presses a button and runs whatever the press queued.
     */
    private static void press(MaterialDialog dialog, WhichButton which) {
        DialogActionExtKt.getActionButton(dialog, which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Types into the EditText with this id under root; it does not idle afterwards.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Terms accepted and the server set, as the first run leaves them. */
    private LoginActivity openLoginWithServer() {
        // With terms confirmed, no terms dialog appears.
        DeviceSettings.getInstance(app).setConfirmed(true);
        Server direct = new Server();
        // Server type 2 is the value the URL form stores, as checked in the URL test below.
        direct.setServerType(2);
        direct.setServerUrl(server.baseUrl());
        // Enabling device registration is what makes the register-device entry show in the last
        // test.
        direct.setEnableRegDevice(true);
        SessionManager.INSTANCE.setServer(direct);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Types the credentials and taps login without waiting; callers wait for the outcome.
     */
    private void login(LoginActivity activity, String code, String password) {
        View root = activity.getWindow().getDecorView();
        type(root, R.id.met_login_code, code);
        type(root, R.id.met_password, password);
        root.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void firstRunTermsRejectClosesAndAgreeGoesOn() {
        // Terms are not confirmed here, so the first dialog is the terms one, and rejecting it
        // closes the screen.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        press(latestDialog(), WhichButton.NEGATIVE);
        assertTrue(activity.isFinishing());

        // A second launch; agreeing stores the confirmation.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        press(latestDialog(), WhichButton.POSITIVE);
        assertTrue(DeviceSettings.getInstance(app).isConfirmed());
        // With no server yet, the next question offers the server settings.
        assertNotNull(latestDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void serverSetByUrlIsCheckedOnTheServerAndStored() throws Exception {
        DeviceSettings.getInstance(app).setConfirmed(true);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With terms confirmed, the first dialog offers the server settings, and agreeing adds
        // ServerSettingFragment.
        press(latestDialog(), WhichButton.POSITIVE);
        ServerSettingFragment settings = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ServerSettingFragment) settings = (ServerSettingFragment) f;
        }
        assertNotNull(settings);
        View root = settings.getView();
        // Selects an on-premises server entered by URL.
        root.findViewById(R.id.rb_on_premises_server).performClick();
        root.findViewById(R.id.rb_server_url).performClick();

        // An empty URL and then a malformed one each give their own toast.
        type(root, R.id.met_server_url, "");
        root.findViewById(R.id.tv_check_server_url).performClick();
        assertEquals(app.getString(R.string.m18core_message_server_url_empty), ShadowToast.getTextOfLatestToast());
        type(root, R.id.met_server_url, "not a url");
        root.findViewById(R.id.tv_check_server_url).performClick();
        assertEquals(app.getString(R.string.m18core_message_server_url_illegal), ShadowToast.getTextOfLatestToast());

        type(root, R.id.met_server_url, server.baseUrl());
        // Confirm checks the URL on the server and stores it; the wait ends when the stored URL
        // equals the server's.
        root.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> server.baseUrl().equals(LoginPreferences.getInstance(app).getServer().getServerUrl()));
        // Storing the server also sets type 2, switches NetworkConfig's base URL, and keeps device
        // registration enabled.
        assertEquals(2, LoginPreferences.getInstance(app).getServer().getServerType());
        assertEquals(server.baseUrl(), NetworkConfig.getInstance().getBaseUrl());
        assertTrue(LoginPreferences.getInstance(app).getServer().isEnableRegDevice());
    }

    @Test
    public void serverSetBySaasCodeIsLookedUpOnThePortal() throws Exception {
        // The portal's address is a setting: here the stand-in, never the hosts the code names.
        com.zaldator.m18mobile.PublicNetworkConfig.getInstance().setPortalUrl(server.baseUrl());
        // The finally block resets the portal URL to null so later tests do not use it.
        try {
            DeviceSettings.getInstance(app).setConfirmed(true);
            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            press(latestDialog(), WhichButton.POSITIVE);
            View root = null;
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof ServerSettingFragment) root = f.getView();
            }
            // An M18 ID the portal doesn't know: the app's own message.
            root.findViewById(R.id.rb_on_premises_server).performClick();
            root.findViewById(R.id.rb_m18_id).performClick();
            type(root, R.id.met_m18_id, "NOPE");
            // The check goes to the portal, so the error toast is awaited rather than read at
            // once.
            root.findViewById(R.id.tv_check_m18_id).performClick();
            String invalid = app.getString(R.string.m18core_message_company_id_error);
            waitFor(() -> invalid.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(invalid, ShadowToast.getTextOfLatestToast());

            // A SaaS code is looked up on the portal at confirm time; success stores type 1 and
            // points NetworkConfig at the server.
            root.findViewById(R.id.rb_saas_server).performClick();
            type(root, R.id.met_saas_code, "DEMO");
            root.findViewById(R.id.btn_confirm).performClick();
            waitFor(() -> "DEMO".equals(LoginPreferences.getInstance(app).getServer().getSaaSCode()));
            assertEquals(1, LoginPreferences.getInstance(app).getServer().getServerType());
            assertEquals(server.baseUrl(), NetworkConfig.getInstance().getBaseUrl());
        } finally {
            com.zaldator.m18mobile.PublicNetworkConfig.getInstance().setPortalUrl(null);
        }
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity activity = openLoginWithServer();
        login(activity, "admin", "wrong");
        // The server's own message, which may appear as a toast or inside a dialog, so either is
        // accepted.
        String message = "Invalid user code or password";
        waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()) || dialogSays(message));
        assertTrue(message.equals(ShadowToast.getTextOfLatestToast()) || dialogSays(message));
        // A refused login starts no activity.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void mfaUserLogsInWithTheCodeAndHomeOpens() throws Exception {
        LoginActivity activity = openLoginWithServer();
        login(activity, "mfauser", "mfa12345");
        // The correct password for mfauser leads to the MFA code dialog.
        waitFor(() -> dialogWith(R.id.met_mfa_code) != null);
        MaterialDialog mfa = dialogWith(R.id.met_mfa_code);
        // A wrong code shows the server's message, and the code is asked again.
        ((EditText) DialogCustomViewExtKt.getCustomView(mfa).findViewById(R.id.met_mfa_code)).setText("111111");
        press(mfa, WhichButton.POSITIVE);
        // Waits for both the error toast and the MFA dialog showing again.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && dialogWith(R.id.met_mfa_code) != null);
        assertEquals("The MFA code is not correct", ShadowToast.getTextOfLatestToast());
        // The showing dialog is looked up again instead of reusing the earlier reference.
        mfa = dialogWith(R.id.met_mfa_code);
        ((EditText) DialogCustomViewExtKt.getCustomView(mfa).findViewById(R.id.met_mfa_code)).setText("246810");
        press(mfa, WhichButton.POSITIVE);
        // A one-element array lets the lambda store the Intent, since a lambda cannot assign a
        // local variable.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("com.zaldator.m18core.activity.HomeActivity", next[0].getComponent().getClassName());
        // The stored account holds the login code that was used.
        assertEquals("mfauser", LoginPreferences.getInstance(app).getAccount().getLoginCode());
    }

    @Test
    public void goodLoginStoresTheAccountAndTheNextStartOpensHome() throws Exception {
        LoginActivity activity = openLoginWithServer();
        login(activity, "admin", "admin123");
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("com.zaldator.m18core.activity.HomeActivity", next[0].getComponent().getClassName());
        assertEquals("admin", LoginPreferences.getInstance(app).getAccount().getLoginCode());

        // Started again, the launcher restores the stored account and opens home, not login.
        SessionManager.INSTANCE.setAccount(new com.zaldator.m18core.bean.Account());
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // getNextStartedActivity consumes each Intent it returns, so the next one is the
        // launcher's.
        next[0] = null;
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("com.zaldator.m18core.activity.HomeActivity", next[0].getComponent().getClassName());
    }

    /** Every text the dialog shows. */
    private static String texts(View view) {
        if (view instanceof android.widget.TextView) return ((android.widget.TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) all.append(texts(group.getChildAt(i)));
        }
        return all.toString();
    }

    /**
     * True only if a MaterialDialog is showing and its text contains the given string.
     */
    private static boolean dialogSays(String text) {
        MaterialDialog dialog = latestDialog();
        return dialog != null && texts(dialog.getView()).contains(text);
    }

    @Test
    public void forgotPasswordAndRegisterDeviceSendTheirRequests() throws Exception {
        LoginActivity activity = openLoginWithServer();
        View root = activity.getWindow().getDecorView();
        // Both requests end with this same completion message.
        String mailSent = app.getString(R.string.m18core_message_send_mail_completed);

        // The server set up accepts device registration, so the entry shows.
        waitFor(() -> root.findViewById(R.id.tv_register_device).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_register_device).getVisibility());
        root.findViewById(R.id.tv_register_device).performClick();
        MaterialDialog register = latestDialog();
        View form = DialogCustomViewExtKt.getCustomView(register);
        ((EditText) form.findViewById(R.id.met_register_code)).setText("admin");
        ((EditText) form.findViewById(R.id.met_device_remarks)).setText("warehouse phone");
        // Sending the form posts the register code and the remarks.
        press(register, WhichButton.POSITIVE);
        // The server's device table gets one row, whose remarks are checked.
        waitFor(() -> !server.table("device").isEmpty());
        assertEquals("warehouse phone", server.table("device").getJSONObject(0).getString("remarks"));
        waitFor(() -> dialogSays(mailSent));
        assertTrue(dialogSays(mailSent));
        // Dismisses the completion dialog so the next dialogSays reads the forgot-password result.
        press(latestDialog(), WhichButton.POSITIVE);

        root.findViewById(R.id.tv_forgot_psd).performClick();
        MaterialDialog forgot = latestDialog();
        ((EditText) DialogCustomViewExtKt.getCustomView(forgot).findViewById(R.id.met_forgot_code)).setText("admin");
        // Sends the reset request for the login code "admin".
        press(forgot, WhichButton.POSITIVE);
        waitFor(() -> dialogSays(mailSent));
        assertTrue(dialogSays(mailSent));
    }
}
