/*
 * Binds picked products to rows that show the code, description, lot number text, the quantities
 * to be picked, scanned and finalized, the base unit and a photo. The plus and minus buttons
 * change the final quantity through the PickingPresenter. All quantities are formatted with the
 * presenter's quantity precision, and each button tap redraws its row after the presenter update.
 */
package com.zaldator.m18erptrdg.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldator.m18base.custom.adapter.BaseAdapter;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.bean.pickinglist.PickingProduct;
import com.zaldator.m18mobile.LotNoUtils;
import com.zaldator.m18mobile.NumberRounding;
import com.zaldator.m18mobile.PickingPresenter;

import java.util.List;

public class PickingProductAdapter extends BaseAdapter<PickingProduct, BaseViewHolder>
        implements BaseQuickAdapter.OnItemChildClickListener {

    public PickingPresenter presenter;

    public PickingProductAdapter(@Nullable List<PickingProduct> data, PickingPresenter presenter) {
        super(R.layout.m18erptrdg_adapter_picking_product, data);
        this.presenter = presenter;
    }

    @Override
    public void convert(BaseViewHolder helper, PickingProduct item) {
        // The plus and minus buttons show only for products without lot numbers; a lot product's
        // quantities are set on its lot page.
        helper.setText(R.id.tv_code, item.getCode())
                .setText(R.id.tv_desc, item.getDesc())
                .setText(R.id.tv_lot_no, LotNoUtils.getLotNoText(item))
                .setText(R.id.tv_to_be_pick, formatQuantity(item.getToBePicked()))
                .setText(R.id.tv_scanned, formatQuantity(item.getScanned()))
                .setText(R.id.tv_finalized, formatQuantity(item.getFinalQty()))
                .setText(R.id.tv_uom, item.getBaseUnit() == null ? "" : item.getBaseUnit().getCode())
                .addOnClickListener(R.id.iv_add)
                .addOnClickListener(R.id.iv_sub)
                .setGone(R.id.iv_add, !item.isUseLotno())
                .setGone(R.id.iv_sub, !item.isUseLotno());

        ImageView iv = helper.getView(R.id.iv_product);
        // Uses the first photo link, or an empty string when there is none; the default item image
        // is set as the placeholder.
        String photoUrl = item.getPhotos() == null || item.getPhotos().isEmpty() ? "" : item.getPhotos().get(0);
        RequestBuilder<Drawable> ir = Glide.with(mContext).load(photoUrl);
        ir = ir.placeholder(R.drawable.m18erptrdg_ic_default_item);
        ir.into(iv);
    }

    /**
     * Formats a quantity with the number of decimal places the presenter sets for quantities, so
     * all three quantity columns match.
     */
    public final String formatQuantity(double qty) {
        return NumberRounding.formatNumber(qty, presenter.getQtyDecimal(), false);
    }

    /**
     * Only the plus and minus buttons are registered for clicks; a position with no item is
     * ignored.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        PickingProduct item = getItem(position);
        if (item == null) return;
        if (view.getId() == R.id.iv_add) {
            // Plus raises the final quantity by one, and the row is redrawn so the new value shows
            // at once.
            presenter.updateFinalQty(item, item.getFinalQty() + 1);
            notifyItemChanged(position);
        } else if (view.getId() == R.id.iv_sub) {
            // Minus lowers the final quantity by one but never below zero: 3 gives 2, while 1 or
            // 0.5 gives 0.
            presenter.updateFinalQty(item, item.getFinalQty() > 1 ? item.getFinalQty() - 1 : 0);
            notifyItemChanged(position);
        }
    }
}
