/*
 * Drives the change-password form of the settings screen against an ErpServer. setUp logs the
 * admin in, opens settings, clicks the change-password row and keeps the PasswordFragment that
 * this opens. Each test fills the three fields through submit. It then checks either the field
 * errors, which are set at click time, or, through LoggedInSettings.await, the results of the
 * server call. tearDown clears the shared session and stops the server, so each test begins with
 * its own login.
 */
package com.zaldator.m18core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.m18core.fragment.PasswordFragment;
import com.zaldator.m18core.fragment.SettingFragment;
import com.zaldator.m18mobile.LoginPreferences;
import com.zaldator.m18mobile.PasswordEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.erp.ErpServer;

/** Settings › Change password: the local checks, then the change on the server. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    private ErpServer server;
    private PasswordFragment password;

    @Before
    public void setUp() throws Exception {
        // The server has to be running before login, because LoggedInSettings.login points the
        // session and network config at its base URL.
        server = ErpServer.start(0);
        LoggedInSettings.login(server);
        SettingActivity activity = LoggedInSettings.open();
        // The PasswordFragment only exists after this click, so find has to come after it; find
        // idles the main looper first so the fragment transaction has run.
        LoggedInSettings.find(activity, SettingFragment.class).llChangePwd.performClick();
        password = LoggedInSettings.find(activity, PasswordFragment.class);
    }

    @After
    public void tearDown() {
        LoggedInSettings.reset();
        server.stop();
    }

    /**
     * All three fields are overwritten before each click, so text left over from an earlier submit
     * in the same test never leaks into the next check.
     */
    private void submit(String oldPwd, String newPwd, String retype) {
        password.etdOldPwd.setText(oldPwd);
        password.etdNewPwd.setText(newPwd);
        password.etdRetypePwd.setText(retype);
        password.btnSubmit.performClick();
    }

    @Test
    public void eachLocalCheckShowsItsError() {
        // With every field empty, only the old-password field is flagged; the asserts show that
        // the new-password field gets no error at this stage.
        submit("", "", "");
        assertEquals("Enter the old password", String.valueOf(password.etdOldPwd.getError()));
        assertNull(password.etdNewPwd.getError());

        // Old password given, new pair empty: both new fields carry the same message.
        submit("admin123", "", "");
        assertEquals("Enter the new password", String.valueOf(password.etdNewPwd.getError()));
        assertEquals("Enter the new password", String.valueOf(password.etdRetypePwd.getError()));

        // Both new fields filled but different: the mismatch message is set on both of them.
        submit("admin123", "secret1", "secret2");
        assertEquals("The new passwords do not match", String.valueOf(password.etdNewPwd.getError()));
        assertEquals("The new passwords do not match", String.valueOf(password.etdRetypePwd.getError()));
    }

    @Test
    public void goodChangeIsSavedOnTheServer() throws Exception {
        submit("admin123", "secret1", "secret1");
        // Row 0 of the server's user table is the admin whose pwd the condition below reads again
        // on each poll.
        JSONObject admin = server.table("user").getJSONObject(0);
        // Waits for both the stored encoded password and the Saved dialog, since each arrives
        // through asynchronous work and either may come first.
        LoggedInSettings.await(() -> PasswordEncoder.encode("secret1").equals(admin.getString("pwd"))
                && LoggedInSettings.showsText(ShadowDialog.getLatestDialog(), "Saved"));

        assertEquals(PasswordEncoder.encode("secret1"), admin.getString("pwd"));
        assertTrue(LoggedInSettings.showsText(ShadowDialog.getLatestDialog(), "Saved"));
        // The stored account takes the new password, for the silent re-login when the token expires.
        assertEquals("secret1", LoginPreferences.getInstance(RuntimeEnvironment.getApplication()).getAccount().getPassword());
    }

    @Test
    public void wrongOldPasswordShowsTheServersMessage() throws Exception {
        // The server refuses the old password, and its own message comes back as a toast; await
        // only waits for any toast to appear, and the assert checks its text.
        submit("wrong-password", "secret1", "secret1");
        LoggedInSettings.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The original password is not correct", ShadowToast.getTextOfLatestToast());
    }
}
