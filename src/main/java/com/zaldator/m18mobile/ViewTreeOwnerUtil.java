package com.zaldator.m18mobile;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.annotation.Nullable;

public class ViewTreeOwnerUtil {

    /**
     * Set the {@link ViewModelStoreOwner} associated with the given {@link View}.
     *
     * @param view  The View associated with the ViewModelStoreOwner.
     * @param owner The ViewModelStoreOwner associated with the view.
     */
    public static void setViewTreeOwner(@NonNull View view, @Nullable ViewModelStoreOwner owner) {
        // Stores the owner under the lifecycle library's own tag id, so the standard view-tree
        // owner lookup finds it. Null clears it.
        view.setTag(androidx.lifecycle.viewmodel.R.id.view_tree_view_model_store_owner, owner);
    }
}
