/*
 * Finds each view of the stock take layout in the given root and assigns it to the matching public
 * field of StockTakeFragment, all inside the constructor. ButterKnife's findRequiredViewAsType
 * stops with an error naming the field when an id is missing or a view has the wrong type. This
 * means a layout change that drops one of these ids fails at binding time. unbind releases
 * nothing.
 */
package com.zaldator.m18erptrdg.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.zaldator.dropdownmenuview.DropDownMenuView;
import com.zaldator.m18base.custom.field.lookupField.LookupField;
import com.zaldator.m18base.custom.field.lookupField.LookupFieldHorizontal;
import com.zaldator.m18base.custom.view.SearchFilterView;
import com.zaldator.m18erptrdg.R;
import butterknife.internal.Utils;

public class StockTakeFragment_ViewBinding implements Unbinder {

    @UiThread
    public StockTakeFragment_ViewBinding(StockTakeFragment target, View source) {
        // The quoted field names appear only in the error message of a failed lookup.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.ivTransactionSearch = Utils.findRequiredViewAsType(source, R.id.iv_transaction_search, "field 'ivTransactionSearch'",
                ImageView.class);
        target.ivSave = Utils.findRequiredViewAsType(source, R.id.iv_save, "field 'ivSave'", ImageView.class);
        target.ivSaveAs = Utils.findRequiredViewAsType(source, R.id.iv_save_as, "field 'ivSaveAs'", ImageView.class);
        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        target.lfBusinessEntity = Utils.findRequiredViewAsType(source, R.id.lf_business_entity, "field 'lfBusinessEntity'",
                LookupFieldHorizontal.class);
        target.lfTemplate = Utils.findRequiredViewAsType(source, R.id.lf_template, "field 'lfTemplate'",
                LookupFieldHorizontal.class);
        target.dvFilter = Utils.findRequiredViewAsType(source, R.id.dv_filter, "field 'dvFilter'",
                DropDownMenuView.class);
        target.sfvSearch = Utils.findRequiredViewAsType(source, R.id.sfv_search, "field 'sfvSearch'", SearchFilterView.class);

        // These views are specific to stock take: the location lookup, the adjust radio buttons
        // and their group.
        target.lfLocation = Utils.findRequiredViewAsType(source, R.id.lf_location, "field 'lfLocation'", LookupField.class);
        // The view is typed as TextView, the same type the fragment declares for this field.
        target.cbCheck = Utils.findRequiredViewAsType(source, R.id.cb_check, "field 'cbCheck'", TextView.class);
        target.rbAdjust = Utils.findRequiredViewAsType(source, R.id.rb_adjust, "field 'rbAdjust'", RadioButton.class);
        target.rbNotAdjust = Utils.findRequiredViewAsType(source, R.id.rb_not_adjust, "field 'rbNotAdjust'", RadioButton.class);
        // The group is bound separately from its buttons because the fragment sets the change
        // listener on the group and compares ids against each button.
        target.rgGroup = Utils.findRequiredViewAsType(source, R.id.rg_group, "field 'rgGroup'", RadioGroup.class);

        target.tabMenu = Utils.findRequiredViewAsType(source, R.id.tl_menu, "field 'tabMenu'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_fragment, "field 'viewPager'", ViewPager.class);
    }

    /**
     * The bound views are not cleared, so the fragment keeps its references after unbinding.
     */
    @Override
    public void unbind() {
        // Nothing is held by this binding that needs releasing.
    }
}
