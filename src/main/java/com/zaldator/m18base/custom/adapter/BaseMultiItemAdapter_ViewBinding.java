/*
 * The binding class that ButterKnife creates when a BaseMultiItemAdapter is bound to a placeholder
 * view; it mirrors BaseAdapter_ViewBinding. Each of the seven public view fields is found by id in
 * the source view and cast to its declared type. A missing id or a view of the wrong type makes
 * findRequiredViewAsType throw, and the quoted field name appears in the error.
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

public class BaseMultiItemAdapter_ViewBinding implements Unbinder {
    /**
     * The source view must contain all seven ids, which this class takes from R while the
     * adapter's annotations use R2.
     */
    @UiThread
    public BaseMultiItemAdapter_ViewBinding(BaseMultiItemAdapter target, View source) {
        target.tipEmpty = Utils.findRequiredViewAsType(source, R.id.tip_empty, "field 'tipEmpty'", LinearLayout.class);
        target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        target.tipError = Utils.findRequiredViewAsType(source, R.id.tip_error, "field 'tipError'", LinearLayout.class);
        target.ivError = Utils.findRequiredViewAsType(source, R.id.iv_error, "field 'ivError'", ImageView.class);
        target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
        target.rootEmpty = Utils.findRequiredViewAsType(source, R.id.root_empty, "field 'rootEmpty'", RelativeLayout.class);
    }

    /**
     * The views stay referenced by the adapter, because unbinding does not clear its fields.
     */
    @Override
    public void unbind() {
        // Nothing to release.
    }
}
