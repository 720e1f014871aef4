/*
 * Finds each header, detail and tab view of the sales quotation layout inside the given root view
 * and stores it in the matching public field of the target fragment. All the work happens in the
 * constructor, so every field is filled before the fragment uses any of them. Each lookup goes
 * through ButterKnife's findRequiredViewAsType. That call fails with an error naming the field if
 * the id is absent from the layout or the view has another type. unbind has nothing to undo.
 */
package com.zaldator.m18erptrdg.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.zaldator.dropdownmenuview.DropDownMenuView;
import com.zaldator.m18base.custom.field.charTextField.CharTextField;
import com.zaldator.m18base.custom.field.lookupField.LookupField;
import com.zaldator.m18base.custom.field.lookupField.LookupFieldHorizontal;
import com.zaldator.m18base.custom.field.numEditorField.NumEditorField;
import com.zaldator.m18base.custom.view.SearchFilterView;
import com.zaldator.m18erptrdg.R;
import butterknife.internal.Utils;

/**
 * Binds the fields by direct assignment, so the fields it writes must stay public and keep these
 * names and types.
 */
public class SalesQuotationFragment_ViewBinding implements Unbinder {

    @UiThread
    public SalesQuotationFragment_ViewBinding(SalesQuotationFragment target, View source) {
        // The quoted text names the field in the error raised when the lookup fails. It has to be
        // changed together with the field name.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivTransactionSearch = Utils.findRequiredViewAsType(source, R.id.iv_transaction_search, "field 'ivTransactionSearch'",
                ImageView.class);
        target.ivSave = Utils.findRequiredViewAsType(source, R.id.iv_save, "field 'ivSave'", ImageView.class);
        target.ivSaveAs = Utils.findRequiredViewAsType(source, R.id.iv_save_as, "field 'ivSaveAs'", ImageView.class);
        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
        target.lfBusinessEntity = Utils.findRequiredViewAsType(source, R.id.lf_business_entity, "field 'lfBusinessEntity'",
                LookupFieldHorizontal.class);
        target.lfTemplate = Utils.findRequiredViewAsType(source, R.id.lf_template, "field 'lfTemplate'",
                LookupFieldHorizontal.class);
        target.dvFilter = Utils.findRequiredViewAsType(source, R.id.dv_filter, "field 'dvFilter'",
                DropDownMenuView.class);
        target.sfvSearch = Utils.findRequiredViewAsType(source, R.id.sfv_search, "field 'sfvSearch'", SearchFilterView.class);

        // These four views are the quotation-specific part: customer and person lookups, a tax
        // number field and an amount text field.
        target.lfCustomer = Utils.findRequiredViewAsType(source, R.id.lf_customer, "field 'lfCustomer'", LookupField.class);
        target.lfPerson = Utils.findRequiredViewAsType(source, R.id.lf_person, "field 'lfPerson'", LookupField.class);
        target.nefTax = Utils.findRequiredViewAsType(source, R.id.nef_tax, "field 'nefTax'", NumEditorField.class);
        target.ctfAmount = Utils.findRequiredViewAsType(source, R.id.ctf_amount, "field 'ctfAmount'", CharTextField.class);

        // The tab strip and the pager are bound here but only connected to each other later by the
        // fragment.
        target.tabMenu = Utils.findRequiredViewAsType(source, R.id.tl_menu, "field 'tabMenu'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_fragment, "field 'viewPager'", ViewPager.class);
    }

    /**
     * Because nothing is released, the bound views stay referenced by the fragment after this is
     * called.
     */
    @Override
    public void unbind() {
        // Nothing is held by this binding that needs releasing.
    }
}
