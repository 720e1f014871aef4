/*
 * Checks the settings screen of a logged-in admin and the screens it leads to. These are the user
 * and server lines, logout, the theme choice, the about page and the policy page in each language.
 * It also covers camera-permission answers that are cancelled or that reach a recreated activity.
 * setUp only logs in, so each test opens SettingActivity itself, or builds PolicyActivity
 * directly. Server-bound steps are awaited by polling, while fragment changes are settled by
 * idling the main looper.
 */
package com.zaldator.m18core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.zaldator.m18core.bean.Account;
import com.zaldator.m18core.fragment.AboutFragment;
import com.zaldator.m18core.fragment.QrScannerFragment;
import com.zaldator.m18core.fragment.SettingFragment;
import com.zaldator.m18core.fragment.ThemeFragment;
import com.zaldator.m18mobile.AppSettings;
import com.zaldator.m18mobile.LocaleUtil;
import com.zaldator.m18mobile.LoginPreferences;
import com.zaldator.m18mobile.NetworkConfig;
import com.zaldator.m18mobile.SessionManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stub.erp.ErpServer;

/** The settings screen of a logged-in user, and the theme, about and policy screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private ErpServer server;

    @Before
    public void setUp() throws Exception {
        server = ErpServer.start(0);
        LoggedInSettings.login(server);
    }

    @After
    public void tearDown() {
        LoggedInSettings.reset();
        server.stop();
    }

    @Test
    public void settingsShowTheUserAndServerAndLogoutReturnsToLogin() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The access token is saved before logout so that the end of the test can show the server
        // no longer accepts it.
        String accessToken = NetworkConfig.getInstance().getSession();
        SettingActivity activity = LoggedInSettings.open();
        SettingFragment settings = LoggedInSettings.find(activity, SettingFragment.class);
        assertEquals("Administrator", settings.tvUserName.getText().toString());
        // The server line shows the same base URL that login pointed the session at.
        assertEquals(server.baseUrl(), settings.tvInfo.getText().toString());

        settings.btnLogout.performClick();
        // Logout goes through the server, so the stored account is polled until its state reads
        // LOGOUT.
        LoggedInSettings.await(() -> LoginPreferences.getInstance(context).getAccount().getState() == Account.State.LOGOUT);

        Account stored = LoginPreferences.getInstance(context).getAccount();
        assertEquals(Account.State.LOGOUT, stored.getState());
        assertNull(stored.getAccessToken());
        // After logout the next started activity is LoginActivity, and settings is finishing.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // get(0) takes the first broadcast sent in this test as the logout one.
        assertEquals("com.mulitable.m18login.action.logout",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        // The server ended the session: the old access token no longer opens user calls.
        HttpURLConnection call = (HttpURLConnection) new URL(server.baseUrl() + "jsf/rfws/user/getUserInfo").openConnection();
        // The old token, sent as the authorization header, now gets 401; getResponseCode returns
        // an error status without throwing.
        call.setRequestProperty("authorization", accessToken);
        assertEquals(401, call.getResponseCode());
    }

    @Test
    public void themeChoiceIsStoredAndHomeReopens() {
        Context context = RuntimeEnvironment.getApplication();
        SettingActivity activity = LoggedInSettings.open();
        LoggedInSettings.find(activity, SettingFragment.class).llTheme.performClick();
        ThemeFragment theme = LoggedInSettings.find(activity, ThemeFragment.class);
        // The screen starts on the simple theme, so picking fashion is a real change.
        assertTrue(theme.rbSimple.isChecked());

        theme.rbFashion.performClick();
        // Saving updates the theme both in the session and in AppSettings, then starts home and
        // finishes settings, as the four asserts check in turn.
        theme.btnSave.performClick();

        assertEquals("fashionTheme", SessionManager.INSTANCE.getAppTheme().getTheme());
        assertEquals("fashionTheme", AppSettings.getInstance(context).getAppTheme().getTheme());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutShowsVersionIconAndYearAndGoesBack() {
        SettingActivity activity = LoggedInSettings.open();
        SettingFragment settings = LoggedInSettings.find(activity, SettingFragment.class);
        settings.llAbout.performClick();
        AboutFragment about = LoggedInSettings.find(activity, AboutFragment.class);

        // The expected year is read from the clock when the assert runs, so the check holds in any
        // year.
        assertEquals("Version 1.0", about.tvVersion.getText().toString());
        assertNotNull(about.ivAppLogo.getDrawable());
        assertTrue(about.tvCopyright.getText().toString().contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));

        about.ivBack.performClick();
        // Back pops the about page; the idle runs that transaction, so settings is no longer
        // hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(settings.isHidden());
    }

    @Test
    public void policyPageFollowsTheLanguage() {
        // The process-wide locale is saved here and restored in finally, so later tests keep their
        // language even when an assert fails.
        Locale before = LocaleUtil.getLocale();
        try {
            // Each call builds settings and the policy page anew, so each URL comes from a page
            // set up under the locale just chosen.
            LocaleUtil.setLocale(Locale.SIMPLIFIED_CHINESE);
            assertEquals("https://www.erp-vendor-cn.example/M18_privacy/", openPolicyFromSettings());
            LocaleUtil.setLocale(Locale.TRADITIONAL_CHINESE);
            assertEquals("https://www.erp-vendor.example/M18_privacy/", openPolicyFromSettings());
        } finally {
            LocaleUtil.setLocale(before);
        }
    }

    // The scanner's camera prompt cancelled (no answer) opens no scanner.
    @Test
    public void aCancelledCameraPromptOpensNoScanner() {
        SettingActivity activity = LoggedInSettings.open();
        LoggedInSettings.find(activity, SettingFragment.class).ivScanner.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The scanner click asked for a permission; empty permission and result arrays are how
        // Android reports a prompt that was closed with no answer.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]);
        // Without a grant, no scanner fragment is ever added.
        assertNull(LoggedInSettings.find(activity, QrScannerFragment.class));
    }

    // A permission answered after the screen was recreated (a rotation) finds nobody to tell, and
    // nothing breaks.
    @Test
    public void aPermissionAnsweredAfterTheScreenIsRecreatedIsDropped() {
        ActivityController<PolicyActivity> controller = Robolectric.buildActivity(PolicyActivity.class).setup();
        // The request is made on the first instance, and its request code is read from the shadow
        // before that instance is replaced.
        controller.get().askPermission(null, Manifest.permission.CAMERA);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(controller.get()).getLastRequestedPermission();
        // recreate gives a new PolicyActivity instance; the grant carrying the old request code is
        // delivered to that new instance.
        PolicyActivity recreated = controller.recreate().get();
        recreated.onRequestPermissionsResult(asked.requestCode, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        // The new instance's fragment manager stays empty, so the late answer caused no work.
        assertTrue(recreated.getSupportFragmentManager().getFragments().isEmpty());
    }

    // Recreated (after a rotation), the policy page sets up again: title, page and back icon.
    @Test
    public void policyPageRecreatedStillShowsAndGoesBack() {
        // setup followed by recreate gives the instance that exists after a configuration change;
        // every check runs against that second instance.
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class, policyIntentFromSettings()).setup().recreate().get();
        assertEquals(policy.getString(com.zaldator.m18core.R.string.m18core_title_policy), policy.tvTitle.getText().toString());
        // The WebView shadow only records the URL it was asked to load, so a non-null value is
        // enough to show the page was set up again.
        assertNotNull(shadowOf(policy.wvPolicy).getLastLoadedUrl());
        policy.ivBack.performClick();
        assertTrue(policy.isFinishing());
    }

    /** Settings › Policy: the intent that starts the policy page. */
    private Intent policyIntentFromSettings() {
        SettingActivity activity = LoggedInSettings.open();
        LoggedInSettings.find(activity, SettingFragment.class).llPolicy.performClick();
        // The policy row starts an activity; the intent is taken from the shadow instead of being
        // launched, so it can be handed to a PolicyActivity built by the test.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Settings › Policy; the URL the policy page's WebView loads (nothing is fetched here). */
    private String openPolicyFromSettings() {
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class, policyIntentFromSettings()).setup().get();
        return shadowOf(policy.wvPolicy).getLastLoadedUrl();
    }
}
