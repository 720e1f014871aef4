/*
 * Binds WmsGroup items to list rows whose look depends on the operate mode stored by setMode.
 * convert builds each row from the group's basic field map, user photo, format, target module and
 * update time, then shows or collapses the row, status icon, checkbox and message panel by mode
 * and status. The adapter is also the child-click handler: checkbox taps toggle upload or delete
 * selection and card taps go to the card listener. Selection clears and failed-group resets are
 * reported to the WmsGroupListener, and the touched row is redrawn with notifyItemChanged. mode
 * must be set before rows bind, since convert switches on it directly.
 */
package com.zaldator.m18erptrdg.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldator.m18base.custom.adapter.BaseAdapter;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.bean.wms.WmsGroup;
import com.zaldator.m18erptrdg.fragment.WmsDataCaptureFragment;
import com.zaldator.m18mobile.ModuleKeyUtils;
import com.zaldator.m18mobile.LanguageProvider;
import com.zaldator.m18mobile.WmsGroupListener;
import com.zaldator.m18mobile.IconLoader;
import com.zaldator.m18mobile.ImageUrlUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Map;

public class BasicGroupAdapter extends BaseAdapter<WmsGroup, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {

    public WmsGroupListener listener;
    /**
     * Current operate mode, read by convert, getCheckedIconRes and onItemChildClick; stays null
     * until setMode is called.
     */
    public WmsDataCaptureFragment.OperateMode mode;
    /**
     * May be null, in which case card taps are ignored.
     */
    public WmsGroupAdapter.OnCardClickListener cardClickListener;

    public BasicGroupAdapter(WmsGroupListener listener, @Nullable List<WmsGroup> data) {
        super(R.layout.m18erptrdg_adapter_wms_group_basic,data);
        this.listener = listener;
    }

    /**
     * Acts only on a FAIL group: it goes back to NIL with an empty message, so on rebind its
     * message panel hides and in UPLOAD mode it becomes an ordinary uploadable row. The index
     * comes from indexOf, so the listener gets -1 if the group is no longer in the data.
     */
    private void resetFailedGroup(WmsGroup group, View view) {
        if (group.getStatus() == WmsGroup.Status.FAIL) {
            group.setStatus(WmsGroup.Status.NIL);
            group.setMessage("");
            listener.onGroupReset(getData().indexOf(group));
            notifyItemChanged(getData().indexOf(group));
        }
    }



    @Override
    public void convert(BaseViewHolder holder, WmsGroup item) {

        // One line per basic field value, skipping source id entries
        StringBuilder basicMsg = new StringBuilder();
        Map<String, Object> map = item.getBasicFieldsData();
        Log.e("map", map.toString());
        // Keys containing "sourceId" anywhere are skipped; every other value is appended with a
        // newline, so the text ends in one, and lines follow the map's own iteration order.
        for (String s : map.keySet()) {
            if(!s.contains("sourceId")){
                basicMsg.append(map.get(s));
                basicMsg.append("\n");
            }
        }

        // iv_checked and card_wms_group are registered as child-click targets, so their taps go to
        // onItemChildClick with the row position.
        holder.setText(R.id.tv_basicMsg,basicMsg)
                .setText(R.id.tv_format, getFormatText(item))
                .setText(R.id.tv_target_module, getTargetModuleText(item))
                .setText(R.id.tv_user, item.getUserName())
                .setText(R.id.tf_updated_time, item.getUpdateTime())
                .setImageResource(R.id.iv_checked, getCheckedIconRes(item))
                .addOnClickListener(R.id.iv_checked)
                .addOnClickListener(R.id.card_wms_group);


        final CircleImageView avatar = holder.getView(R.id.iv_user);
        IconLoader.load(mContext, avatar,
                ImageUrlUtils.getUserPhotoUrl(ModuleKeyUtils.getBaseUrl(), item.getUserId()),
                R.drawable.m18erptrdg_ic_default_color_avatar,R.color.colorPrimary);

        final ImageView ivStatus = holder.getView(R.id.iv_status);
        setStatusIcon(ivStatus, item);
        // A null mode throws NullPointerException from this switch, unlike getCheckedIconRes,
        // which checks for null.
        switch (mode){
            case UPLOAD:
                // Only groups not yet uploaded or failed are shown for upload
                final boolean validForUpload = item.getStatus() == WmsGroup.Status.NIL ||
                        item.getStatus() == WmsGroup.Status.FAIL;
                // Rows that cannot be uploaded, e.g. TICK or DRAFT, are collapsed to zero size
                // rather than removed, so data positions stay unchanged.
                setItemVisible(holder.itemView, validForUpload);
                // setGone's flag means visible: the status icon is hidden here, and the checkbox
                // shows for NIL rows but not FAIL ones.
                holder.setGone(R.id.iv_status, false);
                holder.setGone(R.id.iv_checked, item.getStatus() != WmsGroup.Status.FAIL);
                break;
            case DELETE:
                setItemVisible(holder.itemView, true);
                holder.itemView.setVisibility(View.VISIBLE);
                holder.setGone(R.id.iv_status, true);
                holder.setGone(R.id.iv_checked, true);
                break;
            default:
                // Outside UPLOAD and DELETE the status icon shows and the checkbox is hidden.
                setItemVisible(holder.itemView, true);
                holder.itemView.setVisibility(View.VISIBLE);
                holder.setGone(R.id.iv_status, true);
                holder.setGone(R.id.iv_checked, false);
                break;
        }

        // The panel shows only for FAIL or PROFAIL with a non-empty message; a FAIL group with an
        // empty message keeps it hidden.
        if((item.getStatus() == WmsGroup.Status.FAIL || item.getStatus() == WmsGroup.Status.PROFAIL) && !TextUtils.isEmpty(item.getMessage())) {
            holder.setGone(R.id.layout_message,true)
                    .setText(R.id.tv_message,item.getMessage());
        } else {
            holder.setGone(R.id.layout_message,false);
        }

        // A new listener is set on each bind and captures the current item, so a recycled view
        // resets the group it now shows.
        holder.getView(R.id.iv_clear)
                .setOnClickListener(view -> resetFailedGroup(item,view));

    }

