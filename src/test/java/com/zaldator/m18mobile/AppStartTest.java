package com.zaldator.m18mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        // M18BaseAppConfig.init hands the app's resources to the library.
        assertEquals("M18", ResourceHelper.getInstance().getString(R.string.app_name));
        // The route table is loaded at start.
        assertEquals("com.zaldator.m18erpcore.activity.CustomerActivity",
                ModuleInitializer.findActivity("/m18erpcore/CustomerActivity"));
    }
}
