/*
 * Robolectric tests of the login screen's settings page. Setup confirms the device settings, puts
 * a server into the shared session, builds LoginActivity and clicks its settings icon. Each test
 * then uses shown() to find the visible fragment after every click or back press. The first test
 * walks from settings to the server, language and about pages. The second picks a language, checks
 * where it is stored and that login restarts, then picks the system row in the new activity.
 * Teardown puts every locale holder back, because they outlive a single test.
 */
package com.zaldator.m18core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldator.m18core.activity.LoginActivity;
import com.zaldator.m18core.bean.Server;
import com.zaldator.m18core.fragment.AboutFragment;
import com.zaldator.m18core.fragment.LangFragment;
import com.zaldator.m18core.fragment.LoginSettingFragment;
import com.zaldator.m18core.fragment.ServerSettingFragment;
import com.zaldator.m18mobile.AppSettings;
import com.zaldator.m18mobile.DeviceSettings;
import com.zaldator.m18mobile.SessionManager;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login screen's settings page and the language screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class LoginSettingsTest {

    /**
     * Reassigned in the second test to the restarted activity, so teardown reaches the most recent
     * one.
     */
    private LoginActivity activity;
    /**
     * JUnit builds a new instance for each test, so this holds the default locale from before the
     * test changed it.
     */
    private final Locale original = Locale.getDefault();

    @Before
    public void openSettings() {
        DeviceSettings.getInstance(RuntimeEnvironment.getApplication()).setConfirmed(true);
        Server server = new Server();
        server.setServerType(2);
        // The settings page shows this URL as the server name, as the first test asserts.
        server.setServerUrl("http://127.0.0.1:9/");
        SessionManager.INSTANCE.setServer(server);
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The click queues the settings fragment; idling the main looper commits it before any
        // test looks it up.
        activity.findViewById(R.id.iv_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void backToTheSystemLanguage() {
        // The stored setting, the session copy and the default locale are each reset, so no test
        // starts in a language left behind by another.
        AppSettings.getInstance(activity).setAppLocale(new com.zaldator.m18core.bean.AppLocale());
        SessionManager.INSTANCE.setAppLocale(new com.zaldator.m18core.bean.AppLocale());
        com.zaldator.m18mobile.LocaleUtil.setLocale(original);
    }

    /**
     * Idles first so that transactions posted by the last click or back press are committed.
     * Returns the first visible fragment of the type, or null if there is none, which the callers'
     * assertNotNull then reports.
     */
    private <T extends Fragment> T shown(Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) return type.cast(f);
        }
        return null;
    }

    @Test
    public void settingsNameTheServerAndOpenServerLanguageAndAbout() {
        LoginSettingFragment settings = shown(LoginSettingFragment.class);
        assertNotNull(settings);
        assertEquals("http://127.0.0.1:9/", ((TextView) settings.getView().findViewById(R.id.tv_server)).getText().toString());

        settings.getView().findViewById(R.id.ll_server).performClick();
        assertNotNull(shown(ServerSettingFragment.class));
        // Returning to the settings page lets the next line find it visible again.
        shown(ServerSettingFragment.class).onBackPressed();

        shown(LoginSettingFragment.class).getView().findViewById(R.id.ll_language).performClick();
        assertNotNull(shown(LangFragment.class));
        shown(LangFragment.class).onBackPressed();

        shown(LoginSettingFragment.class).getView().findViewById(R.id.ll_about).performClick();
        assertNotNull(shown(AboutFragment.class));
    }

    @Test
    public void aChosenLanguageIsStoredAndLoginRestartsInIt() {
        shown(LoginSettingFragment.class).getView().findViewById(R.id.ll_language).performClick();
        RecyclerView list = shown(LangFragment.class).getView().findViewById(R.id.rv_language);
        // A RecyclerView creates no row views until it is measured and laid out. Without these two
        // calls findViewHolderForAdapterPosition returns null, and a 1000 by 2000 box leaves room
        // for all four rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The rows: the system's language, English, simplified and traditional Chinese.
        assertEquals(4, list.getAdapter().getItemCount());
        // Position 2 in the row order above is simplified Chinese.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();

        assertEquals(Locale.SIMPLIFIED_CHINESE.getLanguage(), AppSettings.getInstance(activity).getAppLocale().getLanguage());
        assertEquals(Locale.SIMPLIFIED_CHINESE.getCountry(), SessionManager.INSTANCE.getAppLocale().getCountry());
        // Pops the intent that the language choice started, which is then fed into the restarted
        // activity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Back on "System" in the restarted login, the device's own language (en-US here) returns.
        activity = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // There is no explicit idle here, because shown() idles before it searches.
        activity.findViewById(R.id.iv_setting).performClick();
        shown(LoginSettingFragment.class).getView().findViewById(R.id.ll_language).performClick();
        list = shown(LangFragment.class).getView().findViewById(R.id.rv_language);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Row 0 is the system's language, which clears the chosen locale.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Locale.US, com.zaldator.m18mobile.LocaleUtil.getLocale());
    }
}
