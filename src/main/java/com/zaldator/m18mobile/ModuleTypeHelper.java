package com.zaldator.m18mobile;

import android.app.Activity;

/**
 * The module type a screen was opened with (int extra {@link #EXTRA_MODULE_TYPE}); 0 when none was given.
 * Lookup fields of the WMS module hide their scan button on type 1.
 */
public final class ModuleTypeHelper {

    public static final String EXTRA_MODULE_TYPE = "moduleType";

    private ModuleTypeHelper() {
    }

    public static int getModuleType(Activity activity) {
        if (activity == null || activity.getIntent() == null) return 0;
        return activity.getIntent().getIntExtra(EXTRA_MODULE_TYPE, 0);
    }
}
