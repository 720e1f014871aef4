package com.zaldator.m18core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.ddmeng.content.preferences.CipherPreferencesProvider;
import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18core.bean.Account;
import com.zaldator.m18core.model.Module;
import com.zaldator.m18mobile.AccountLogin;
import com.zaldator.m18mobile.AppSession;
import com.zaldator.m18mobile.AppStorage;
import com.zaldator.m18mobile.BaseResolver;
import com.zaldator.m18mobile.M18Application;
import com.zaldator.m18mobile.ModuleRegistry;
import com.zaldator.m18mobile.NetworkConfig;
import com.zaldator.m18mobile.PackageUtil;
import com.zaldator.m18mobile.Router;
import com.zaldator.m18mobile.SessionManager;
import com.zaldator.m18mobile.activity.RedirectionActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.erp.ErpServer;

/**
 * Modules open by their route; another app or a link opens a module through RedirectionActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleRoutingTest {

    private ErpServer server;
    private M18Application app;

    @Before
    public void startServer() throws Exception {
        server = ErpServer.start(0);
        NetworkConfig.getInstance().setBaseUrl(server.baseUrl());
        app = (M18Application) RuntimeEnvironment.getApplication();
        // No account is stored (the login store is a process-wide singleton).
        SessionManager.INSTANCE.setAccount(new Account());
        AppStorage.saveAccount(app, new Account());
    }

    @After
    public void stopServer() {
        server.stop();
        // Leave no logged-in account behind for the next test.
        SessionManager.INSTANCE.setAccount(new Account());
        AppStorage.saveAccount(RuntimeEnvironment.getApplication(), new Account());
    }

    /** Logs in against the stand-in and loads the account's modules, as the home screen does. */
    private void logIn() {
        AccountLogin.login(app, "admin", "admin123", null, false).blockingFirst();
        ModuleRegistry.INSTANCE.loadModulesForAccount(app, AppSession.getAccount()).blockingFirst();
    }

    private Intent nextStarted() throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void erpModuleOpensByItsRouteWithTheExtrasOfTheErpHome() throws Exception {
        logIn();
        Module customer = AppSession.findModuleByNode(ModuleNode.CUSTOMER);
        // The licence check stays in force: the stand-in licenses no ERP app, so the module is
        // listed disabled and launching it only shows its reason.
        assertFalse(customer.isAppSupported());
        ModuleRegistry.INSTANCE.launchModule(app, customer, new Bundle());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Behind the check, the route opens the activity with the extras the ERP home gives.
        Bundle extras = new Bundle();
        extras.putString("hidden", "{hidden=Y}");
        Router.getInstance().build(customer.getPath()).with(extras)
                .withString("moduleName", ModuleRegistry.INSTANCE.getLocalizedModuleName(customer))
                .navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.zaldator.m18erpcore.activity.CustomerActivity", started.getComponent().getClassName());
        assertEquals("{hidden=Y}", started.getStringExtra("hidden"));
        assertEquals("Customer", started.getStringExtra("moduleName"));
    }

    @Test
    public void redirectionWithAStoredAccountOpensTheNamedModule() throws Exception {
        logIn();
        // The module "m18" opens the M18 app, installed here.
        String m18 = "com.zaldator.m18mobile";
        PackageInfo info = new PackageInfo();
        info.packageName = m18;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = m18;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(m18, new ColorDrawable());
        ComponentName main = new ComponentName(m18, m18 + ".MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main,
                new android.content.IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});

        // The app that opens this one publishes, through its preferences provider, the account it
        // is logged in with; this app has none stored and takes it.
        android.content.SharedPreferences published = app.getSharedPreferences(
                INITIATOR + ".account." + INITIATOR, 0);
        published.edit().putString("account", JSON.toJSONString(AppSession.getAccount()))
                .putString("server", JSON.toJSONString(SessionManager.INSTANCE.getServer())).commit();
        Robolectric.setupContentProvider(InitiatorProvider.class, PackageUtil.buildAuthority(INITIATOR));
        AppStorage.saveAccount(app, new Account());
        Intent intent = new Intent(app, RedirectionActivity.class)
                .putExtra("packageName", INITIATOR).putExtra("module", "m18");
        Robolectric.buildActivity(RedirectionActivity.class, intent).setup();
        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals(m18, next.getComponent().getPackageName());
        assertEquals("m18", next.getStringExtra("module"));
        assertEquals(app.getPackageName(), next.getStringExtra("packageName"));

        // It publishes no logged-in account: the current login stays.
        published.edit().clear().commit();
        Robolectric.buildActivity(RedirectionActivity.class, intent).setup();
        assertEquals(m18, nextStarted().getComponent().getPackageName());
    }

    private static final String INITIATOR = "com.zaldator.m18workflow";

    /** The preferences provider of the app that opens this one (its own store, under its authority). */
    public static class InitiatorProvider extends CipherPreferencesProvider {
        @Override public BaseResolver b() { return new BaseResolver(j); }
        @Override public String d() { return PackageUtil.buildAuthority(INITIATOR); }
        @Override public String e() { return ""; }
    }

    @Test
    public void redirectionFromALinkWithoutAStoredAccountOpensLogin() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("m18usrh://open/Customer"));
        intent.setClass(app, RedirectionActivity.class);
        Robolectric.buildActivity(RedirectionActivity.class, intent).setup();
        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals("com.zaldator.m18core.activity.LoginActivity", next.getComponent().getClassName());
    }
}
