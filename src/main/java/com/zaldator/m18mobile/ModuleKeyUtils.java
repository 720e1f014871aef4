package com.zaldator.m18mobile;

import com.alibaba.fastjson.JSON;
import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18core.bean.Account;
import com.zaldator.m18core.bean.User;
import com.zaldator.m18core.bean.UserBusinessEntities;
import com.zaldator.m18erptrdg.bean.BusinessEntity;

import java.util.List;

/**
 * What the modules read of the logged-in session.
 */
public class ModuleKeyUtils {

    /**
     * The logged-in user's id, 0 before login.
     */
    public static long getUserId() {
        User user = SessionManager.INSTANCE.getUser();
        return user == null ? 0L : user.getUid();
    }

    /**
     * The logged-in user's name (description), "" before login.
     */
    public static String getUserName() {
        User user = SessionManager.INSTANCE.getUser();
        return user == null || user.getDesc() == null ? "" : user.getDesc();
    }

    /**
     * The logged-in user's code, "" before login.
     */
    public static String getUserCode() {
        User user = SessionManager.INSTANCE.getUser();
        return user == null || user.getCode() == null ? "" : user.getCode();
    }

    /**
     * The ids of the business entities the user works in (chosen on the home screen).
     */
    public static List<Long> getModuleKeys() {
        return AppSession.getEntityIds();
    }

    public static List<Long> getModuleIds() {
        return getModuleKeys();
    }

    /**
     * The business entity with this id, with its code and description as stored for the account;
     * null when the user does not work in it.
     */
    public static BusinessEntity getBusinessEntity(long id) {
        if (AppSession.findEntityById(id) == null) {
            return null;
        }
        Account account = AppSession.getAccount();
        try {
            UserBusinessEntities stored = UserDataStore.getUserBusinessEntities(account.getUrl() == null ? "" : account.getUrl(), account.getUid());
            if (stored != null && stored.getBusinessEntities() != null) {
                for (BusinessEntity entity : JSON.parseArray(stored.getBusinessEntities(), BusinessEntity.class)) {
                    if (entity.getId() == id) {
                        return entity;
                    }
                }
            }
        } catch (Exception e) {
            // not stored: the id alone
        }
        BusinessEntity entity = new BusinessEntity();
        entity.setId(id);
        return entity;
    }

    public static BusinessEntity getEntityById(long id) {
        return getBusinessEntity(id);
    }

    /**
     * The server's base URL (photos, files, HTML content).
     */
    public static String getBaseUrl() {
        return NetworkConfig.getInstance().getBaseUrl();
    }

    public static String getModuleKey() {
        return getBaseUrl();
    }

    public static String getKey() {
        return getBaseUrl();
    }

    /** The business entities a form may be opened in: those chosen for the session. */
    public static List<Long> getBusinessEntityIds() {
        return getModuleKeys();
    }

    /**
     * The server's document type of a trade module: "oldqu" quotations, "oldso" sales orders,
     * "po" purchase orders, "stlot" stock takes; "" for any other module.
     */
    public static String toTranType(ModuleNode node) {
        if (node == null) {
            return "";
        }
        switch (node) {
            case SALES_QUOTATION:
                return "oldqu";
            case SALES_ORDER:
                return "oldso";
            case PURCHASE_ORDER:
                return "po";
            case STOCK_TAKE:
                return "stlot";
            default:
                return "";
        }
    }

    public static String getKey(ModuleNode node) {
        return toTranType(node);
    }

    public static String getModuleKey(ModuleNode node) {
        return toTranType(node);
    }
}
