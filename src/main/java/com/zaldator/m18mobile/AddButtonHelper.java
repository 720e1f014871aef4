/*
 * Sets the trade forms' add button to the add icon and labels it, for accessibility, with the
 * title of the tab it adds to.
 */
package com.zaldator.m18mobile;

import android.content.Context;
import android.widget.ImageView;

import com.zaldator.m18erptrdg.R;

/** The trade forms' add button: what it adds on the lines tab and on the discount/charge tab. */
public final class AddButtonHelper {
    private AddButtonHelper() {
    }

    public static void showForFooter(Context context, ImageView button) {
        button.setImageResource(R.drawable.m18base_ic_action_add);
        // The lines tab uses the sales order's tab title; the quotation variant below uses the
        // quotation's.
        button.setContentDescription(context.getString(R.string.m18erptrdg_tab_sales_order));
    }

    public static void showForCharge(Context context, ImageView button) {
        button.setImageResource(R.drawable.m18base_ic_action_add);
        button.setContentDescription(context.getString(R.string.m18erptrdg_tab_discount_charge));
    }

    public static void showForQuotationFooter(Context context, ImageView button) {
        button.setImageResource(R.drawable.m18base_ic_action_add);
        button.setContentDescription(context.getString(R.string.m18erptrdg_tab_sales_quotation));
    }

    public static void showForQuotationCharge(Context context, ImageView button) {
        // The quotation's charge tab shares the order's label.
        showForCharge(context, button);
    }
}
