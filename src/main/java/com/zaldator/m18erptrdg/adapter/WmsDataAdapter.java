/*
 * Renders the warehouse rows of one group as cards. Each card shows display values, unit, scanned,
 * finalized and quantity figures, a check box, an optional status message and a product photo that
 * can be expanded or folded. The expanded state lives in an identity set beside the items, so
 * convert and the expand and collapse methods all read the same record. Product image codes are
 * resolved through a repository taken from the host, which caches a code per product so later
 * binds read it instead of fetching. Clicks on the qty area, expand and fold arrive through
 * onItemChildClick. The host hears when a row is unchecked.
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
import com.zaldator.m18mobile.DescFormat;
import com.zaldator.m18mobile.ErpApiClient;
import com.zaldator.m18mobile.ErrorConsumer;
import com.zaldator.m18mobile.ImageLoader;
import com.zaldator.m18mobile.UrlUtils;
import com.zaldator.m18mobile.ListUtils2;
import com.zaldator.m18mobile.ModuleKeyUtils;
import com.zaldator.m18mobile.NumericInputDialog;
import com.zaldator.m18mobile.RxSchedulers;
import com.zaldator.m18mobile.WmsDataRepository;
import com.zaldator.m18mobile.WmsGroupView;
import io.reactivex.Observable;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Implements the child click listener so that, once set as the listener, the clicks registered in
 * convert are routed to onItemChildClick.
 */
