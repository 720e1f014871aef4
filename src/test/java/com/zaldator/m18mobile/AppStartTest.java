package com.zaldator.m18mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zaldator.m18mobile.activity.LauncherActivity;

import java.time.Duration;
import java.util.Collections;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.zaldator.m18usrh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The application starts as Android starts it, from the manifest, and runs the AppConfig chain. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationRunsTheConfiguredAppConfigs() {
        M18Application app = (M18Application) RuntimeEnvironment.getApplication();
        assertTrue(app.isMainProcess());
        // The platform may give no process list at all: the process still counts as main.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.emptyList());
        assertTrue(app.isMainProcess());
        // M18BaseAppConfig.init hands the app's resources to the library.
        assertEquals("M18", ResourceHelper.getInstance().getString(R.string.app_name));
        // The route table is loaded at start.
        assertEquals("com.zaldator.m18erpcore.activity.CustomerActivity",
                ModuleInitializer.findActivity("/m18erpcore/CustomerActivity"));
    }

    @Test
    public void launcherOpensLoginWhenNoAccountIsStored() throws Exception {
        M18Application app = (M18Application) RuntimeEnvironment.getApplication();
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(LauncherActivity.class, main).setup();
        Intent next = null;
        // The configs are restored on an io thread, then the splash stays for 1.5 s.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals("com.zaldator.m18core.activity.LoginActivity", next.getComponent().getClassName());
    }
}
