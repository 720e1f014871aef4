/*
 * Looks up the back, title, PDF and share views by id in the given root and assigns them to the
 * activity's public fields. Utils.findRequiredViewAsType throws when a view is missing or of
 * another type, naming the quoted field in its message.
 */
package com.zaldator.m18base.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.github.barteksc.pdfviewer.PDFView;
import com.zaldator.m18base.R;
import butterknife.internal.Utils;

public class PdfPreviewActivity_ViewBinding implements Unbinder {

    @UiThread
    public PdfPreviewActivity_ViewBinding(PdfPreviewActivity target, View source) {
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.viewPdf = Utils.findRequiredViewAsType(source, R.id.view_pdf, "field 'viewPdf'", PDFView.class);
        target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