public class WmsDataAdapter extends BaseAdapter<WmsData, BaseViewHolder>
        implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Supplies the lifecycle provider for photo requests and the repository component, and is told
     * when a row is unchecked.
     */
    public WmsGroupView fragmentHost;
    /**
     * The group whose rows are shown. Its scanned flag and status decide which counters, the qty
     * click and the message style appear.
     */
    public WmsGroup group;
    /**
     * Only its scale is used, as the decimal places of the quantity; while it is null the quantity
     * text is empty.
     */
    public AppSettingFooter footer;
    /**
     * Starts false, so check boxes stay hidden until setCheckable turns them on.
     */
    public boolean checkable;
    /**
     * Keyed by object identity, not equals, so two rows with equal fields expand independently.
     * Convert reads it to restore the state on recycled holders.
     */
    private final Set<WmsData> expandedItems = Collections.newSetFromMap(new IdentityHashMap<>());

    public WmsDataAdapter(WmsGroupView fragmentHost, WmsGroup group, AppSettingFooter footer,
                          @Nullable List<WmsData> data) {
        super(R.layout.m18erptrdg_adapter_wms_data, data);
        this.fragmentHost = fragmentHost;
        this.group = group;
        this.footer = footer;
    }

    @Override
    public void convert(BaseViewHolder helper, WmsData item) {
        ((WmsDisplayView) helper.getView(R.id.view_display))
                .setDisplays(item.getDisplayData().values().toArray(new String[0]));
        // setGone shows a view when its flag is true and removes it otherwise. So the check box
        // appears only in checkable mode, and the scanned and finalized counters only for a
        // scanned group.
        helper.setText(R.id.tv_unit, String.valueOf(item.getUnitCode()))
                .setText(R.id.tv_scanned, String.valueOf(item.getScanned()))
                .setText(R.id.tv_finalized, String.valueOf(item.getFinalized()))
                .setText(R.id.tv_qty, formatQty(item.getQty()))
                .setGone(R.id.iv_checked, checkable)
                .setGone(R.id.view_scanned, group.isGroupScanned())
                .setGone(R.id.view_finalized, group.isGroupScanned())
                .addOnClickListener(R.id.iv_expand)
                .addOnClickListener(R.id.iv_fold);

        // The photo follows the expanded state and the expand and fold icons exclude each other.
        // This is reset on every bind because holders are recycled between rows.
        final boolean expanded = expandedItems.contains(item);
        helper.setGone(R.id.iv_pro_photo, expanded)
                .setGone(R.id.iv_expand, !expanded)
                .setGone(R.id.iv_fold, expanded);
        // The left padding shrinks to nano while the photo sits beside the display values and
        // grows to normal when it is hidden. The right padding is always nano. showExpandedItem
        // and collapseItem set the same values.
        helper.getView(R.id.view_display).setPadding(mContext.getResources().getDimensionPixelOffset(
                expanded ? R.dimen.m18base_padding_nano : R.dimen.m18base_padding_normal), 0,
                mContext.getResources().getDimensionPixelOffset(R.dimen.m18base_padding_nano), 0);

        // The qty area is clickable only for scanned groups.
        if (group.isGroupScanned()) {
            helper.addOnClickListener(R.id.group_qty);
        }

        final AppCompatImageView ivChecked = helper.getView(R.id.iv_checked);
        ivChecked.setImageResource(item.isChecked() ? R.drawable.m18base_ic_check
                : R.drawable.m18base_ic_check_no);
        // The listener is set on the view directly rather than through child clicks. It captures
        // this item, and each bind replaces it, so a recycled view toggles the row it now shows.
        ivChecked.setOnClickListener(v -> toggleChecked(item, ivChecked, v));

        bindPhoto(helper, item);

        // For a non-empty message, ticked or draft groups show it in the primary colour without a
        // clear button. Failed groups show it in red with a clear button. Any other status hides
        // it even though it exists.
        if (!TextUtils.isEmpty(item.getMessage())) {
            helper.setGone(R.id.layout_message, true);
            helper.setText(R.id.tv_message, item.getMessage());
            // The group status must be non-null here, since a switch on a null enum throws.
            switch (group.getStatus()) {
                case TICK:
                case DRAFT:
                    helper.setTextColor(R.id.tv_message, mContext.getResources().getColor(R.color.colorPrimary));
                    helper.setGone(R.id.iv_clear, false);
                    break;
                case FAIL:
                    helper.setTextColor(R.id.tv_message, mContext.getResources().getColor(R.color.red));
                    helper.setGone(R.id.iv_clear, true);
                    break;
                default:
                    helper.setGone(R.id.layout_message, false);
                    break;
            }
        } else {
            helper.setGone(R.id.layout_message, false);
        }
        // Clearing empties the message and rebinds the row, which then hides the message layout.
        helper.getView(R.id.iv_clear).setOnClickListener(v -> clearMessage(item, v));
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    /**
     * The footer scale is passed to DescFormat as the number of decimals for the quantity.
     */
    public final String formatQty(double num) {
        return footer != null ? DescFormat.format(num, footer.getScale()) : "";
    }

    /**
     * The image code is taken from the item first, then from the repository cache, and only then
     * fetched. With product photos turned off, or for a row without a product, only the item's own code
     * is used.
     */
    @SuppressLint("checkResult")
    public final void bindPhoto(BaseViewHolder helper, WmsData wmsData) {
        final CardView cardWmsData = helper.getView(R.id.card_wms_data);
        final WmsDataRepository repository = getDataProvider();
        // The tag tells whether the recycled card still shows this product
        cardWmsData.setTag(wmsData.getProCode());

        // The fetch path runs only when photos are enabled, the row has no code yet and it has a
        // product code. A row that already carries a code never touches the repository.
        if (getDataProvider().isShowProPhoto() && TextUtils.isEmpty(wmsData.getProImgCode())
                && !TextUtils.isEmpty(wmsData.getProCode())) {
            // This also covers products fetched earlier without a photo, because applyPhotoValues
            // stores an empty code for them. Such rows then get the default image with no new
            // request.
            if (repository.hasProImgCode(wmsData.getProCode())) {
                wmsData.setProImgCode(repository.queryProImgCode(wmsData.getProCode()));
                loadPhoto(helper, wmsData.getProImgCode());
            } else {
                // The lookup starts from the row and stores the response in the repository via
                // applyPhotoValues. It then hands the row to loadProImage, and the subscription
                // ends with the host's lifecycle.
                Observable.just(wmsData)
                        .flatMap(data -> ErpApiClient.fetchProPhoto(data.getProCode())
                                .map(json -> applyPhotoValues(repository, data, json)))
                        .compose(fragmentHost.getLifecycleProvider().bindToLifecycle())
                        .compose(RxSchedulers.ioToMain())
                        .subscribe(data -> loadProImage(repository, cardWmsData, helper, data), new ErrorConsumer() {
                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                // The tag check keeps a late error from changing a card that has
                                // since been rebound to another product. A null code makes
                                // loadPhoto show the default image.
                                if (wmsData.getProCode().equals(cardWmsData.getTag())) {
                                    WmsDataAdapter.loadPhotoFor(WmsDataAdapter.this, helper, null);
                                }
                            }
                        });
            }
        } else {
            loadPhoto(helper, wmsData.getProImgCode());
        }
    }

    /**
     * Copies the cached code onto the row, so later binds of it skip the repository. It draws the
     * code only if the card's tag still names the same product, so a late response never lands on
     * another product's card.
     */
    private void loadProImage(WmsDataRepository repository,
                              CardView cardWmsData, BaseViewHolder helper, WmsData wmsData) throws Exception {
        wmsData.setProImgCode(repository.queryProImgCode(wmsData.getProCode()));
        if (wmsData.getProCode().equals(cardWmsData.getTag())) {
            loadPhoto(helper, wmsData.getProImgCode());
        }
    }

    /**
     * Only views currently laid out are changed, and getViewByPosition gives null for the rest. A
     * row off screen is restored by convert from expandedItems on its next bind, which is why the
     * set is updated first.
     */
    public final void collapseItem(int position) {
        expandedItems.remove(getItem(position));
        final View ivPhoto = getViewByPosition(position, R.id.iv_pro_photo);
        if (ivPhoto != null) ivPhoto.setVisibility(View.GONE);

        final View viewDisplay = getViewByPosition(position, R.id.view_display);
        if (viewDisplay != null) viewDisplay.setPadding(
                mContext.getResources().getDimensionPixelOffset(R.dimen.m18base_padding_normal),
                0,
                mContext.getResources().getDimensionPixelOffset(R.dimen.m18base_padding_nano),
                0);

        final View ivExpand = getViewByPosition(position, R.id.iv_expand);
        if (ivExpand != null) ivExpand.setVisibility(View.VISIBLE);

        final View ivFold = getViewByPosition(position, R.id.iv_fold);
        if (ivFold != null) ivFold.setVisibility(View.GONE);
    }

    /**
     * Static forwarder used by the anonymous error handler in bindPhoto.
     */
    public static void loadPhotoFor(WmsDataAdapter adapter, BaseViewHolder helper, String imgCode) {
        adapter.loadPhoto(helper, imgCode);
    }

    public final void loadPhoto(BaseViewHolder helper, String imgCode) {
        final AppCompatImageView ivPhoto = helper.getView(R.id.iv_pro_photo);
        // A null or empty code shows the bundled default item image. Otherwise the URL is built
        // from the module base URL and the code, and the same default image is passed to the
        // loader.
        if (TextUtils.isEmpty(imgCode)) {
            ivPhoto.setImageResource(R.drawable.m18erptrdg_ic_default_item);
        } else {
            final String url = UrlUtils.getImageUrl(ModuleKeyUtils.getBaseUrl(), imgCode);
            ImageLoader.load(mContext, ivPhoto, url, R.drawable.m18erptrdg_ic_default_item);
        }
    }

    /**
     * Only the reference changes. Rows already bound keep the old group's look until they are
     * rebound.
     */
    public void setGroup(WmsGroup group) {
        this.group = group;
    }

    /**
     * Flips the flag and swaps the icon in place without a rebind. Only an uncheck is reported to
     * the host; checking is silent.
     */
    private void toggleChecked(WmsData wmsData, AppCompatImageView ivChecked, View v) {
        wmsData.setChecked(!wmsData.isChecked());
        ivChecked.setImageResource(wmsData.isChecked() ? R.drawable.m18base_ic_check
                : R.drawable.m18base_ic_check_no);
        if (!wmsData.isChecked()) {
            fragmentHost.onItemUnchecked();
        }
    }

    private void clearMessage(WmsData wmsData, View v) {
        wmsData.setMessage("");
        // The row is found by its current index in the data rather than a captured position, which
        // may have moved since binding.
        notifyItemChanged(getData().indexOf(wmsData));
    }

    // Stores the first non-empty image code of the product, or an empty one if there is none
    public static WmsData applyPhotoValues(WmsDataRepository repository, WmsData wmsData,
                                           JSONObject jsonData) throws Exception {
        // The response must hold a values array, each entry read as a ProPhoto. For example,
        // entries whose codes are empty, then A, then B leave A stored.
        final List<ProPhoto> list = jsonData.getJSONArray("values")
                .toJavaList(ProPhoto.class);
        // Writing first means a product whose list is empty or has only empty codes is still
        // recorded. hasProImgCode then reports it and bindPhoto does not fetch it again.
        repository.putProImgCode(wmsData.getProCode(), "");
        if (!ListUtils2.isEmpty(list)) {
            for (ProPhoto photo : list) {
                if (!TextUtils.isEmpty(photo.getImgCode())) {
                    repository.putProImgCode(wmsData.getProCode(), photo.getImgCode());
                    break;
                }
            }
        }
        return wmsData;
    }

    /**
     * Looked up from the host on each call rather than kept in a field.
     */
    public final WmsDataRepository getDataProvider() {
        return fragmentHost.getComponent(WmsDataRepository.class);
    }

    /**
     * Opens a whole-number input seeded with the row's current finalized count. A position with no
     * item does nothing.
     */
    public final void showFinalizedDialog(int position) {
        final WmsData item = getItem(position);
        if (item != null) {
            final NumericInputDialog dialog = new NumericInputDialog(mContext);
            dialog.setTitle(mContext.getString(R.string.m18erptrdg_label_finalized));
            dialog.setValue(item.getFinalized());
            // No decimals are allowed, so the value reaching setFinalizedValue is already whole
            // before its int cast.
            dialog.setDecimalLength(0);
            dialog.setPositiveText(R.string.m18base_btn_confirm);
            dialog.setOnConfirmListener((alertDialog, value) ->
                    setFinalizedValue(item, position, alertDialog, value));
            dialog.setNegativeText(R.string.m18base_btn_cancel);
            dialog.create().show();
        }
    }

    private void setFinalizedValue(WmsData wmsData, int position, MaterialDialog alertDialog, double value) {
        // The cast truncates toward zero, so 2.9 would become 2. The row is then rebound at the
        // position the dialog was opened for.
        wmsData.setFinalized((int) value);
        notifyItemChanged(position);
    }

    /**
     * Mirror of collapseItem. The item joins expandedItems before any view changes, so it still
     * shows expanded after scrolling even when it has no view now.
     */
    public final void showExpandedItem(int position) {
        final WmsData expandedItem = getItem(position);
        if (expandedItem != null) expandedItems.add(expandedItem);
        final View ivPhoto = getViewByPosition(position, R.id.iv_pro_photo);
        if (ivPhoto != null) ivPhoto.setVisibility(View.VISIBLE);

        final View viewDisplay = getViewByPosition(position, R.id.view_display);
        if (viewDisplay != null) viewDisplay.setPadding(
                mContext.getResources().getDimensionPixelOffset(R.dimen.m18base_padding_nano),
                0,
                mContext.getResources().getDimensionPixelOffset(R.dimen.m18base_padding_nano),
                0);

        final View ivExpand = getViewByPosition(position, R.id.iv_expand);
        if (ivExpand != null) ivExpand.setVisibility(View.GONE);

        final View ivFold = getViewByPosition(position, R.id.iv_fold);
        if (ivFold != null) ivFold.setVisibility(View.VISIBLE);
    }

    /**
     * Any child click other than the qty area and the expand icon is treated as a fold. A new
     * clickable child added in convert would also collapse the row.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.group_qty) {
            // The group can be replaced by setGroup after binding, so the flag is read again here.
            if (group.isGroupScanned()) {
                showFinalizedDialog(position);
            }
        } else if (view.getId() == R.id.iv_expand) {
            showExpandedItem(position);
        } else {
            collapseItem(position);
        }
    }
}