    /**
     * Returns 0, meaning no drawable, when mode is null or is neither UPLOAD nor DELETE.
     */
    @DrawableRes
    public final int getCheckedIconRes(WmsGroup item) {
        if (mode == null) {
            return 0;
        }
        switch (mode) {
            case UPLOAD:
                return item.isUploadSelected() ? R.drawable.m18base_ic_check : R.drawable.m18base_ic_check_no;
            case DELETE:
                return item.isDeleteSelected() ? R.drawable.m18base_ic_check : R.drawable.m18base_ic_check_no;
            default:
                return 0;
        }
    }

    public final String getFormatText(WmsGroup item) {
        return item.getFormatCode();
    }

    public final String getTargetModuleText(WmsGroup item) {

        // The group's target module value is used as a message key and translated through
        // LanguageProvider.
        return LanguageProvider.getMessage(item.getTarModuleMess());
    }


    /**
     * Hiding sets GONE and zero width and height; showing restores VISIBLE, WRAP_CONTENT height
     * and MATCH_PARENT width, so a recycled view that was collapsed is restored on rebind. The
     * view must already have layout params; they are changed in place and set again so the change
     * is applied.
     */
    public final void setItemVisible(View itemView, boolean isVisible) {
        final ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (isVisible) {
            itemView.setVisibility(View.VISIBLE);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            itemView.setVisibility(View.GONE);
            params.height = 0;
            params.width = 0;
        }
        itemView.setLayoutParams(params);
    }

    /**
     * getItem gives null for an invalid position, and such taps are ignored. Only deselecting
     * calls onSelectionCleared; selecting reports nothing. Any checkbox tap redraws its row, even
     * in a mode where nothing was toggled.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        final WmsGroup group = getItem(position);
        if (group != null) {
            if (view.getId() == R.id.iv_checked) {
                switch (mode) {
                    case UPLOAD:
                        // A group with no captured data cannot be picked for upload: a toast is
                        // shown and the flag is left unchanged.
                        if (group.getWmsData().size() == 0) {
                            Toast.makeText(listener.getContext(), R.string.m18erptrdg_no_data_to_upload, Toast.LENGTH_SHORT).show();
                        } else {
                            boolean selected = !group.isUploadSelected();
                            group.setUploadSelected(selected);
                            if (!group.isUploadSelected()) {
                                listener.onSelectionCleared();
                            }
                        }
                        break;
                    case DELETE:
                        group.setDeleteSelected(!group.isDeleteSelected());
                        if (!group.isDeleteSelected()) {
                            listener.onSelectionCleared();
                        }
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

    /**
     * Only stores the mode; rows already bound keep their look until they are rebound.
     */
    public void setMode(WmsDataCaptureFragment.OperateMode mode) {
        this.mode = mode;
    }

    /**
     * TICK gets a tick in the primary colour and DRAFT a cross in dark grey; NIL, FAIL, PROFAIL
     * and any other status show no image.
     */
    public final void setStatusIcon(ImageView iv, WmsGroup item) {
        if (item.getStatus() == null) {
            iv.setImageDrawable(null);
            return;
        }
        switch (item.getStatus()) {
            case TICK:
                iv.setImageResource(R.drawable.m18erptrdg_ic_tick);
                iv.setColorFilter(mContext.getResources().getColor(R.color.colorPrimary));
                break;
            case DRAFT:
                iv.setImageResource(R.drawable.m18erptrdg_ic_cross);
                iv.setColorFilter(mContext.getResources().getColor(R.color.gray_dark));
                break;
            case NIL:
            default:
                iv.setImageDrawable(null);
                break;
        }
    }
    public void setOnCardClickListener(WmsGroupAdapter.OnCardClickListener onCardClickListener) {
        this.cardClickListener = onCardClickListener;
    }
}
