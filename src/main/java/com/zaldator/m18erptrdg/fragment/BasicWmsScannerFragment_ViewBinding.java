/*
 * Fills the scanner fragment's four view fields from its inflated layout by id. Each lookup is
 * optional, so a missing id leaves that field null, while a view of another type throws with the
 * quoted field name.
 */
package com.zaldator.m18erptrdg.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.zaldator.m18erptrdg.R;
import butterknife.internal.Utils;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class BasicWmsScannerFragment_ViewBinding implements Unbinder {


    /**
     * Runs on the UI thread and keeps no state, which is why unbind below has nothing to clear.
     */
    @UiThread
    public BasicWmsScannerFragment_ViewBinding(BasicWmsScannerFragment target, View source) {
        target.ivBack = Utils.findOptionalViewAsType(source, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
        target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.viewScanner = Utils.findOptionalViewAsType(source, R.id.view_scanner, "field 'viewScanner'", ZXingScannerView.class);
        target.groupScanner = Utils.findOptionalViewAsType(source, R.id.group_scanner, "field 'groupScanner'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
    }
}
