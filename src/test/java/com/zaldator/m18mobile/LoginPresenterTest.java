package com.zaldator.m18mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.zaldator.m18core.bean.Account;
import com.zaldator.m18core.bean.Server;

import io.reactivex.disposables.Disposable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.erp.ErpServer;

/** LoginPresenter's login against the stand-in server: the account, its tokens and user are stored. */
@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {

    private ErpServer server;
    private final RecordingView view = new RecordingView();

    @Before
    public void setUp() throws Exception {
        server = ErpServer.start(0);
        Context context = RuntimeEnvironment.getApplication();
        DatabaseProvider.getInstance().open(context, "test-key");
        Server direct = new Server();
        direct.setServerType(2);
        direct.setServerUrl(server.baseUrl());
        SessionManager.INSTANCE.setServer(direct);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginStoresTheAccountWithItsTokensAndUser() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new LoginPresenter(context, view).login("admin", "admin123", "", false);
        long end = System.currentTimeMillis() + 10_000;
        while (view.result == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("success", view.result);
        Account stored = LoginPreferences.getInstance(context).getAccount();
        assertEquals("admin", stored.getLoginCode());
        assertEquals(stored.getAccessToken(), NetworkConfig.getInstance().getSession());
        assertEquals(server.baseUrl(), SessionManager.INSTANCE.getServer().getUrl());
        assertEquals("admin", SessionManager.INSTANCE.getUser().getCode());
        assertNull(view.mfa);
    }

    @Test
    public void mfaUserGetsTheMfaDialog() throws Exception {
        new LoginPresenter(RuntimeEnvironment.getApplication(), view).login("mfauser", "mfa12345", "", false);
        long end = System.currentTimeMillis() + 10_000;
        while (view.mfa == null && view.result == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(view.mfa);
    }

    /** The screen as the presenter sees it: records what it is told. */
    private static class RecordingView implements ILoginView, LifecycleOwner {
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
        String result;
        String mfa;

        @NonNull @Override public Lifecycle getLifecycle() { return lifecycle; }
        @Override public void showServerNotSetupDialog() { result = "no server"; }
        @Override public void refreshAppLogo() { }
        @Override public void showRegisterDeviceDialog() { }
        @Override public void showForgotPasswordDialog() { }
        @Override public void showMfaCodeDialog(String loginCode, String password) { mfa = loginCode; }
        @Override public void updateRegisterDevice(boolean enabled) { }
        @Override public void focusLoginCode() { }
        @Override public void focusPassword() { }
        @Override public void openLoginSetting() { }
        @Override public void onLoginSuccess() { result = "success"; }
        @Override public void showLoginError(String message) { result = message; }
        @Override public void showMessageDialog(String title, String message) { }
        @Override public void showLoading() { }
        @Override public void showLoadingDialog(String message, Disposable disposable) { }
        @Override public void hideLoading() { }
        @Override public void showToast(int message) { result = "toast"; }
        @Override public String getString(int resId) { return RuntimeEnvironment.getApplication().getString(resId); }
        @Override public ProviderHelper getLifecycleProvider() { return ProviderHelper.from(this); }
        @Override public void onLogout() { }
    }
}
