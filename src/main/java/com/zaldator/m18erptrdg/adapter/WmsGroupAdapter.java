/*
 * Shows capture groups as cards with format, target module name, user avatar and update time, and
 * adapts each card to the current operate mode. Upload mode hides groups that are not NIL or FAIL
 * and shows selection boxes. Delete mode shows every group with status icons and selection boxes.
 * Any other mode shows status icons only. Taps on the check icon toggle that mode's selection flag
 * and report deselections to the callback. Card taps go to an optional listener, and a failed
 * group's message can be cleared, returning it to NIL.
 */
package com.zaldator.m18erptrdg.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldator.m18base.custom.adapter.BaseAdapter;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.bean.wms.WmsGroup;
import com.zaldator.m18erptrdg.fragment.WmsDataCaptureFragment;
import com.zaldator.m18mobile.IconLoader;
import com.zaldator.m18mobile.ImageUrlUtils;
import com.zaldator.m18mobile.LanguageProvider;
import com.zaldator.m18mobile.ModuleKeyUtils;
import com.zaldator.m18mobile.WmsDataCaptureView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class WmsGroupAdapter extends BaseAdapter<WmsGroup, BaseViewHolder>
        implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Must be set before any row binds or check tap arrives, since convert and onItemChildClick
     * switch on it and a null enum switch throws. getCheckIconRes alone tolerates null.
     */
    public WmsDataCaptureFragment.OperateMode mode;
    /**
     * Optional; card taps are ignored while it is null.
     */
    public OnCardClickListener cardClickListener;
    /**
     * Told only when a group is deselected, never when one is selected.
     */
    public WmsDataCaptureView selectionCallback;

    public WmsGroupAdapter(WmsDataCaptureView selectionCallback, @Nullable List<WmsGroup> list) {
        super(R.layout.m18erptrdg_adapter_wms_group, list);
        this.selectionCallback = selectionCallback;
    }

    @Override
    public void convert(BaseViewHolder helper, WmsGroup item) {
        // Outside upload and delete mode the check icon resource is 0, and the check box is hidden
        // further down anyway.
        helper.setText(R.id.tv_format, getFormatText(item))
                .setText(R.id.tv_target_module, getTargetModuleText(item))
                .setText(R.id.tv_user, item.getUserName())
                .setText(R.id.tf_updated_time, item.getUpdateTime())
                .setImageResource(R.id.iv_checked, getCheckIconRes(item))
                .addOnClickListener(R.id.iv_checked)
                .addOnClickListener(R.id.card_wms_group);

        final CircleImageView civAvatar = helper.getView(R.id.iv_user);
        // The avatar URL is built from the module base URL and the group's user id, with a default
        // avatar drawable and the primary colour passed to the loader.
        final String url = ImageUrlUtils.getUserPhotoUrl(ModuleKeyUtils.getBaseUrl(), item.getUserId());
        IconLoader.load(mContext, civAvatar, url, R.drawable.m18erptrdg_ic_default_color_avatar,
                R.color.colorPrimary);

        final ImageView ivStatus = helper.getView(R.id.iv_status);
        setStatusIcon(ivStatus, item);

        switch (mode) {
            case UPLOAD:
                // Only groups that still need uploading are shown
                setItemVisible(helper.itemView, item.getStatus() == WmsGroup.Status.NIL
                        || item.getStatus() == WmsGroup.Status.FAIL);
                // setStatusIcon draws nothing for NIL or FAIL, the only statuses still visible
                // here, so the status view is removed.
                helper.setGone(R.id.iv_status, false);
                helper.setGone(R.id.iv_checked, true);
                break;
            case DELETE:
                // The size is restored here too, because a recycled holder may have been shrunk to
                // zero while the list was in upload mode.
                setItemVisible(helper.itemView, true);
                helper.itemView.setVisibility(View.VISIBLE);
                helper.setGone(R.id.iv_status, true);
                helper.setGone(R.id.iv_checked, true);
                break;
            default:
                setItemVisible(helper.itemView, true);
                helper.itemView.setVisibility(View.VISIBLE);
                helper.setGone(R.id.iv_status, true);
                helper.setGone(R.id.iv_checked, false);
                break;
        }

        // Only failed groups show a message, unlike the row adapter, which also shows messages for
        // ticked and draft groups.
        if (item.getStatus() == WmsGroup.Status.FAIL && !TextUtils.isEmpty(item.getMessage())) {
            helper.setGone(R.id.layout_message, true)
                    .setText(R.id.tv_message, item.getMessage());
        } else {
            helper.setGone(R.id.layout_message, false);
        }

        // The clear listener is set on every row but changes only failed groups.
        helper.getView(R.id.iv_clear).setOnClickListener(v -> resetFailedStatus(item, v));
    }

    @DrawableRes
    public final int getCheckIconRes(WmsGroup item) {
        // A null mode and any mode other than upload or delete give 0, meaning no check icon.
        if (mode == null) return 0;
        switch (mode) {
            case UPLOAD:
                return item.isUploadSelected() ? R.drawable.m18base_ic_check
                        : R.drawable.m18base_ic_check_no;
            case DELETE:
                return item.isDeleteSelected() ? R.drawable.m18base_ic_check
                        : R.drawable.m18base_ic_check_no;
            default:
                return 0;
        }
    }

    public final String getFormatText(WmsGroup item) {
        return item.getFormatCode();
    }

    public final String getTargetModuleText(WmsGroup item) {
        // The group's target module field is resolved into text through the shared language
        // provider.
        return LanguageProvider.INSTANCE.getMessage(item.getTarModuleMess());
    }

    public void setMode(WmsDataCaptureFragment.OperateMode mode) {
        this.mode = mode;
    }

    /**
     * TICK draws a tick tinted with the primary colour and DRAFT a cross tinted dark grey. Every
     * other status, and null, clears the image.
     */
    public final void setStatusIcon(ImageView ivStatus, WmsGroup item) {
        if (item.getStatus() == null) {
            ivStatus.setImageDrawable(null);
        } else {
            switch (item.getStatus()) {
                case TICK:
                    ivStatus.setImageResource(R.drawable.m18erptrdg_ic_tick);
                    ivStatus.setColorFilter(mContext.getResources().getColor(R.color.colorPrimary));
                    break;
                case DRAFT:
                    ivStatus.setImageResource(R.drawable.m18erptrdg_ic_cross);
                    ivStatus.setColorFilter(mContext.getResources().getColor(R.color.gray_dark));
                    break;
                default:
                    ivStatus.setImageDrawable(null);
                    break;
            }
        }
    }

    /**
     * A failed group goes back to NIL with its message emptied, and its row is found by its
     * current index in the data. After the rebind the message layout is hidden because the status
     * is no longer FAIL.
     */
    private void resetFailedStatus(WmsGroup item, View v) {
        if (item.getStatus() == WmsGroup.Status.FAIL) {
            item.setStatus(WmsGroup.Status.NIL);
            item.setMessage("");
            notifyItemChanged(getData().indexOf(item));
        }
    }

    // Hidden items also get a zero size so they take no room in the list
    public final void setItemVisible(View itemView, boolean visible) {
        // The layout params are edited in place and set back so the view asks for a new layout.
        // Visible rows get wrap-content height and full width.
        final ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (visible) {
            itemView.setVisibility(View.VISIBLE);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            itemView.setVisibility(View.GONE);
            lp.height = 0;
            lp.width = 0;
        }
        itemView.setLayoutParams(lp);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem gives null for a position outside the data, and such a tap is ignored.
        final WmsGroup item = getItem(position);
        if (item != null) {
            if (view.getId() == R.id.iv_checked) {
                // Selecting is silent and only a deselection calls the callback. The row is
                // rebound in every mode, even when no flag changed.
                switch (mode) {
                    case UPLOAD:
                        item.setUploadSelected(!item.isUploadSelected());
                        if (!item.isUploadSelected()) {
                            selectionCallback.onItemUnchecked();
                        }
                        break;
                    case DELETE:
                        item.setDeleteSelected(!item.isDeleteSelected());
                        if (!item.isDeleteSelected()) {
                            selectionCallback.onItemUnchecked();
                        }
                        break;
                    default:
                        break;
                }
                notifyItemChanged(position);
            } else if (view.getId() == R.id.card_wms_group) {
                if (cardClickListener != null) {
                    cardClickListener.onCardClick(position);
                }
            }
        }
    }

    public void setOnCardClickListener(OnCardClickListener cardClickListener) {
        this.cardClickListener = cardClickListener;
    }

    /**
     * Receives the adapter position of the tapped card.
     */
    public interface OnCardClickListener {
        void onCardClick(int position);
    }
}
