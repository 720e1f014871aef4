/*
 * Renders a WmsGroup's WmsData rows as cards showing unit, scanned, finalized and a quantity
 * rounded to the footer's scale. Each card has a checkbox, a product photo that can be expanded,
 * and a message whose colour depends on the group status. Expanded rows are kept in an identity
 * set so convert applies the state again after a view is recycled, while expandItem and
 * collapseItem change visible views directly. Product image codes come from the item, then the
 * repository cache, then an ErpApiClient fetch stored through applyProPhoto. The host view
 * supplies the repository, schedulers and callbacks for unchecking and cleared messages.
 */
package com.zaldator.m18erptrdg.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldator.m18base.custom.adapter.BaseAdapter;
import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.bean.wms.ProPhoto;
import com.zaldator.m18erptrdg.bean.wms.WmsData;
import com.zaldator.m18erptrdg.bean.wms.WmsGroup;
import com.zaldator.m18erptrdg.custom.WmsDisplayView;
import com.zaldator.m18mobile.BasicGroupView;
import com.zaldator.m18mobile.NumberRounding;
import com.zaldator.m18mobile.ErpApiClient;
import com.zaldator.m18mobile.ErrorConsumer;
import com.zaldator.m18mobile.ImageLoader;
import com.zaldator.m18mobile.ImageUrlUtils;
import com.zaldator.m18mobile.ListUtils2;
import com.zaldator.m18mobile.ModuleKeyUtils;
import com.zaldator.m18mobile.NumericInputDialog;
import io.reactivex.Observable;
import com.zaldator.m18mobile.RxSchedulers;
import com.zaldator.m18mobile.WmsDataRepository;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class BasicDataAdapter extends BaseAdapter<WmsData, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {

  public BasicGroupView host;
  public WmsGroup group;
  public AppSettingFooter footer;
  public boolean checkable;
  /**
   * Keyed by object identity, not equals, so a row replaced by a new WmsData instance loses its
   * expanded state.
   */
  private final Set<WmsData> expandedItems = Collections.newSetFromMap(new IdentityHashMap<>());

  public BasicDataAdapter(BasicGroupView host, WmsGroup group, AppSettingFooter footer, @Nullable List<WmsData> data) {
    super(R.layout.m18erptrdg_adapter_wms_data, data);

    this.host = host;
    this.group = group;
    this.footer = footer;
  }

  @Override
  public void convert(BaseViewHolder helper, WmsData item) {
    final WmsDisplayView displayView = helper.getView(R.id.view_display);
    // Display strings come from the values of getDisplayData in that map's iteration order.
    displayView.setDisplays(item.getDisplayData().values().toArray(new String[0]));

    helper.setText(R.id.tv_unit, String.valueOf(item.getUnitCode()))
      .setText(R.id.tv_scanned, String.valueOf(item.getScanned()))
      .setText(R.id.tv_finalized, String.valueOf(item.getFinalized()))
      .setText(R.id.tv_qty, formatQty(item.getQty()));

    // setGone with true shows the view: the checkbox appears only when checkable, and the scanned
    // and finalized views only for a scanned group.
    helper.setGone(R.id.iv_checked, checkable)
      .setGone(R.id.view_scanned, group.isGroupScanned())
      .setGone(R.id.view_finalized, group.isGroupScanned())
      .addOnClickListener(R.id.iv_expand)
      .addOnClickListener(R.id.iv_fold);

    // Expanded rows show the photo and fold icon with nano left padding; collapsed rows use normal
    // padding. This must match what expandItem and collapseItem set.
    final boolean expanded = expandedItems.contains(item);
    helper.setGone(R.id.iv_pro_photo, expanded)
      .setGone(R.id.iv_expand, !expanded)
      .setGone(R.id.iv_fold, expanded);
    displayView.setPadding(mContext.getResources().getDimensionPixelOffset(
        expanded ? R.dimen.m18base_padding_nano : R.dimen.m18base_padding_normal), 0,
      mContext.getResources().getDimensionPixelOffset(R.dimen.m18base_padding_nano), 0);

    // 为已盘点的盘点明细增加点击事件
    if (group.isGroupScanned()) {
      // The quantity area is clickable only for scanned groups; onItemChildClick checks the same
      // condition again.
      helper.addOnClickListener(R.id.group_qty);
    }

    final AppCompatImageView imageChecked = helper.getView(R.id.iv_checked);
    imageChecked.setImageResource(item.isChecked() ?
      R.drawable.m18base_ic_check : R.drawable.m18base_ic_check_no);
    // Toggling updates the icon in place without a rebind; only unchecking notifies the host.
    imageChecked.setOnClickListener(v -> {
      item.setChecked(!item.isChecked());
      imageChecked.setImageResource(item.isChecked() ?
        R.drawable.m18base_ic_check : R.drawable.m18base_ic_check_no);
      if (!item.isChecked()) {
        host.onItemUnchecked();
      }
    });

    bindProPhoto(helper, item);

    // 显示错误信息
    if (!TextUtils.isEmpty(item.getMessage())) {
      helper.setGone(R.id.layout_message, true)
        .setText(R.id.tv_message, item.getMessage());
      // TICK and DRAFT show the message in the primary colour with no clear button. PROFAIL and
      // FAIL show it in red with a clear button. Any other status hides the message even when one
      // is set.
      switch (group.getStatus()) {
        case TICK:
        case DRAFT:
          helper.setTextColor(R.id.tv_message, mContext.getResources().getColor(R.color.colorPrimary))
            .setGone(R.id.iv_clear, false);
          break;
        case PROFAIL:
        case FAIL:
          helper.setTextColor(R.id.tv_message, mContext.getResources().getColor(R.color.red))
            .setGone(R.id.iv_clear, true);
          break;

        default:
          helper.setGone(R.id.layout_message, false);
          break;
      }
    } else {
      helper.setGone(R.id.layout_message, false);
    }

    // 清除错误信息
    helper.getView(R.id.iv_clear).setOnClickListener(v -> clearMessage(item, v));
  }

  @Override
  public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    // Every child id other than group_qty and iv_expand collapses the row, which is how iv_fold is
    // handled.
    if (view.getId() == R.id.group_qty) {
      if (group.isGroupScanned()) {
        showFinalizedDialog(position);
      }
    } else if (view.getId() == R.id.iv_expand) {
      expandItem(position);
    } else {
      collapseItem(position);
    }
  }

  /**
   * Does not notify the adapter; the caller must refresh for the new group's status to show.
   */
  public void setGroup(WmsGroup group) {
    this.group = group;
  }

  /**
   * Without a footer the quantity is shown as an empty string.
   */
  public final String formatQty(double qty) {
    if (footer != null) {
      return NumberRounding.formatNumber(qty, footer.getScale(), true);
    }
    return "";
  }

  /**
   * The dialog starts at the current finalized count with a minimum of zero. The confirmed value
   * is cast to int, so 2.7 is stored as 2 before the row is rebound.
   */
  public final void showFinalizedDialog(int position) {
    final WmsData dataItem = getItem(position);
    if (dataItem != null) {
      NumericInputDialog dialog = new NumericInputDialog(mContext);
      dialog.setTitle(R.string.m18erptrdg_label_finalized);
      dialog.setValue(dataItem.getFinalized());
      dialog.setMin(java.math.BigDecimal.ZERO);
      dialog.setScale(1);
      dialog.setConfirmText(R.string.m18base_btn_confirm);
      dialog.setOnConfirm((alertDialog, value) -> {
        dataItem.setFinalized((int) value);
        notifyItemChanged(position);
      });
      dialog.setCancelText(R.string.m18base_btn_cancel);
      dialog.create().show();
    }
  }

  /**
   * Collapse and expand change the bound views and record the item's state in the adapter, which
   * convert applies again. Each view is null when the row is not currently laid out.
   */
  public final void collapseItem(int position) {
    // Without an item at the position, the stored state is left alone, but any laid-out views are
    // still changed.
    final WmsData collapsed = getItem(position);
    if (collapsed != null) {
      expandedItems.remove(collapsed);
    }
    View iv_photo = getViewByPosition(position, R.id.iv_pro_photo);
    if (iv_photo != null) {
      iv_photo.setVisibility(View.GONE);
    }

    View view_display = getViewByPosition(position, R.id.view_display);
    if (view_display != null) {
      view_display.setPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.m18base_padding_normal), 0,
        mContext.getResources().getDimensionPixelOffset(R.dimen.m18base_padding_nano), 0);
    }

    View iv_expand = getViewByPosition(position, R.id.iv_expand);
    if (iv_expand != null) {
      iv_expand.setVisibility(View.VISIBLE);
    }

    View iv_fold = getViewByPosition(position, R.id.iv_fold);
    if (iv_fold != null) {
      iv_fold.setVisibility(View.GONE);
    }
  }

  public final void expandItem(int position) {
    final WmsData expanded = getItem(position);
    if (expanded != null) {
      expandedItems.add(expanded);
    }
    View iv_photo = getViewByPosition(position, R.id.iv_pro_photo);
    if (iv_photo != null) {
      iv_photo.setVisibility(View.VISIBLE);
    }

    View view_display = getViewByPosition(position, R.id.view_display);
    if (view_display != null) {
      view_display.setPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.m18base_padding_nano), 0,
        mContext.getResources().getDimensionPixelOffset(R.dimen.m18base_padding_nano), 0);
    }

    View iv_expand = getViewByPosition(position, R.id.iv_expand);
    if (iv_expand != null) {
      iv_expand.setVisibility(View.GONE);
    }

    View iv_fold = getViewByPosition(position, R.id.iv_fold);
    if (iv_fold != null) {
      iv_fold.setVisibility(View.VISIBLE);
    }
  }

  private void clearMessage(WmsData item, View v) {
    item.setMessage("");
    host.onMessageCleared();
    // The row is found again by indexOf on the current data, so its position is looked up at click
    // time rather than captured at bind time.
    notifyItemChanged(getData().indexOf(item));
  }

  public void setCheckable(boolean checkable) {
    this.checkable = checkable;
  }

  @SuppressLint("checkResult")
  public final void bindProPhoto(BaseViewHolder helper, WmsData item) {
    final CardView cardView = helper.getView(R.id.card_wms_data);
    final WmsDataRepository config = getWmsConfig();
    // The tag holds the product code so the asynchronous callbacks can check that the recycled
    // card still shows the same product.
    cardView.setTag(item.getProCode());

    // 判断产品图片是否存在
    if (!(getWmsConfig().isFeatureEnabled()) || !TextUtils.isEmpty(item.getProImgCode())) {
      loadProImage(helper, item.getProImgCode());
      return;
    }

    // A code already cached in the repository is copied onto the item, which avoids a network
    // request.
    if (config.hasImageCode(item.getProCode())) {
      item.setProImgCode(config.getImageCode(item.getProCode()));
      loadProImage(helper, item.getProImgCode());
      return;
    }
    // The fetch runs on io and the result arrives on the host's main thread. On success the code
    // is read back from the cache that applyProPhoto wrote.
    Observable.just(item)
      .flatMap(itemData -> ErpApiClient.fetchProPhoto(itemData.getProCode())
        .map(photoSet -> applyProPhoto(config, itemData, photoSet)))
      .observeOn(host.getSchedulers().mainThread())
      .subscribeOn(RxSchedulers.io())
      .subscribe(dataItem -> {
        item.setProImgCode(config.getImageCode(item.getProCode()));
        if (item.getProCode().equals(cardView.getTag())) {
          loadProImage(helper, item.getProImgCode());
        }
      }, new ErrorConsumer() {
        @Override
        public void onError(Throwable t) {
          t.printStackTrace();
          // On failure the default image is shown, but only if the card still shows this product.
          if (item.getProCode().equals(cardView.getTag())) {
            final String imageCode = null;
            loadProImage(helper, imageCode);
          }
        }
      });
  }

  public final void loadProImage(BaseViewHolder helper, String imgCode) {
    final AppCompatImageView imageView = helper.getView(R.id.iv_pro_photo);
    // An empty or null code shows the default item drawable; otherwise the URL is built from the
    // module base URL and the code.
    if (TextUtils.isEmpty(imgCode)) {
      imageView.setImageResource(R.drawable.m18erptrdg_ic_default_item);
    } else {
      final String imgUrl = ImageUrlUtils.buildUrl(ModuleKeyUtils.getBaseUrl(), imgCode);
      ImageLoader.load(mContext, imageView, imgUrl, R.drawable.m18erptrdg_ic_default_item);
    }
  }

  public final WmsDataRepository getWmsConfig() {
    return host.getConfig(WmsDataRepository.class);
  }

  public static WmsData applyProPhoto(WmsDataRepository config, WmsData data, JSONObject photoSet) throws Exception {
    // Expects the response to hold its photos under a "values" array.
    final List<ProPhoto> proPhotos = photoSet.getJSONArray("values").toJavaList(ProPhoto.class);
    // An empty code is stored first, so the cache gets an entry even when no photo has a code. The
    // first non-empty code then overwrites it: photos with codes "", "P2", "P3" store P2.
    config.saveImageCode(data.getProCode(), "");

    if (!ListUtils2.isEmpty(proPhotos)) {
      for (final ProPhoto proPhoto : proPhotos) {
        if (TextUtils.isEmpty(proPhoto.getImgCode())) {
          continue;
        }

        config.saveImageCode(data.getProCode(), proPhoto.getImgCode());
        break;
      }
    }

    return data;
  }

}
