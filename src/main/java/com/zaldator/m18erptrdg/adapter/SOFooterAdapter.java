/*
 * Binds each line of a sales order to a row with product code, brief description, quantity, unit,
 * unit price, discount, amount, photo and an HTML special remark, and turns taps on those parts
 * into edits. Quantity, price and discount go through numeric dialogs, the unit through a spinner
 * and removal through a confirmation. Each hands the new value to the SOFooterPresenter, which is
 * set after construction through setPresenter and must be in place before any row is bound.
 * Descriptions are edited in a cached dialog that works on temporary copies (bDescTemp,
 * dDescTemp), which are written back to the real fields only on confirm. setDetailedDescTemp,
 * setSpecialRemarks and refreshItem are public entry points for pushing results back into rows.
 */
package com.zaldator.m18erptrdg.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldator.m18base.custom.adapter.BaseAdapter;
import com.zaldator.m18base.custom.view.HtmlWebView;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.bean.salesorder.SalesOrderFooter;
import com.zaldator.m18mobile.ModuleKeyUtils;
import com.zaldator.m18mobile.DialogBuilder;
import com.zaldator.m18mobile.SOFooterPresenter;
import com.zaldator.m18mobile.HtmlEditListener;
import com.zaldator.m18mobile.NumericInputDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;

import java.math.BigDecimal;
import java.util.List;

