/*
 * Adapter that binds Module items, giving each row an icon, a localized module name and a badge
 * count. bindIcon chooses between a local icon and a server image. If either server icon name is
 * set, the image is loaded through Glide and greyed out for modules the app does not support.
 * Otherwise it uses the resource id, or the app drawable when that id is 0. The schedule module
 * also shows today's day of the month when the default theme is in use.
 */
package com.zaldator.m18core.adapter;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18core.R;
import com.zaldator.m18mobile.AppSession;
import com.zaldator.m18mobile.DateUtil;
import com.zaldator.m18mobile.ModuleRegistry;
import com.zaldator.m18mobile.NetworkConfig;
import com.zaldator.m18mobile.UrlUtils;

import java.util.List;

public class ModuleAdapter extends BaseQuickAdapter<com.zaldator.m18core.model.Module, BaseViewHolder> {

    public ModuleAdapter(@Nullable List<com.zaldator.m18core.model.Module> data) {
        super(R.layout.m18core_adapter_module, data);
    }

    @Override
    public void convert(BaseViewHolder helper, com.zaldator.m18core.model.Module item) {
        this.bindIcon(helper, item);

        helper.setText(R.id.tv_content, ModuleRegistry.INSTANCE.getLocalizedModuleName(item));
        TextView tvMessage = helper.getView(R.id.tv_message);
        // Counts above 99 are capped, so 150 shows 99+ and 7 shows 7; zero or less hides the badge
        // with INVISIBLE, so the row keeps its layout size.
        if (item.getBadge() > 0) {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(item.getBadge() > 99 ? "99+" : String.valueOf(item.getBadge()));
        } else tvMessage.setVisibility(View.INVISIBLE);
    }

    // Shows the icon in grey when the module is not supported by the app
    public final void loadIcon(ImageView imageView, String url, boolean supportApp) {
        if (supportApp) {
            // Clearing the filter stops a recycled row that was greyed out from staying grey.
            imageView.setColorFilter(null);
        } else {
            ColorMatrix cm = new ColorMatrix();
            // Saturation 0 turns the colour matrix into a greyscale filter.
            cm.setSaturation(0);
            ColorMatrixColorFilter grayscaleFilter = new ColorMatrixColorFilter(cm);
            imageView.setColorFilter(grayscaleFilter);
        }
        Glide.with(mContext).load(url).into(imageView);
    }

    public final void bindIcon(BaseViewHolder helper, com.zaldator.m18core.model.Module item) {
        ImageView imageView = helper.getView(R.id.view_round);
        TextView tvDate = helper.getView(R.id.tv_date);

        // Reset to GONE on every bind so that a recycled view from the schedule row does not keep
        // showing the date.
        tvDate.setVisibility(View.GONE);

        if (TextUtils.isEmpty(item.getSimpleIcon()) && TextUtils.isEmpty(item.getFashionIcon())) {
            // Local icons are never greyed, so a filter left by a recycled row is cleared.
            imageView.setColorFilter(null);
            int id = item.getIcon();
            // A resource id of 0 means there is no local icon, so the app drawable is used.
            if (id != 0) {
                imageView.setImageResource(id);
                if (item.getModule().equals(ModuleNode.SCHEDULE.getCode())) {
                    if (AppSession.usesDefaultTheme()) {
                        tvDate.setVisibility(View.VISIBLE);
                    } else {
                        tvDate.setVisibility(View.GONE);
                    }
                    // Pattern dd gives a two-digit day, so the 5th shows 05; the text is set even
                    // when the date view stays hidden.
                    tvDate.setText(DateUtil.format(System.currentTimeMillis(), "dd"));
                }
            } else {
                imageView.setImageDrawable(item.getAppIcon());
            }
        } else {
            // The simple icon is used only under the default theme and only when it is non-empty;
            // in every other case the fashion icon name is used, whatever its value.
            String url = AppSession.usesDefaultTheme() && !TextUtils.isEmpty(item.getSimpleIcon()) ? UrlUtils.getImageUrl(NetworkConfig.getInstance().getBaseUrl(), item.getSimpleIcon()) : UrlUtils.getImageUrl(NetworkConfig.getInstance().getBaseUrl(), item.getFashionIcon());
            loadIcon(imageView, url, item.isAppSupported());
        }
    }
}
