/*
 * Static steps shared by the trade module tests. startAndLogIn clears the material library's
 * snackbar singleton, starts an ErpServer, points NetworkConfig at it and logs in. stop shuts the
 * server down and puts an empty Account into both the session and storage, so each test logs in
 * afresh. routeIntent loads the account's modules, follows a module's route and captures the
 * intent it would start; the tests hand that intent to Robolectric.buildActivity. waitFor, lookup,
 * pick and fragment poll and drive the UI on the main looper while background work completes.
 */
package com.zaldator.m18erptrdg;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zaldator.m18base.fragment.SearchFragment;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18core.bean.Account;
import com.zaldator.m18core.model.Module;
import com.zaldator.m18erptrdg.bean.BusinessEntity;
import com.zaldator.m18mobile.AccountLogin;
import com.zaldator.m18mobile.AppSession;
import com.zaldator.m18mobile.AppStorage;
import com.zaldator.m18mobile.M18Application;
import com.zaldator.m18mobile.ModuleRegistry;
import com.zaldator.m18mobile.NetworkConfig;
import com.zaldator.m18mobile.Router;
import com.zaldator.m18mobile.SessionManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stub.erp.ErpServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** Shared steps of the trade module tests: the stand-in server, the login, the route. */
public final class TrdgTestSupport {

    private TrdgTestSupport() {
    }

    public static ErpServer startAndLogIn() throws Exception {
        // The snackbar queue is a JVM-wide singleton: a snackbar left by an earlier test would hold a new one back.
        java.lang.reflect.Field queue = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                .getDeclaredField("snackbarManager");
        queue.setAccessible(true);
        // Setting the private static field to null drops the old manager, together with any
        // snackbar it still holds.
        queue.set(null, null);
        ErpServer server = ErpServer.start(0);
        // Set before login, so the login request goes to this server.
        NetworkConfig.getInstance().setBaseUrl(server.baseUrl());
        M18Application app = (M18Application) RuntimeEnvironment.getApplication();
        // blockingFirst waits for the first login result, so the session is logged in when this
        // returns; a failed login throws here.
        AccountLogin.login(app, "admin", "admin123", null, false).blockingFirst();
        return server;
    }

    public static void stop(ErpServer server) {
        server.stop();
        // An empty Account is put into both the session and storage, so the next test cannot start
        // already logged in.
        SessionManager.INSTANCE.setAccount(new Account());
        AppStorage.saveAccount(RuntimeEnvironment.getApplication(), new Account());
    }

    /**
     * The module stays behind its licence (the stand-in licenses no trade app); behind the check,
     * its route gives the intent that starts the activity with the home screen's extras.
     */
    public static Intent routeIntent(ModuleNode node) {
        M18Application app = (M18Application) RuntimeEnvironment.getApplication();
        // Modules are loaded for the logged-in account before the node is looked up. If the node
        // is not found, module is null and the next line throws.
        ModuleRegistry.INSTANCE.loadModulesForAccount(app, AppSession.getAccount()).blockingFirst();
        Module module = AppSession.findModuleByNode(node);
        assertFalse(module.isAppSupported());
        Router.getInstance().build(module.getPath()).with(new Bundle())
                .withString("moduleName", ModuleRegistry.INSTANCE.getLocalizedModuleName(module))
                .navigation(app);
        // Under Robolectric the start is only recorded on the application. The intent is taken
        // from there, and the caller starts the activity itself.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    /** The route's intent with the entity that the ERP home passes (HK). */
    public static Intent routeIntentFromHome(ModuleNode node) {
        // Adds the businessEntity extra, with id 1 and code HK, on top of the route's intent.
        Intent intent = routeIntent(node);
        BusinessEntity entity = new BusinessEntity();
        entity.setId(1L);
        entity.setCode("HK");
        intent.putExtra("businessEntity", entity);
        return intent;
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 250 times. Each round advances the main looper's clock by 20 ms and then
        // sleeps 20 ms of real time so background threads can progress, which gives about 5 s in
        // all. When the condition never holds it returns without failing, so callers must assert
        // afterwards.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // A final 100 ms of looper time runs the work posted just as the condition became true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps the field's arrow and waits for the lookup it opens to list the server's rows. */
    @SuppressWarnings("unchecked")
    public static SearchFragment<LookupResult> lookup(FragmentActivity activity, View arrow) throws Exception {
        arrow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SearchFragment<LookupResult> found = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Unlike the form test's lookup, this does not skip hidden fragments; the last added
            // SearchFragment is the one kept.
            if (f instanceof SearchFragment && f.isAdded()) found = (SearchFragment<LookupResult>) f;
        }
        SearchFragment<LookupResult> search = found;
        // If no lookup opened, search is null and the condition throws a NullPointerException on
        // its first check.
        waitFor(() -> !search.srlRefresh.isRefreshing() && !search.adapter.getData().isEmpty());
        return search;
    }

    /** Taps the listed row with this code. */
    public static void pick(SearchFragment<LookupResult> search, String code) {
        // The first row with the code is tapped. It must be laid out, or findViewByPosition
        // returns null and the click throws.
        for (int i = 0; i < search.adapter.getData().size(); i++) {
            if (code.equals(search.adapter.getData().get(i).getStCode())) {
                search.rvSearch.getLayoutManager().findViewByPosition(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no listed row has the code.
        throw new AssertionError(code + " not listed");
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Returns the first attached fragment of the type, or null if there is none; only the
        // activity's own fragment manager is searched, not child managers.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        return null;
    }
}
