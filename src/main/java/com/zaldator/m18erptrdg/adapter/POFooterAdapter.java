/*
 * Binds purchase order line items into list rows and turns taps on parts of a row into edit
 * dialogs whose results go to the FooterPresenter given by setPresenter. convert fills each row
 * from the item and from the presenter's formatting and editability rules, and registers which
 * child views report clicks. onItemChildClick then routes each click by view id to a quantity,
 * unit price, discount, delete or description dialog, or steps the quantity directly. The numeric
 * dialogs pass the confirmed value to the presenter instead of writing the item. The description
 * dialog writes brief and detailed text onto the item and redraws its row. The presenter must be
 * set before rows are bound or clicked, since nearly every path calls it.
 */
package com.zaldator.m18erptrdg.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldator.m18base.custom.adapter.BaseAdapter;
import com.zaldator.m18base.custom.view.HtmlWebView;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.bean.purchaseorder.PurchaseOrderFooter;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zaldator.m18mobile.DialogBuilder;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.zaldator.m18mobile.FooterPresenter;
import com.zaldator.m18mobile.ModuleKeyUtils;
import com.zaldator.m18mobile.NumericInputDialog;

import java.math.BigDecimal;
import java.util.List;

public class POFooterAdapter extends BaseAdapter<PurchaseOrderFooter, BaseViewHolder>
    implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Receives every edit and supplies formatting and visibility rules; convert and the click
     * handlers call it with no null check, so it has to be set before the list shows rows.
     */
    public FooterPresenter presenter;
    /**
     * The description dialog currently held, so that showDescriptionDialog can reuse it; confirm,
     * the cancel button and a cancel by dismissal all reset it to null, so the next call builds a
     * new one.
     */
    public MaterialDialog dialog;

    public POFooterAdapter(@Nullable List<PurchaseOrderFooter> data) {
        super(R.layout.m18erptrdg_adapter_so_footer, data);
    }

    public void setPresenter(FooterPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Opens the brief and detailed description editor for the item at pos, filled from the item's
     * temporary copies rather than the saved values, so text kept while the detailed editor was
     * open comes back; the dialog is built only when none is held.
     */
    public void showDescriptionDialog(int pos) {
        PurchaseOrderFooter item = getItem(pos);
        if (dialog == null) {
            DialogBuilder builder = new DialogBuilder();
            builder.setTitle(item.getProCode());
            builder.setCustomView(R.layout.m18erptrdg_dialog_modify_pro_desc, true);
            builder.setPositiveButton(R.string.m18base_btn_confirm,
                d -> {
                    saveDescription(item, pos, d);
                });
            builder.setNegativeButton(R.string.m18base_btn_cancel,
                this::onDescriptionCancel);
            dialog = builder.build(mContext);
            // Dismissing by back press or an outside touch drops the held dialog, just as the two
            // buttons do, so a stale dialog is not shown again.
            dialog.setOnCancelListener(di -> dialog = null);
        }
        // The fields are refilled on every call, including when the dialog is reused, so they
        // always show the current temporary text.
        View v = DialogCustomViewExtKt.getCustomView(dialog);
        EditText briefDesc = v.findViewById(R.id.et_brief_desc);
        HtmlWebView detailDesc = v.findViewById(R.id.htv_detailed_desc);
        briefDesc.setText(item.getBDescTemp());
        detailDesc.loadHtml(item.getDDescTemp(), ModuleKeyUtils.getModuleKey());
        // Before the presenter opens its detailed editor, the current brief and detailed text are
        // copied into the temporary fields so nothing typed is lost; setTempDescription is the way
        // to put edited HTML back into that field.
        detailDesc.setOnClickListener(view -> {
            onDescriptionClick(item, briefDesc, detailDesc, pos, view);
        });
        dialog.show();
    }

    /**
     * Copies the dialog's current text into the saved brief and detailed descriptions, redraws row
     * i and drops the held dialog so the next opening starts fresh.
     */
    private void saveDescription(PurchaseOrderFooter item, int i, MaterialDialog d) {
        View v = DialogCustomViewExtKt.getCustomView(d);
        EditText briefDesc = v.findViewById(R.id.et_brief_desc);
        HtmlWebView detailDesc = v.findViewById(R.id.htv_detailed_desc);
        item.setBDesc(briefDesc.getText().toString());
        item.setDDesc(detailDesc.getHtml());
        notifyItemChanged(i);
        dialog = null;
    }

    private void onDescriptionClick(PurchaseOrderFooter item, EditText briefDesc, HtmlWebView detailDesc, int i, View view) {
        item.setBDescTemp(briefDesc.getText().toString());
        item.setDDescTemp(detailDesc.getHtml());
        presenter.editDetailedDesc(i, item.getDDescTemp());
    }

    private void onDescriptionCancel(MaterialDialog d) {
        dialog = null;
    }

    /**
     * Edits the discount percentage, capped at 100 with two decimal places; the confirmed value
     * goes to the presenter, which decides how the item changes.
     */
    public final void showDiscountDialog(PurchaseOrderFooter item) {
        NumericInputDialog inputDialog = new NumericInputDialog(mContext);
        inputDialog.setTitle(item.getProCode());
        inputDialog.setLabelText(mContext.getString(R.string.m18erptrdg_label_discount_percent));
        inputDialog.setValue(item.getDisc());
        inputDialog.setPositiveText(R.string.m18base_btn_confirm);
        inputDialog.setOnConfirmListener((d, v) ->
            updateDiscount(item, d, v));
        inputDialog.setNegativeText(R.string.m18base_btn_cancel);
        inputDialog.setMaxValue(BigDecimal.valueOf(100));
        inputDialog.setDecimalPlaces(2);
        inputDialog.build().show();
    }

    private void updateDiscount(PurchaseOrderFooter item, MaterialDialog d, double v) {
        presenter.updateDiscount(item, v);
    }

    /**
     * Edits the quantity with as many decimal places as the presenter allows; unlike the discount
     * dialog, it sets no upper limit.
     */
    public final void showQuantityDialog(PurchaseOrderFooter item) {
        NumericInputDialog inputDialog = new NumericInputDialog(mContext);
        inputDialog.setTitle(item.getProCode());
        inputDialog.setLabel(R.string.m18erptrdg_label_quantity);
        inputDialog.setValue(item.getQty());
        inputDialog.setPositiveText(R.string.m18base_btn_confirm);
        inputDialog.setOnConfirmListener((d, v) ->
            updateQuantity(item, d, v));
        inputDialog.setNegativeText(R.string.m18base_btn_cancel);
        inputDialog.setDecimalPlaces(presenter.getQtyDecimal());
        inputDialog.build().show();
    }

    private void updateQuantity(PurchaseOrderFooter item, MaterialDialog d, double v) {
        presenter.updateQuantity(item, v);
    }

    /**
     * Asks for confirmation before the presenter removes the item; the cancel button only closes
     * the dialog.
     */
    public final void showDeleteDialog(PurchaseOrderFooter item) {
        DialogBuilder builder = new DialogBuilder();
        builder.setMessage(R.string.m18erptrdg_cofrim_delete_item);
        builder.setPositiveButton(R.string.m18base_btn_confirm,
            d -> deleteItem(item, d));
        builder.setCancelButton(R.string.m18base_btn_cancel);
        builder.build(mContext).show();
    }

    private void deleteItem(PurchaseOrderFooter item, MaterialDialog d) {
        presenter.removeItem(item);
    }

    /**
     * Edits the unit price using the presenter's price precision; it is reached only through the
     * click listeners that convert adds when prices are editable.
     */
    public final void showUnitPriceDialog(PurchaseOrderFooter item) {
        NumericInputDialog inputDialog = new NumericInputDialog(mContext);
        inputDialog.setTitle(item.getProCode());
        inputDialog.setLabel(R.string.m18erptrdg_label_unit_price);
        inputDialog.setValue(item.getUp());
        inputDialog.setPositiveText(R.string.m18base_btn_confirm);
        inputDialog.setOnConfirmListener((d, v) ->
            updateUnitPrice(item, d, v));
        inputDialog.setNegativeText(R.string.m18base_btn_cancel);
        inputDialog.setDecimalPlaces(presenter.getUnitPriceDecimal());
        inputDialog.build().show();
    }

    private void updateUnitPrice(PurchaseOrderFooter item, MaterialDialog d, double v) {
        presenter.updateUnitPrice(item, v);
    }

    /**
     * Draws one row. Quantity is always shown in the primary colour and clickable, while unit
     * price and discount get that colour and their click listeners only when the presenter reports
     * them editable.
     */
    @Override
    public void convert(BaseViewHolder helper, PurchaseOrderFooter item) {
        // The quantity shown here is read from getQty1, while the quantity dialog and the plus and
        // minus buttons work on getQty.
        helper.setText(R.id.tv_product_code, item.getProCode())
            .setText(R.id.tv_brief_desc, item.getBDesc())
            .setText(R.id.tv_qty, presenter.formatQty(item.getQty1()))
            .setText(R.id.tv_unit_price, presenter.formatUnitPrice(item.getUp()))
            .setText(R.id.tv_discount, presenter.formatDiscount(item.getDisc()) + "%")
            .setVisible(R.id.tv_discount, presenter.isDiscountVisible())
            .setVisible(R.id.label_discount, presenter.isDiscountVisible())
            .addOnClickListener(R.id.iv_remove)
            .addOnClickListener(R.id.tv_brief_desc)
            .addOnClickListener(R.id.iv_add)
            .addOnClickListener(R.id.iv_sub);

        helper.setTextColor(R.id.tv_qty, mContext.getResources().getColor(R.color.colorPrimary))
            .addOnClickListener(R.id.label_qty)
            .addOnClickListener(R.id.tv_qty);

        if (presenter.isUnitPriceEditable()) {
            helper.setTextColor(R.id.tv_unit_price, mContext.getResources().getColor(R.color.colorPrimary))
                .addOnClickListener(R.id.label_unit_price)
                .addOnClickListener(R.id.tv_unit_price);
        }

        if (presenter.isDiscountEditable()) {
            helper.setTextColor(R.id.tv_discount, mContext.getResources().getColor(R.color.colorPrimary))
                .addOnClickListener(R.id.label_discount)
                .addOnClickListener(R.id.tv_discount);
        }

        // A currency symbol is followed by a space and the formatted amount; with no symbol the
        // amount stands alone, e.g. "$" and "12.50" give "$ 12.50", an empty symbol gives "12.50".
        String currency = presenter.getCurrencySymbol();
        helper.setText(R.id.tv_amount, (TextUtils.isEmpty(currency) ? "" : currency + " ") + presenter.formatAmount(item.getAmt()));

        ImageView iv = helper.getView(R.id.iv_product);
        // Only the first photo is loaded; a null or empty photo list shows the bundled default
        // image instead.
        if (item.getProPhoto() == null || item.getProPhoto().isEmpty()) {
            Glide.with(mContext).load(R.drawable.m18erptrdg_ic_default_item).centerCrop().into(iv);
        } else {
            Glide.with(mContext).load(item.getProPhoto().get(0).getUrlLink()).into(iv);
        }

        // Show the product code or keep its space empty
        TextView productCodeTv = helper.getView(R.id.tv_product_code);
        if (presenter.isProductCodeVisible()) {
            productCodeTv.setVisibility(View.VISIBLE);
        } else {
            productCodeTv.setVisibility(View.INVISIBLE);
        }

        AppCompatSpinner spinner = helper.getView(R.id.spinner_unit);
        List<String> unitCodes = item.getUnitCodeList();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, R.layout.m18base_item_combo_box, unitCodes);
        adapter.setDropDownViewResource(R.layout.m18base_item_combo_box_dropdown);
        // The listener is cleared before the new adapter and selection are set, so that setup is
        // not reported through a listener left from an earlier bind of this recycled view.
        spinner.setOnItemSelectedListener(null);
        spinner.setAdapter(adapter);
        // The selection is the index of the item's unit1 code in its unit list; a null code, or a
        // code not in the list (indexOf gives -1), selects entry 0, e.g. list [PCS, BOX] with code
        // BOX selects 1.
        int selection = item.getUnit1Code() != null ? unitCodes.indexOf(item.getUnit1Code()) : 0;
        spinner.setSelection(selection == -1 ? 0 : selection);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The code is read from the same list the spinner adapter shows, so the position
                // maps straight onto it.
                presenter.updateUnit(item, unitCodes.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Routes a tap on one of the child views that convert registered, chosen by view id; a
     * position with no item is ignored.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
        int viewId = view.getId();
        PurchaseOrderFooter item = getItem(i);
        if (item == null) {
            return;
        }
        if (viewId == R.id.label_qty || viewId == R.id.tv_qty) {
            showQuantityDialog(item);
        } else if (viewId == R.id.label_unit_price || viewId == R.id.tv_unit_price) {
            showUnitPriceDialog(item);
        } else if (viewId == R.id.label_discount || viewId == R.id.tv_discount) {
            showDiscountDialog(item);
        } else if (viewId == R.id.iv_remove) {
            showDeleteDialog(item);
        } else if (viewId == R.id.tv_brief_desc) {
            // The saved descriptions are copied into the temporary fields first, so each editing
            // session starts from the saved text and any earlier unconfirmed text is dropped.
            item.setBDescTemp(item.getBDesc());
            item.setDDescTemp(item.getDDesc());
            showDescriptionDialog(i);
        } else if (viewId == R.id.iv_add) {
            // The plus button raises the quantity by one without a dialog, leaving the update and
            // any redraw to the presenter.
            presenter.updateQuantity(item, item.getQty() + 1);
        } else if (viewId == R.id.iv_sub) {
            // The minus button never goes below zero: 3 becomes 2, while 1 or 0.5 becomes 0 rather
            // than a negative value.
            if (item.getQty() < 1) {
                presenter.updateQuantity(item, 0);
            } else {
                presenter.updateQuantity(item, item.getQty() - 1);
            }
        }
    }

    /**
     * Redraws the row that holds this item, found with List.indexOf and so by equals; an item no
     * longer in the list is ignored.
     */
    public void refreshItem(PurchaseOrderFooter item) {
        int index = getData().indexOf(item);
        if (index != -1) {
            notifyItemChanged(index);
        }
    }

    /**
     * Changes only the temporary detailed description of the item at itemPos; the saved one
     * changes when the description dialog is confirmed.
     */
    public void setTempDescription(int itemPos, String description) {
        PurchaseOrderFooter item = getItem(itemPos);
        item.setDDescTemp(description);
    }
}
