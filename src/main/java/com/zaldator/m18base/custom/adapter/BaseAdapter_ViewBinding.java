/*
 * The binding class that ButterKnife creates when a BaseAdapter is bound to its placeholder view.
 * Each of the seven public view fields is looked up by id in the given source view and cast to its
 * declared widget type. findRequiredViewAsType throws when an id is missing or the view has
 * another type, and the quoted field name appears in that error.
 */
package com.zaldator.m18base.custom.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zaldator.m18base.R;
import butterknife.internal.Utils;

public class BaseAdapter_ViewBinding implements Unbinder {
    /**
     * Lookups use the R ids that share names with the R2 ids in the adapter's annotations, so the
     * placeholder layout must contain all seven.
     */
    @UiThread
    public BaseAdapter_ViewBinding(BaseAdapter target, View source) {
        target.tipEmpty = Utils.findRequiredViewAsType(source, R.id.tip_empty, "field 'tipEmpty'", LinearLayout.class);
        target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        target.tipError = Utils.findRequiredViewAsType(source, R.id.tip_error, "field 'tipError'", LinearLayout.class);
        target.ivError = Utils.findRequiredViewAsType(source, R.id.iv_error, "field 'ivError'", ImageView.class);
        target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
        target.rootEmpty = Utils.findRequiredViewAsType(source, R.id.root_empty, "field 'rootEmpty'", RelativeLayout.class);
    }

    /**
     * The adapter keeps its view references afterwards, because its fields are never cleared.
     */
    @Override
    public void unbind() {
        // Nothing to release.
    }
}
