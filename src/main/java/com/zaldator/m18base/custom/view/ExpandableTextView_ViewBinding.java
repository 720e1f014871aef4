/*
 * Assigns ExpandableTextView's tvContent and ivExpand from the inflated layout. It fails if either
 * id is missing or holds a view of the wrong type. unbind leaves both references in place.
 */
package com.zaldator.m18base.custom.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zaldator.m18base.R;
import butterknife.internal.Utils;

public class ExpandableTextView_ViewBinding implements Unbinder {

    @UiThread
    public ExpandableTextView_ViewBinding(ExpandableTextView target, View source) {
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.ivExpand = Utils.findRequiredViewAsType(source, R.id.iv_down, "field 'ivExpand'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
