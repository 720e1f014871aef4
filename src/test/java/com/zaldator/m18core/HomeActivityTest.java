/*
 * Logs in as admin against an ErpServer before each test, then opens HomeActivity. The tests check
 * the home list, its search filter, a disabled module, an ESSP group screen, and the ERP home with
 * its business-entity picker. Session state lives in the SessionManager singleton and the stored
 * account, so setup clears the account and entities first and teardown resets the account.
 * openHome polls until UserDataStore holds the user's modules, then idles further so the list
 * built from them is bound. RecyclerView rows are read after a manual measure and layout.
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
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.zaldator.m18core.activity.HomeActivity;
import com.zaldator.m18core.bean.Account;
import com.zaldator.m18core.bean.UserBusinessEntities;
import com.zaldator.m18core.fragment.CE01HomeFragment;
import com.zaldator.m18core.fragment.HomeFragment;
import com.zaldator.m18core.model.Module;
import com.zaldator.m18mobile.AccountLogin;
import com.zaldator.m18mobile.AppSession;
import com.zaldator.m18mobile.AppStorage;
import com.zaldator.m18mobile.M18Application;
import com.zaldator.m18mobile.ModuleRegistry;
import com.zaldator.m18mobile.NetworkConfig;
import com.zaldator.m18mobile.SessionManager;
import com.zaldator.m18mobile.UserDataStore;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.erp.ErpServer;

/**
 * The home screen, opened after a login against the stand-in server: its tiles, the search, the
 * disabled (unlicensed) modules and the ERP home with its business-entity choice.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private ErpServer server;
    /**
     * The Robolectric application, cast to the app's own type for login and storage calls.
     */
    private M18Application app;

    @Before
    public void logIn() throws Exception {
        server = ErpServer.start(0);
        NetworkConfig.getInstance().setBaseUrl(server.baseUrl());
        app = (M18Application) RuntimeEnvironment.getApplication();
        SessionManager.INSTANCE.setAccount(new Account());
        // Clears the account and business entities an earlier test in the same process may have
        // set, before logging in again.
        SessionManager.INSTANCE.setBusinessEntities(null);
        // blockingFirst waits until the login has emitted, so the account is in the session before
        // home opens.
        AccountLogin.login(app, "admin", "admin123", null, false).blockingFirst();
    }

    @After
    public void stopServer() {
        server.stop();
        // Leave no logged-in account behind for the next test.
        SessionManager.INSTANCE.setAccount(new Account());
        AppStorage.saveAccount(RuntimeEnvironment.getApplication(), new Account());
    }

    /** Opens home as the launcher does and waits until the server's module settings are shown. */
    private HomeFragment openHome() throws Exception {
        // Built with an explicit Intent for HomeActivity, as the launcher starts it.
        ActivityController<HomeActivity> controller =
                Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup();
        Account account = AppSession.getAccount();
        // Up to 100 polls of 20 ms (about 2 s) for the module list stored under the account's URL
        // and uid; it stops as soon as one is present.
        for (int i = 0; i < 100 && UserDataStore.getUserModules(account.getUrl(), account.getUid()) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Ten more rounds, about 200 ms, for the home list to be built from the stored modules.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Assumes the home fragment is the first fragment in the activity's manager.
        return (HomeFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
    }

    private static List<String> names(RecyclerView list) {
        // measure(0, 0) uses UNSPECIFIED specs; the layout then gives the list a 1080 by 1920
        // area, so rows are created for what fits.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        // Only laid-out rows are children, so the names are those of visible rows, read from each
        // row's tv_content.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_content)).getText().toString());
        }
        return names;
    }

    /**
     * Clicks the row at an adapter position and runs the handling it queues on the main looper.
     */
    private static void click(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeListsTheModulesAndTheSearchFiltersThem() throws Exception {
        HomeFragment home = openHome();
        // The group tile comes with its first module (point of sale has no server order, so 0).
        assertEquals(Arrays.asList("ERP", "M18"), names(home.rvHome));

        home.svSearch.getSearchEditor().setText("order");
        shadowOf(Looper.getMainLooper()).idle();
        // The keyword "order" matches two modules, listed on their own instead of the group tiles.
        assertEquals(Arrays.asList("Sales Order", "Purchase Order"), names(home.rvHome));

        home.svSearch.getSearchEditor().setText("");
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing the keyword brings back the top-level tiles.
        assertEquals(Arrays.asList("ERP", "M18"), names(home.rvHome));
        // The M18 tile opens another app, not installed here: the toast names the module.
        click(home.rvHome, 1);
        assertEquals("M18 is not installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnlicensedModuleShowsDisabledAndTellsWhy() throws Exception {
        HomeFragment home = openHome();
        home.svSearch.getSearchEditor().setText("customer");
        shadowOf(Looper.getMainLooper()).idle();
        // The only filtered item, at index 0.
        Module customer = home.moduleAdapter.getItem(0);
        assertEquals("Customer", customer.getModule());
        assertFalse(customer.isAppSupported());
        // An unlicensed module carries the disabled variant of its icon.
        assertEquals(R.drawable.m18erpcore_ic_module_customer_disable, customer.getIcon());

        click(home.rvHome, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The dialog's message view holds the not-licensed text from the app's resources.
        assertEquals(app.getString(R.string.m18core_error_module_not_licensed),
                ((TextView) dialog.findViewById(com.afollestad.materialdialogs.R.id.md_text_message)).getText().toString());
        // No module screen opened (the one intent is the storage permission request).
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            assertEquals(null, next.getComponent());
        }
    }

    @Test
    public void anEsspHomeListsItsModules() throws Exception {
        // No config or server setting of this product places a module under the ESSP groups, so
        // the session's module tree is given one, as a loaded module list would hold it.
        HomeFragment home = openHome();
        // The group is keyed by the ESSP employee node's code, and Leave names that code as its
        // parent.
        Module group = new Module(com.zaldator.m18base.model.ModuleNode.ESSP_EMPLOYEE.getCode());
        group.setModuleMessEn("Employee");
        Module leave = new Module("Leave");
        leave.setModuleMessEn("Leave");
        leave.setParentNode(group.getModule());
        // Copies the session's tree, adds the group with Leave as its only child, and sets the
        // copy back before the registry is asked for the group's children.
        java.util.Map<String, List<Module>> tree = new java.util.HashMap<>(SessionManager.INSTANCE.getModuleTree());
        tree.put(group.getModule(), new ArrayList<>(Arrays.asList(leave)));
        SessionManager.INSTANCE.setModuleTree(tree);
        home.openEsspEmployeeModule(group, ModuleRegistry.INSTANCE.getChildModules(group.getModule()));
        shadowOf(Looper.getMainLooper()).idle();
        com.zaldator.m18core.fragment.EsspEmployeeHomeFragment essp = null;
        // Takes the ESSP fragment, if any, from all fragments of the activity.
        for (Fragment f : home.requireActivity().getSupportFragmentManager().getFragments()) {
            if (f instanceof com.zaldator.m18core.fragment.EsspEmployeeHomeFragment) {
                essp = (com.zaldator.m18core.fragment.EsspEmployeeHomeFragment) f;
            }
        }
        assertNotNull(essp);
        assertEquals(Arrays.asList("Leave"), names(essp.rvHome));
    }

    @Test
    public void erpTileOpensTheErpHomeAndTheBusinessEntityChoiceIsKept() throws Exception {
        HomeFragment home = openHome();
        // Position 0 is the ERP tile.
        click(home.rvHome, 0);
        CE01HomeFragment erp = null;
        for (Fragment f : home.requireActivity().getSupportFragmentManager().getFragments()) {
            if (f instanceof CE01HomeFragment) erp = (CE01HomeFragment) f;
        }
        assertNotNull(erp);
        assertEquals("ERP", erp.tvTitle.getText().toString());
        // Every ERP module is listed, disabled: the stand-in licenses none.
        assertEquals(11, erp.moduleAdapter.getItemCount());
        assertEquals("Customer", erp.moduleAdapter.getItem(1).getModule());
        assertFalse(erp.moduleAdapter.getItem(1).isAppSupported());

        // Opens the business-entity picker.
        erp.ivBusinessEntity.performClick();
        Dialog dialog = null;
        // Polls up to 100 times, about 2 s, until the latest dialog is a MaterialDialog, since the
        // picker is not shown synchronously with the tap.
        for (int i = 0; i < 100 && !(dialog instanceof MaterialDialog); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
        }
        MaterialDialog picker = (MaterialDialog) dialog;
        RecyclerView entities = picker.findViewById(com.afollestad.materialdialogs.R.id.md_recyclerview_content);
        // The picker's list is laid out by hand so view holders exist for its rows.
        entities.measure(0, 0);
        entities.layout(0, 0, 1080, 1920);
        assertEquals(2, entities.getAdapter().getItemCount());
        // Tick the second entity (SG) and confirm.
        entities.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The positive button confirms the ticked entity.
        DialogActionExtKt.getActionButton(picker, WhichButton.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The choice is kept in two places: the session holds entity id 2, and the stored
        // entities' JSON includes the SG code.
        assertEquals(Collections.singletonList(2L), AppSession.getEntityIds());
        Account account = AppSession.getAccount();
        UserBusinessEntities stored = UserDataStore.getUserBusinessEntities(account.getUrl(), account.getUid());
        assertTrue(stored.getBusinessEntities().contains("\"code\":\"SG\""));
    }
}
