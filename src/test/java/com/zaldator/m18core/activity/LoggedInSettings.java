/*
 * Shared fixture for the settings tests. login points the app's database, session, stored server
 * and network config at an ErpServer and logs the admin in, blocking until the login stream emits.
 * open builds SettingActivity and runs its posted main-looper work. find, showsText and await let
 * tests locate fragments, look for text in a dialog and poll for asynchronous results. Callers run
 * login before open and reset after each test, because the session and preferences it clears live
 * in the process.
 */
package com.zaldator.m18core.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zaldator.m18core.bean.Account;
import com.zaldator.m18core.bean.AppTheme;
import com.zaldator.m18core.bean.Server;
import com.zaldator.m18mobile.AccountLogin;
import com.zaldator.m18mobile.AppSettings;
import com.zaldator.m18mobile.AppStorage;
import com.zaldator.m18mobile.DatabaseProvider;
import com.zaldator.m18mobile.NetworkConfig;
import com.zaldator.m18mobile.SessionManager;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.erp.ErpServer;

/** Test set-up: admin logged in against the stand-in, then Settings opened as home's settings icon opens it. */
final class LoggedInSettings {

    private LoggedInSettings() {
    }

    static void login(ErpServer server) {
        Context context = RuntimeEnvironment.getApplication();
        // The database is opened with a fixed key before any account or server data is stored.
        DatabaseProvider.getInstance().open(context, "test-key");
        Server direct = new Server();
        // Server type 2, with both URL fields set to the server's base URL; the same object goes
        // to the in-memory session and to storage, so the two copies agree.
        direct.setServerType(2);
        direct.setServerUrl(server.baseUrl());
        direct.setUrl(server.baseUrl());
        SessionManager.INSTANCE.setServer(direct);
        AppStorage.saveServer(context, direct);
        NetworkConfig.getInstance().setBaseUrl(server.baseUrl());
        // blockingFirst waits on this thread for the first emission of the login stream, so
        // callers continue with the session filled in; a login error is thrown here instead.
        AccountLogin.login(context, "admin", "admin123", null, false).blockingFirst();
    }

    /** Leaves no account or theme behind for the tests that follow in this process. */
    static void reset() {
        Context context = RuntimeEnvironment.getApplication();
        // The in-memory session and the stored copies are both overwritten with empty beans, so
        // neither one keeps the admin.
        SessionManager.INSTANCE.setAccount(new Account());
        SessionManager.INSTANCE.setAppTheme(new AppTheme());
        AppStorage.saveAccount(context, new Account());
        AppSettings.getInstance(context).setAppTheme(new AppTheme());
    }

    static SettingActivity open() {
        // setup drives the activity through create, start and resume to visible; the idle then
        // runs the tasks posted during those steps, such as fragment transactions.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The fragment of this type the activity shows. */
    static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        // Idles first so pending fragment transactions are committed before the list is read;
        // returns the first match in manager order, or null when none is present.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** True when the dialog is showing a text view with this text. */
    static boolean showsText(Dialog dialog, String text) {
        // Returns false for a null, hidden or windowless dialog, so callers can pass
        // getLatestDialog straight in even before any dialog has been shown.
        return dialog != null && dialog.isShowing() && dialog.getWindow() != null
                && showsText(dialog.getWindow().getDecorView(), text);
    }

    private static boolean showsText(View view, String text) {
        // Depth-first walk of the view tree; contentEquals compares with the CharSequence
        // directly, and the first match ends the search.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Idles the main looper until the condition holds (io work of the presenters), 10 s at most. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 10 seconds from now; on timeout the loop just ends without failing, so
        // the caller's next assertion is what reports it.
        long end = System.currentTimeMillis() + 10_000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Sleeping lets work on other threads move on; idling then runs whatever that work
            // posted to the main thread.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
