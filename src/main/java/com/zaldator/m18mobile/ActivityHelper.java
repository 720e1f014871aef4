/*
 * Adapts an Activity to the PermissionSource contract, so permission-rationale checks and intent
 * launches go to the wrapped activity, which also serves as the context.
 */
package com.zaldator.m18mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class ActivityHelper extends PermissionSource {
    public Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public boolean isRationaleRequired(String permission) {
        // Runtime permissions and shouldShowRequestPermissionRationale exist only from API 23, so
        // older devices always report that no rationale is needed.
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        } else {
            return activity.shouldShowRequestPermissionRationale(permission);
        }
    }

    @Override
    public void startIntent(Intent intent) {
        activity.startActivity(intent);
    }

    @Override
    public void startIntentForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
