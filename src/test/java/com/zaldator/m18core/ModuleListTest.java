/*
 * Robolectric tests of how the module list is built for a logged-in account. Setup starts an
 * ErpServer, points NetworkConfig at it and clears the session account. loadModules() logs in, has
 * ModuleRegistry load the account's modules and reads back the UserModules stored under the
 * account's url and uid. The first test keeps the server's reported version and expects its 11
 * module settings to set the order, names and parent. The second lowers the reported version to
 * 6.06 first and expects no stored settings and order 0. Teardown clears both the in-memory and
 * the stored account.
 */
package com.zaldator.m18core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18core.bean.Account;
import com.zaldator.m18core.bean.UserModules;
import com.zaldator.m18core.model.Module;
import com.zaldator.m18mobile.AccountLogin;
import com.zaldator.m18mobile.AppSession;
import com.zaldator.m18mobile.AppStorage;
import com.zaldator.m18mobile.ModuleRegistry;
import com.zaldator.m18mobile.NetworkConfig;
import com.zaldator.m18mobile.SessionManager;
import com.zaldator.m18mobile.UserDataStore;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.erp.ErpServer;

/** Where the module list comes from: the server's module settings from "caw" 6.07 on, else the registered configs. */
@RunWith(RobolectricTestRunner.class)
public class ModuleListTest {

    private ErpServer server;

    @Before
    public void startServer() throws Exception {
        // The server's base URL is handed to NetworkConfig on the next line, so the login and
        // module calls reach it.
        server = ErpServer.start(0);
        NetworkConfig.getInstance().setBaseUrl(server.baseUrl());
        SessionManager.INSTANCE.setAccount(new Account());
    }

    @After
    public void stopServer() {
        server.stop();
        // Leave no logged-in account behind for the next test.
        SessionManager.INSTANCE.setAccount(new Account());
        // Clearing only the session would leave the saved account behind for the next test.
        AppStorage.saveAccount(RuntimeEnvironment.getApplication(), new Account());
    }

    private UserModules loadModules() {
        AccountLogin.login(RuntimeEnvironment.getApplication(), "admin", "admin123", null, false).blockingFirst();
        Account account = AppSession.getAccount();
        // blockingFirst waits until the modules are loaded, so the read below and the AppSession
        // lookups see the result.
        ModuleRegistry.INSTANCE.loadModulesForAccount(RuntimeEnvironment.getApplication(), account).blockingFirst();
        // Stored entries are keyed by the account's url and uid, so the read needs the account
        // that just logged in.
        return UserDataStore.getUserModules(account.getUrl(), account.getUid());
    }

    @Test
    public void fromCaw607TheServersModuleSettingsApply() {
        UserModules stored = loadModules();
        assertEquals(11, stored.getModuleSettings().size());
        // The server's order and names apply to the registered modules.
        Module salesOrder = AppSession.findModuleByNode(ModuleNode.SALES_ORDER);
        assertEquals(5, salesOrder.getOrder());
        assertEquals("Sales Order", salesOrder.getModuleMessEn());
        assertEquals(ModuleNode.ERP.getCode(), salesOrder.getParentNode());
    }

    @Test
    public void belowCaw607TheRegisteredConfigsAloneMakeTheList() {
        // The edit is made before loadModules, so the login and module load see version 6.06 and
        // take the path without server settings.
        server.table("appVersions").getJSONObject(0).put("version", "6.06");
        UserModules stored = loadModules();
        assertTrue(stored.getModuleSettings().isEmpty());
        Module salesOrder = AppSession.findModuleByNode(ModuleNode.SALES_ORDER);
        // With no server settings the order stays 0, where the first test reads 5 from the server.
        assertEquals(0, salesOrder.getOrder());
        List<Module> root = SessionManager.INSTANCE.getModuleTree().get(ModuleNode.ROOT.getCode());
        // One ERP tile for the group, however many of its modules are listed.
        long erpTiles = root.stream().filter(m -> m.getModule().equals(ModuleNode.ERP.getCode())).count();
        assertEquals(1, erpTiles);
        assertEquals(11, ModuleRegistry.INSTANCE.getChildModules(ModuleNode.ERP.getCode()).size());
    }
}
