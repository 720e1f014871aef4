package com.zaldator.m18mobile;

import android.content.Context;
import android.os.Bundle;

import com.zaldator.m18base.model.ModuleNode;

/**
 * Opens one module from another and names a module's trade type for the server.
 */
public class ModuleRequestFactory {

    /**
     * The trade type the server keeps a module's settings under: sales for customers and the
     * sales forms, purchase for vendors and purchase orders.
     */
    public static String fromModuleNode(ModuleNode node) {
        if (node == null) return "";
        switch (node) {
            case CUSTOMER:
            case SALES_ORDER:
                return "oldso";
            case SALES_QUOTATION:
                return "oldqu";
            case VENDOR:
            case PURCHASE_ORDER:
                return "po";
            default:
                return node.getCode();
        }
    }

    /** Starts the module's activity by the route it registered, with these extras. */
    public static void startModule(Context context, ModuleNode node, Bundle bundle) {
        ModuleConfig config = ModuleConfigSource.findConfig(node.getCode());
        if (config == null || config.getPath() == null) return;
        Router.getInstance().build(config.getPath()).with(bundle).navigation(context);
    }

    /** The server the app works with. */
    public static String getDefault() {
        return NetworkConfig.getInstance().getBaseUrl();
    }
}