public class SOFooterAdapter extends BaseAdapter<SalesOrderFooter, BaseViewHolder>
        implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * The constructor does not set this. convert and the click handlers dereference it, so
     * setPresenter must run first.
     */
    public SOFooterPresenter presenter;
    /**
     * Defaults to false, so the two field groups are hidden unless setFieldsVisible(true) is
     * called before rows are bound.
     */
    public boolean fieldsVisible;

    /**
     * A single description dialog reused across opens; null means none is built.
     */
    public MaterialDialog descDialog;

    public SOFooterAdapter(@Nullable List<SalesOrderFooter> data) {
        super(R.layout.m18erptrdg_adapter_so_footer, data);
    }

    @Override
    public void convert(BaseViewHolder helper, SalesOrderFooter item) {
        final HtmlWebView remark = helper.getView(R.id.special_remark);
        // The special remark is kept in the item's key-value map under usrhSpcRemarks. A null map
        // or a missing key loads an empty remark.
        String remarksInputText="";
        if(item.getKeyValue() != null) {
            if (item.getKeyValue().containsKey("usrhSpcRemarks")) {
                remarksInputText = String.valueOf(item.getKeyValue().get("usrhSpcRemarks"));
                remark.loadHtml(remarksInputText, ModuleKeyUtils.getModuleKey());
            }else{
                remark.loadHtml("", ModuleKeyUtils.getModuleKey());
            }
        } else {
            remark.loadHtml("", ModuleKeyUtils.getModuleKey());
        }
        // The row index comes from an equality search, so if the list holds duplicates the first
        // equal item wins; -1 is used only for an empty list.
        final int position = !getData().isEmpty() ? getData().indexOf(item) : -1;
        final String remarksInputText_final = remarksInputText;
        // The listener captures the remark text as it was at bind time, so later changes reach it
        // only after the row is rebound.
        remark.setOnHtmlEditListener(new HtmlEditListener() {
            @Override
            public void onHtmlEdit(HtmlWebView htmlWebView) {
                 presenter.editSpecialRemarks(position, remarksInputText_final);
            }
        });
        // Quantity is always tinted and clickable. Unit price and discount get the same treatment
        // below only when the presenter reports them editable.
        helper.setText(R.id.tv_product_code, item.getProCode())
                .setText(R.id.tv_brief_desc, item.getBDesc())
                .setText(R.id.tv_qty, presenter.formatQty(item.getQty1()))
                .setText(R.id.tv_unit_price, presenter.formatUnitPrice(item.getUp()))
                .setText(R.id.tv_discount,
                        presenter.formatDiscount(item.getDisc()) + "%")
                .setVisible(R.id.tv_discount, presenter.isDiscountVisible())
                .setVisible(R.id.label_discount, presenter.isDiscountVisible())
                .addOnClickListener(R.id.iv_remove)
                .addOnClickListener(R.id.tv_brief_desc)
                .addOnClickListener(R.id.iv_add)
                .addOnClickListener(R.id.iv_sub)
                .addOnClickListener(R.id.special_remark)
                .addOnClickListener(R.id.Fields_2)
                .setTextColor(R.id.tv_qty, mContext.getResources().getColor(R.color.colorPrimary))
                .addOnClickListener(R.id.label_qty)
                .addOnClickListener(R.id.tv_qty);
        if(presenter.isUnitPriceEditable()) {
            helper.setTextColor(R.id.tv_unit_price, mContext.getResources().getColor(R.color.colorPrimary))
                    .addOnClickListener(R.id.label_unit_price)
                    .addOnClickListener(R.id.tv_unit_price);
        }
        if(presenter.isDiscountEditable()) {
            helper.setTextColor(R.id.tv_discount, mContext.getResources().getColor(R.color.colorPrimary))
                    .addOnClickListener(R.id.label_discount)
                    .addOnClickListener(R.id.tv_discount);
        }
        String currency = presenter.getCurrency();
        // A currency prefix and one space are added only when the presenter returns a non-empty
        // currency. For example, USD and a formatted 12.50 give "USD 12.50", and an empty currency
        // leaves just "12.50".
        String fullAmt = (!TextUtils.isEmpty(currency) ? currency + " " : "") + presenter.formatAmount(item.getAmt());
        helper.setText(R.id.tv_amount, fullAmt);

        ImageView iv_product = helper.getView(R.id.iv_product);
        // Loads the first photo's URL. A null or empty photo list falls back to the default item
        // drawable, which also replaces any image left on a recycled view.
        if (item.getProPhoto() != null && !item.getProPhoto().isEmpty()) {
            Glide.with(mContext)
                    .load(item.getProPhoto().get(0).getUrlLink())
                    .into(iv_product);
        }else {
            RequestBuilder<android.graphics.drawable.Drawable> requestBuilder =
                    Glide
                            .with(mContext)
                            .load(R.drawable.m18erptrdg_ic_default_item);
            requestBuilder
                    .into(iv_product);
        }
        TextView tv_product_code = helper.getView(R.id.tv_product_code);
        if(presenter.isProductCodeVisible()) {
            tv_product_code.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the code's space in the layout, unlike GONE.
            tv_product_code.setVisibility(View.INVISIBLE);
        }

        AppCompatSpinner unitSpinner = helper.getView(R.id.spinner_unit);
        List<String> unitCodeList = item.getUnitCodeList();
        ArrayAdapter<String> arrayAdapter =
                new ArrayAdapter<>(mContext, R.layout.m18base_item_combo_box, unitCodeList);
        arrayAdapter.setDropDownViewResource(R.layout.m18base_item_combo_box_dropdown);
        // The listener is cleared before the adapter and selection change, so a listener left from
        // an earlier bind of this recycled spinner is not fired by them.
        unitSpinner.setOnItemSelectedListener(null);
        unitSpinner.setAdapter(arrayAdapter);
        // A null unit1Code picks index 0, and a code missing from the list gives -1, which is
        // mapped to 0. For example, the list [PCS, BOX] with CTN selects PCS.
        int selectedIndex = item.getUnit1Code() != null ?unitCodeList.indexOf(item.getUnit1Code()) :0;
        unitSpinner.setSelection(selectedIndex != -1 ? selectedIndex : 0);
        unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Passes the chosen unit code, looked up by index in the same list the spinner
                // shows.
                presenter.updateUnit(item, unitCodeList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // When the flag is false both field groups are set to GONE; when it is true their
        // visibility is left unchanged.
        if(!fieldsVisible) {
            LinearLayout fields_1 = helper.getView(R.id.Fields);
            LinearLayout fields_2 = helper.getView(R.id.Fields_1);
            fields_1.setVisibility(View.GONE);
            fields_2.setVisibility(View.GONE);
        }

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        // A null item, from an out-of-range position, ends the handler.
        SalesOrderFooter item = getItem(position);
        if(item == null) return;

        if(id == R.id.label_qty || id == R.id.tv_qty) {
            showQuantityDialog(item);
        } else if(id == R.id.label_unit_price || id == R.id.tv_unit_price) {
            showUnitPriceDialog(item);
        } else if(id == R.id.label_discount || id == R.id.tv_discount) {
            showDiscountDialog(item);
        } else if(id == R.id.iv_remove) {
            confirmDeleteItem(item);
        } else if(id == R.id.tv_brief_desc) {
            // Copies the saved descriptions into the temp fields so the dialog starts from them
            // and a cancel leaves bDesc and dDesc untouched.
            item.setBDescTemp(item.getBDesc());
            item.setDDescTemp(item.getDDesc());
            showDescDialog(position);
        } else if(id == R.id.iv_add) {
            // Plus adds one to the quantity, so 2 becomes 3.
            presenter.updateQty(item, item.getQty() + 1);
        } else if(id == R.id.iv_sub) {
            // A quantity below 1 is set to 0 so it cannot go negative; 0.4 gives 0. At 1 or more
            // one is subtracted, so 1 gives 0 and 2.5 gives 1.5.
            if(item.getQty() < 1) {
                presenter.updateQty(item, 0);
            } else {
                presenter.updateQty(item, item.getQty() - 1);
            }
        }else if(id == R.id.special_remark) {
            // Reads the remark again from the map at tap time, with the same empty fallback as
            // convert, and hands it with the position to the presenter.
            String remarksInputText;
                if(item.getKeyValue() != null) {
                    if (item.getKeyValue().containsKey("usrhSpcRemarks")) {
                        remarksInputText = String.valueOf(item.getKeyValue().get("usrhSpcRemarks"));
                        presenter.editSpecialRemarks(position,remarksInputText);
                    }else{
                        presenter.editSpecialRemarks(position,"");
                    }
                }else{
                    presenter.editSpecialRemarks(position,"");
                }
        }

    }

    public final void showDiscountDialog(SalesOrderFooter item) {
        NumericInputDialog dialog = new NumericInputDialog(mContext);
        dialog.setTitle(item.getProCode());
        dialog.setLabelText(mContext.getString(R.string.m18erptrdg_label_discount_percent));
        dialog.setValue(item.getDisc());
        dialog.setPositiveText(R.string.m18base_btn_confirm);
        dialog.setOnConfirmListener((a, v) -> applyDiscount(item, a, v));
        dialog.setNegativeText(R.string.m18base_btn_cancel);
        // Discount is capped at 100 with two decimals. No minimum is set here, unlike the charge
        // rate dialog, which has both limits.
        dialog.setMaxValue(BigDecimal.valueOf(100));
        dialog.setDecimalPlaces(2);
        dialog.build().show();
    }

    private void applyDiscount(SalesOrderFooter item, MaterialDialog a, double v) {
        presenter.updateDiscount(item, v);
    }

    public final void showQuantityDialog(SalesOrderFooter item) {
        NumericInputDialog dialog = new NumericInputDialog(mContext);
        dialog.setTitle(item.getProCode());
        dialog.setLabel(R.string.m18erptrdg_label_quantity);
        dialog.setValue(item.getQty());
        dialog.setPositiveText(R.string.m18base_btn_confirm);
        dialog.setOnConfirmListener((a, v) -> applyQuantity(item, a, v));
        dialog.setNegativeText(R.string.m18base_btn_cancel);
        // The number of decimal places comes from the presenter, so the input matches its quantity
        // precision.
        dialog.setDecimalPlaces(presenter.getQtyDecimalPlaces());
        dialog.build().show();
    }

    private void applyQuantity(SalesOrderFooter item, MaterialDialog a, double v) {
        presenter.updateQty(item, v);
    }

    public final void confirmDeleteItem(SalesOrderFooter item) {
        DialogBuilder builder = new DialogBuilder();
        builder.setMessage(R.string.m18erptrdg_cofrim_delete_item);
        // Confirm only calls presenter.removeItem; the list and the rows are not changed here.
        builder.setPositiveButton(R.string.m18base_btn_confirm, (a) -> deleteItem(item, a));
        builder.setNegativeText(R.string.m18base_btn_cancel);
        builder.build(mContext).show();
    }

    private void deleteItem(SalesOrderFooter item, MaterialDialog a) {
        presenter.removeItem(item);
    }

    public final void showUnitPriceDialog(SalesOrderFooter item) {
        NumericInputDialog dialog = new NumericInputDialog(mContext);
        dialog.setTitle(item.getProCode());
        dialog.setLabel(R.string.m18erptrdg_label_unit_price);
        dialog.setValue(item.getUp());
        dialog.setPositiveText(R.string.m18base_btn_confirm);
        dialog.setOnConfirmListener((a, v) -> applyUnitPrice(item, a, v));
        dialog.setNegativeText(R.string.m18base_btn_cancel);
        // The price input takes its decimal places from the presenter, as the quantity input does.
        dialog.setDecimalPlaces(presenter.getPriceDecimalPlaces());
        dialog.build().show();
    }

    private void applyUnitPrice(SalesOrderFooter item, MaterialDialog a, double v) {
        presenter.updateUnitPrice(item, v);
    }

    public void showDescDialog(int position) {
        SalesOrderFooter item = getItem(position);
        // the dialog is kept until it is confirmed or cancelled
        if (descDialog == null) {
            DialogBuilder builder = new DialogBuilder();
            builder.setTitle(item.getProCode());
            builder.setCustomView(R.layout.m18erptrdg_dialog_modify_pro_desc, true);
            // The buttons capture this call's item and position when the dialog is built.
            builder.setPositiveButton(R.string.m18base_btn_confirm, (a) -> saveDetailedDesc(item, position, a));
            builder.setNegativeButton(R.string.m18base_btn_cancel, (a) -> clearDescDialog(a));
            descDialog = builder
                    .build(mContext);
            // Cancelling the dialog also drops the cached instance, so the next open rebuilds it.
            descDialog.setOnCancelListener(d -> descDialog = null);
        }
        // The fields are refilled from the temp copies on every open, including when the cached
        // dialog is reused.
        View view = DialogCustomViewExtKt.getCustomView(descDialog);
        EditText et_brief_desc = view.findViewById(R.id.et_brief_desc);
        HtmlWebView htv_detailed_desc = view.findViewById(R.id.htv_detailed_desc);
        et_brief_desc.setText(item.getBDescTemp());
        htv_detailed_desc.loadHtml(item.getDDescTemp(), ModuleKeyUtils.getModuleKey());
        // Both the HTML edit and the click store the current text of both fields into the temp
        // copies before asking the presenter to edit the detailed description. This way nothing
        // typed in the brief field is lost while the editor is open.
        htv_detailed_desc.setOnHtmlEditListener(htmlWebView ->
                onDescEdited(item, et_brief_desc, htv_detailed_desc, position, htmlWebView)
        );
        htv_detailed_desc.setOnClickListener(v ->
                onDescClick(item, et_brief_desc, htv_detailed_desc, position, v)
        );
        descDialog.show();
    }

    private void saveDetailedDesc(SalesOrderFooter item, int position, MaterialDialog a) {
        View view = DialogCustomViewExtKt.getCustomView(a);
        EditText et_brief_desc = view.findViewById(R.id.et_brief_desc);
        HtmlWebView htv_detailed_desc = view.findViewById(R.id.htv_detailed_desc);
        // Confirm writes the dialog's text into the real fields, redraws the row and drops the
        // cache so the next open starts fresh.
        item.setBDesc(et_brief_desc.getText().toString());
        item.setDDesc(htv_detailed_desc.getHtml());
        notifyItemChanged(position);
        descDialog = null;
    }

    private void clearDescDialog(MaterialDialog a) {
        // The cancel button drops the cache without touching the item's fields.
        descDialog = null;
    }

    private void onDescEdited(SalesOrderFooter item, EditText et_brief_desc, HtmlWebView htv_detailed_desc, int position, HtmlWebView htmlWebView) {
        item.setBDescTemp(et_brief_desc.getText().toString());
        item.setDDescTemp(htv_detailed_desc.getHtml());
        presenter.editDetailedDesc(position, item.getDDescTemp());
    }

    private void onDescClick(SalesOrderFooter item, EditText et_brief_desc, HtmlWebView htv_detailed_desc, int position, View v) {
        item.setBDescTemp(et_brief_desc.getText().toString());
        item.setDDescTemp(htv_detailed_desc.getHtml());
        presenter.editDetailedDesc(position, item.getDDescTemp());
    }

    public void refreshItem(SalesOrderFooter item) {
        // Finds the row by equality; an item not in the list is ignored.
        int position = getData().indexOf(item);
        if(position != -1) {
            notifyItemChanged(position);
        }
    }

    public void setPresenter(SOFooterPresenter presenter) {
        this.presenter = presenter;
    }

    public void setDetailedDescTemp(int position, String detailedDesc) {
        // Only the temp copy changes. The value appears in the dialog the next time showDescDialog
        // fills it, and it becomes permanent only on confirm.
        getItem(position).setDDescTemp(detailedDesc);
    }

    public void setSpecialRemarks(int position, String specialRemarks) {
        SalesOrderFooter footer = getItem(position);
        // Updates only when the map exists, already holds usrhSpcRemarks and the new text is
        // non-null; otherwise nothing changes. No notify is issued, so the row shows the new
        // remark after its next rebind.
        if(footer.getKeyValue() != null) {
            if (footer.getKeyValue().containsKey("usrhSpcRemarks")) {
                if(specialRemarks != null){
                    footer.getKeyValue().put("usrhSpcRemarks", specialRemarks);
                }
            }
        }

    }
    /**
     * Takes effect when each row is next bound.
     */
    public void setFieldsVisible(boolean visible) {
        this.fieldsVisible = visible;
    }
}
