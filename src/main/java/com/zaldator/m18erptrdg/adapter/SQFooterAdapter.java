/*
 * Binds sales quotation line items to rows showing photo, code, brief description, quantity, unit,
 * unit price, discount and amount, and routes taps to editing dialogs or quick quantity steps
 * through the presenter. The presenter is set with setPresenter, and that call must come before
 * any row is bound because convert reads it. The quantity, unit price and discount dialogs, the
 * unit spinner and the delete confirmation all pass values to the presenter without rebinding the
 * row here; refreshFooter lets a caller rebind one item. The description editor works on temp
 * copies of the brief and detailed texts and writes them back only on confirm. It keeps one dialog
 * in descDialog, with descDialogItem and descDialogPosition recording which row that dialog was
 * built for.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldator.m18base.custom.adapter.BaseAdapter;
import com.zaldator.m18base.custom.view.HtmlWebView;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.bean.salesquotation.SalesQuotationFooter;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zaldator.m18mobile.DialogBuilder;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.zaldator.m18mobile.ModuleKeyUtils;
import com.zaldator.m18mobile.NumericInputDialog;
import com.zaldator.m18mobile.SQFooterPresenter;

import java.math.BigDecimal;
import java.util.List;

public class SQFooterAdapter extends BaseAdapter<SalesQuotationFooter, BaseViewHolder> implements
    BaseQuickAdapter.OnItemChildClickListener {

  /**
   * Null until setPresenter is called; convert, onItemChildClick and every dialog callback read
   * it.
   */
  public SQFooterPresenter footerPresenter;

  /**
   * Built once and reused while it is non-null and built for the tapped row. Confirm and cancel both set it back to null. Its
   * confirm callback keeps the item and position it was built with, so reuse is only correct for
   * that same row.
   */
  public MaterialDialog descDialog;

  /**
   * The item and position that descDialog was built for; showDescEditor compares them with the
   * tapped row to decide whether it can reuse the dialog, and -1 means no dialog has been built
   * yet.
   */
  private SalesQuotationFooter descDialogItem;
  private int descDialogPosition = -1;

  public SQFooterAdapter(@Nullable List<SalesQuotationFooter> data) {
    super(R.layout.m18erptrdg_adapter_sq_footer, data);
  }

  public void setPresenter(SQFooterPresenter footerPresenter) {
    this.footerPresenter = footerPresenter;
  }

  @Override
  public void convert(BaseViewHolder helper, SalesQuotationFooter item) {
    // Quantity and its label are always clickable and drawn in the primary colour. The discount
    // text and its label are hidden when the presenter says discounts are not shown, but they are
    // still registered for clicks.
    helper.setText(R.id.tv_product_code, item.getProCode())
        .setText(R.id.tv_brief_desc, item.getBDesc())
        .setText(R.id.tv_qty, footerPresenter.formatQty(item.getQty1()))
        .setText(R.id.tv_unit_price, footerPresenter.formatUnitPrice(item.getUp()))
        .setText(R.id.tv_discount, footerPresenter.formatDiscount(item.getDisc()) + "%")
        .setVisible(R.id.tv_discount, footerPresenter.isDiscountVisible())
        .setVisible(R.id.label_discount, footerPresenter.isDiscountVisible())
        .addOnClickListener(R.id.iv_remove)
        .addOnClickListener(R.id.tv_brief_desc)
        .addOnClickListener(R.id.iv_add)
        .addOnClickListener(R.id.iv_sub)
        .setTextColor(R.id.tv_qty, mContext.getResources().getColor(R.color.colorPrimary))
        .addOnClickListener(R.id.label_qty)
        .addOnClickListener(R.id.tv_qty);

    // unit price and discount are only clickable when they may be edited
    if(footerPresenter.canEditUnitPrice()) {
      helper.setTextColor(R.id.tv_unit_price, mContext.getResources().getColor(R.color.colorPrimary))
          .addOnClickListener(R.id.label_unit_price)
          .addOnClickListener(R.id.tv_unit_price);
    }

    if (footerPresenter.canEditDiscount()) {
      helper.setTextColor(R.id.tv_discount, mContext.getResources().getColor(R.color.colorPrimary))
          .addOnClickListener(R.id.label_discount)
          .addOnClickListener(R.id.tv_discount);
    }

    String currency = footerPresenter.getCurrency();
    // With a currency of "USD" the text is "USD " followed by the formatted amount; an empty or
    // null currency leaves only the amount.
    String amountText = (TextUtils.isEmpty(currency) ?  "" : currency +" ") + footerPresenter.formatAmount(item.getAmt());
    helper.setText(R.id.tv_amount, amountText);

    {
      ImageView imageView = helper.getView(R.id.iv_product);
      // A null or empty photo list shows the bundled default image; otherwise only the first
      // photo's URL is loaded.
      if (item.getProPhoto() == null || item.getProPhoto().isEmpty()) {
        RequestBuilder<android.graphics.drawable.Drawable> request = Glide.with(mContext)
            .load(R.drawable.m18erptrdg_ic_default_item);
        request.into(imageView);
      } else {
        Glide.with(mContext)
            .load(item.getProPhoto().get(0).getUrlLink())
            .into(imageView);
      }
    }

    TextView tvProductCode = helper.getView(R.id.tv_product_code);
    if (footerPresenter.isProductCodeVisible()) {
      tvProductCode.setVisibility(View.VISIBLE);
    } else {
      // INVISIBLE rather than GONE keeps the space of the code, so the rest of the row keeps its
      // place.
      tvProductCode.setVisibility(View.INVISIBLE);
    }

    AppCompatSpinner spinner = helper.getView(R.id.spinner_unit);
    final List<String> unitCodeList = item.getUnitCodeList();
    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mContext, R.layout.m18base_item_combo_box, unitCodeList);
    arrayAdapter.setDropDownViewResource(R.layout.m18base_item_combo_box_dropdown);
    // The listener is removed before the new adapter and selection are set, so a listener from an
    // earlier bind of this view does not receive those changes for its old item.
    spinner.setOnItemSelectedListener(null);
    spinner.setAdapter(arrayAdapter);

    // A null unit picks index 0. A unit code missing from the list makes indexOf return -1, which
    // is also mapped to 0, so in both cases the first unit is shown.
    int selectPosition = item.getUnit1Code() != null ? unitCodeList.indexOf(item.getUnit1Code()) : 0;
    spinner.setSelection(selectPosition != -1 ? selectPosition : 0);
    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The presenter is read through the adapter when a unit is picked, and the list captured
        // for this bind is used, so position indexes the same list the spinner adapter holds.
        SQFooterAdapter.presenterOf(SQFooterAdapter.this).updateUnit(item, unitCodeList.get(position));
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });

  }

  @Override
  public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    final int id = view.getId();
    final SalesQuotationFooter item = getItem(position);
    // A position outside the list gives null, and the tap is ignored.
    if (item == null) return;

    if (id == R.id.label_qty || id == R.id.tv_qty) {
      showQuantityInput(item);
    } else if (id == R.id.label_unit_price || id == R.id.tv_unit_price) {
      showUnitPriceInput(item);
    } else if (id == R.id.label_discount || id == R.id.tv_discount) {
      showDiscountInput(item);
    } else if (id == R.id.iv_remove) {
      confirmDeleteFooter(item);
    } else if (id == R.id.tv_brief_desc) {
      // The editor shows the temp fields, so they are first reset from the saved texts; any edits
      // left in them from an earlier cancel are dropped.
      item.setBDescTemp(item.getBDesc());
      item.setDDescTemp(item.getDDesc());
      showDescEditor(position);
    }else if (id == R.id.iv_add) {
      footerPresenter.updateQty(item, item.getQty() + 1);
    } else if (id == R.id.iv_sub) {
      // Anything under 1 goes to 0, so 0.5 becomes 0 and 1 steps down to 0; the minus button never
      // produces a negative quantity.
      if (item.getQty() < 1) {
        footerPresenter.updateQty(item, 0);
      } else {
        footerPresenter.updateQty(item, item.getQty() - 1);
      }
    }
  }

  public void showDescEditor(final int position) {
    SalesQuotationFooter item = getItem(position);
    // The dialog is rebuilt whenever none exists or it was built for another item or position,
    // because its confirm callback is tied to those. When it is reused, only the field contents
    // are refreshed below.
    if (descDialog == null || descDialogItem != item || descDialogPosition != position) {
      descDialogItem = item;
      descDialogPosition = position;
      DialogBuilder builder = new DialogBuilder();
      builder.title(item.getProCode());
      builder.customView(R.layout.m18erptrdg_dialog_modify_pro_desc, true);
      builder.positiveButton(R.string.m18base_btn_confirm,
          dialog -> saveDesc(item, position, dialog));
      // Cancel only drops the cached dialog; the item's saved texts and temp fields are left as
      // they are.
      builder.negativeButton(R.string.m18base_btn_cancel, this::clearDescDialog);

      descDialog = builder.build(mContext);
    }

    View view = DialogCustomViewExtKt.getCustomView(descDialog);
    EditText etBrief = view.findViewById(R.id.et_brief_desc);
    HtmlWebView htvDetailed = view.findViewById(R.id.htv_detailed_desc);

    // Both fields are filled from the temp copies every time the editor is shown, including when
    // the dialog is reused.
    etBrief.setText(item.getBDescTemp());

    htvDetailed.loadHtml(item.getDDescTemp(), ModuleKeyUtils.getModuleKey());
    // Tapping the detailed view saves the brief and detailed text typed so far into the temp
    // fields, then asks the presenter to edit the detailed text for this position.
    htvDetailed.setOnClickListener(v -> saveDescTemp(item, etBrief, htvDetailed, position, v));

    descDialog.show();
  }

  private void clearDescDialog(MaterialDialog dialog) {
    descDialog = null;
  }

  private void saveDesc(SalesQuotationFooter item, int position, MaterialDialog dialog) {
    // Reads from the dialog passed to the callback, which is the one built for this item.
    View dialogView = DialogCustomViewExtKt.getCustomView(dialog);

    EditText etBrief = dialogView.findViewById(R.id.et_brief_desc);
    HtmlWebView htvDetailed = dialogView.findViewById(R.id.htv_detailed_desc);

    // Only here do the edited texts become the item's real brief and detailed descriptions. The
    // row is then rebound and the cached dialog dropped, so the next open builds a new one.
    item.setBDesc(etBrief.getText().toString());
    item.setDDesc(htvDetailed.getHtml());

    notifyItemChanged(position);

    descDialog = null;
  }

  /**
   * update detailed desc to temp field
   */
  private void saveDescTemp(SalesQuotationFooter item, EditText etBrief, HtmlWebView htvDetailed, int position, View v) {
    item.setBDescTemp(etBrief.getText().toString());
    item.setDDescTemp(htvDetailed.getHtml());

    // Hands the position and the current HTML to the presenter; setDetailedDescTemp is the adapter
    // method that stores a new detailed text for a position in the temp field.
    footerPresenter.editDetailedDesc(position, item.getDDescTemp());
  }

  public final void showQuantityInput(final SalesQuotationFooter item) {
    NumericInputDialog inputDialog = new NumericInputDialog(mContext);
    inputDialog.title(item.getProCode());
    inputDialog.labelRes(R.string.m18erptrdg_label_quantity);

    inputDialog.value(item.getQty());
    inputDialog.positiveText(R.string.m18base_btn_confirm);
    inputDialog.onPositive((dialog, newQty)
        -> applyQuantity(item, dialog, newQty));
    inputDialog.negativeText(R.string.m18base_btn_cancel);
    // The number of decimal places comes from the presenter, so quantity precision follows its
    // setting.
    inputDialog.decimals(footerPresenter.getQtyDecimals());
    inputDialog.build().show();
  }

  private void applyQuantity(SalesQuotationFooter item, MaterialDialog dialog, double newQty) {
    // No row is rebound here; any refresh is left to the presenter or to a later refreshFooter
    // call.
    footerPresenter.updateQty(item, newQty);
  }

  public final void confirmDeleteFooter(final SalesQuotationFooter item) {
    DialogBuilder builder = new DialogBuilder();
    builder.message(R.string.m18erptrdg_cofrim_delete_item);
    // deleteFooter does not use the dialog; removal and any list refresh are left to removeFooter.
    builder.positiveButton(R.string.m18base_btn_confirm, dialog -> deleteFooter(item, dialog));
    builder.negativeText(R.string.m18base_btn_cancel);
    builder.build(mContext).show();
  }

  private void deleteFooter(SalesQuotationFooter item, MaterialDialog dialog) {
    footerPresenter.removeFooter(item);
  }

  public final void showUnitPriceInput(final SalesQuotationFooter item) {
    NumericInputDialog inputDialog = new NumericInputDialog(mContext);
    inputDialog.title(item.getProCode());
    inputDialog.labelRes(R.string.m18erptrdg_label_unit_price);

    inputDialog.value(item.getUp());
    inputDialog.positiveText(R.string.m18base_btn_confirm);
    inputDialog.onPositive((dialog, newPrice)
        -> applyUnitPrice(item, dialog, newPrice));
    inputDialog.negativeText(R.string.m18base_btn_cancel);
    // Same flow as the quantity dialog, with decimal places taken from getUnitPriceDecimals.
    inputDialog.decimals(footerPresenter.getUnitPriceDecimals());
    inputDialog.build().show();
  }

  private void applyUnitPrice(SalesQuotationFooter item, MaterialDialog dialog, double newPrice) {
    footerPresenter.updateUnitPrice(item, newPrice);
  }

  public final void showDiscountInput(final SalesQuotationFooter item) {

    NumericInputDialog inputDialog = new NumericInputDialog(mContext);
    inputDialog.title(item.getProCode());
    // The label is passed as a resolved string rather than a resource id; the value is capped at
    // 100 and limited to two decimals.
    inputDialog.label(mContext.getString(R.string.m18erptrdg_label_discount_percent));

    inputDialog.value(item.getDisc());
    inputDialog.positiveText(R.string.m18base_btn_confirm);
    inputDialog.onPositive((dialog, newRate)
        -> applyDiscount(item, dialog, newRate));
    inputDialog.negativeText(R.string.m18base_btn_cancel);
    inputDialog.maxValue(BigDecimal.valueOf(100));
    inputDialog.decimals(2);
    inputDialog.build().show();
  }

  private void applyDiscount(SalesQuotationFooter item, MaterialDialog dialog, double newValue) {
    footerPresenter.updateDiscount(item, newValue);
  }

  // gives the unit spinner listener access to the presenter
  public static SQFooterPresenter presenterOf(SQFooterAdapter adapter) {
    // Returns the field as it is at call time, so a presenter set after binding is still the one
    // used when a unit is chosen.
    return adapter.footerPresenter;
  }

  public void refreshFooter(final SalesQuotationFooter footer) {
    // indexOf matches by equals, so the first equal item in the list is rebound; an item not in
    // the list changes nothing.
    final int index = getData().indexOf(footer);
    if (index != -1) {
      notifyItemChanged(index);
    }
  }

  public void setDetailedDescTemp(int position, String detailedDescTemp) {
    SalesQuotationFooter item = getItem(position);
    // Changes only the temp field and rebinds nothing. The text is shown the next time
    // showDescEditor loads the temp fields for this row, unless a tap on the brief description has
    // reset them first.
    item.setDDescTemp(detailedDescTemp);
  }
}
