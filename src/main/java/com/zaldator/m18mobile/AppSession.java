/*
 * Reads the signed-in session through the shared SessionManager instance and turns it into the
 * values screens ask for: account credentials and id, entity ids, modules by code, a server code,
 * a display name and login state. Each call fetches afresh, so results follow whatever the manager
 * holds at that moment. The variants that take an Account or a Server let callers test a value
 * other than the current one.
 */
package com.zaldator.m18mobile;

import android.text.TextUtils;

import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18core.bean.Account;
import com.zaldator.m18core.bean.BusinessEntity;
import com.zaldator.m18core.bean.Server;
import com.zaldator.m18core.bean.User;
import com.zaldator.m18core.model.Module;

import java.util.ArrayList;
import java.util.List;

/**
 * Static facade over SessionManager.INSTANCE; every accessor reads the current session state at
 * the moment of the call.
 */
public class AppSession {

    public static Account getAccount() {
        return getSessionManager().getAccount();
    }

    public static SessionManager getSessionManager() {
        return SessionManager.INSTANCE;
    }

    /**
     * Gives an empty list, never null, when the manager has no entities, so callers can iterate
     * without a check.
     */
    public static List<Long> getEntityIds() {
        List<BusinessEntity> entityList = getSessionManager().getBusinessEntities();
        List<Long> idArray = new ArrayList<>();
        if(entityList != null) {
            for(BusinessEntity er : entityList) {
                idArray.add(er.getId());
            }
        }
        return idArray;
    }

    /**
     * Linear scan that returns the first entity whose id matches; null when the list is missing or
     * nothing matches.
     */
    public static BusinessEntity findEntityById(long entityId) {
        List<BusinessEntity> entityList = getSessionManager().getBusinessEntities();
        if(entityList != null) {
            for(BusinessEntity er : entityList) {
                if(er.getId() == entityId) {
                    return er;
                }
            }
        }

        return null;
    }

    /**
     * Reads the account without a null check, so it needs an account to be present; getPassword
     * and getUserId share this precondition.
     */
    public static String getLoginCode() {
        Account account = getSessionManager().getAccount();
        return account.getLoginCode();
    }

    /**
     * Compares each module's own code with the node's code using equals, and the first hit wins;
     * null for an empty or missing module list.
     */
    public static Module findModuleByNode(ModuleNode node) {
        List<Module> moduleList = getSessionManager().getModules();
        if(! ListUtils2.isEmpty(moduleList)) {
            for(Module module : moduleList) {
                if(module.getModule().equals(node.getCode())) {
                    return module;
                }
            }
        }

        return null;
    }

    public static Module findModuleByCode(String code) {
        List<Module> moduleList = getSessionManager().getModules();
        if(! ListUtils2.isEmpty(moduleList)) {
            for(Module module : moduleList) {
                if(module.getModule().equals(code)) {
                    return module;
                }
            }
        }

        return null;
    }

    public static List<Module> getModules() {
        return AppSession.getSessionManager().getModules();
    }

    public static String getPassword() {
        Account account = getSessionManager().getAccount();
        return account.getPassword();
    }

    public static String getServerCode() {
        Server server = getSessionManager().getServer();
        return AppSession.extractServerCode(server);
    }

    /**
     * The server type picks which field serves as the code: type 1 gives the SaaS code, type 2 the
     * server URL and type 3 the M18 id, each turned into "" when null. A null server or any other
     * type also gives "", so the result is never null.
     */
    public static String extractServerCode(Server server) {
        String expected = "";
        if(server == null) {
            return expected;
        }
        if(server.getServerType() == 1) {
            return server.getSaaSCode() != null ? server.getSaaSCode() : "";
        } else if(server.getServerType() == 2) {
            return server.getServerUrl() != null ? server.getServerUrl() : "";
        } else if(server.getServerType() == 3) {
            return server.getM18Id() != null ? server.getM18Id() : "";
        }
        return expected;
    }

    /**
     * Returns user id.
     */
    public static long getUserId() {
        Account account = getSessionManager().getAccount();
        return account.getUid();
    }

    public static String getServerUrl() {
        Server server = getSessionManager().getServer();
        return server.getUrl();
    }

    /**
     * Falls back to the user code when the description is null or empty.
     */
    public static String getDisplayName() {
        User user = getSessionManager().getUser();
        if(TextUtils.isEmpty(user.getDesc())) {
            return user.getCode();
        } else {
            return user.getDesc();
        }
    }

    /**
     * Logged in and logged out are not opposites: an account in TOKEN_EXPIRED state makes both
     * isLoggedIn and isLoggedOut false, while a null account or null state counts only as logged
     * out.
     */
    public static boolean isLoggedIn() {
        Account account = getSessionManager().getAccount();
        return isAccountLoggedIn(account);
    }

    public static boolean isAccountLoggedIn(Account account) {
        if(account != null && account.getState() == Account.State.LOGIN) {
            return true;
        }

        return false;
    }

    public static boolean isLoggedOut() {
        Account account = getSessionManager().getAccount();
        return isAccountLoggedOut(account);
    }

    public static boolean isAccountLoggedOut(Account account) {
        return account == null || account.getState() == null || account.getState() == Account.State.LOGOUT;
    }

    public static boolean usesDefaultTheme() {
        // True for every theme name other than "fashionTheme", including a null name.
        return ! "fashionTheme".equals(getSessionManager().getAppTheme().getTheme());
    }

    public static boolean isTokenExpired() {
        Account account = getSessionManager().getAccount();
        return isAccountTokenExpired(account);
    }

    public static boolean isAccountTokenExpired(Account account) {
        if(account != null && account.getState() == Account.State.TOKEN_EXPIRED) {
            return true;
        }

        return false;
    }
}
