/*
 * Shows a PDF file passed in the launch bundle, with a back button, the file name as title and an
 * optional share button. initData checks the file and decides sharing, then initView wires the
 * buttons and starts loading. Load errors come back to onError. A password error opens a dialog:
 * submit retries the load with the typed password, and cancel closes the screen. The dialog
 * therefore repeats until a password works or the user cancels.
 */
package com.zaldator.m18base.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.zaldator.m18base.R;
import com.zaldator.m18base.R2;
import com.zaldator.m18base.base.m18.M18Activity;
import com.zaldator.m18mobile.DialogBuilder;
import com.zaldator.m18mobile.FilePartFactory;
import com.shockwave.pdfium.PdfPasswordException;

import java.io.File;

public class PdfPreviewActivity extends M18Activity implements OnLoadCompleteListener, OnErrorListener {

    @BindView(R2.id.iv_back)
    public ImageView ivBack;
    @BindView(R2.id.tv_title)
    public TextView tvTitle;
    @BindView(R2.id.view_pdf)
    public PDFView viewPdf;
    @BindView(R2.id.iv_share)
    public ImageView ivShare;

    public File file;
    public boolean shareEnabled;
    public boolean passwordError;

    @Override
    public void bindConfig() {
    }

    @Override
    public void initData(Bundle bundle) {
        file = (File) bundle.getSerializable("file");

        // A missing path or a directory cannot be rendered, so the screen closes and the share
        // flag keeps its default of false.
        if (file == null
                || (!file.exists() || file.isDirectory())) {
            finish();
            return;
        }

        // Sharing needs both the extra, which defaults to true when absent, and no restriction
        // from FilePartFactory; for example enableShare=false hides the button whatever the file.
        shareEnabled = bundle.getBoolean("enableShare", true);
        shareEnabled = !FilePartFactory.isShareRestricted(this, file) && shareEnabled;
    }

    @Override
    public void initView() {
        ivBack.setOnClickListener(this::onBackClick);
        tvTitle.setText(file.getName());

        // INVISIBLE keeps the button's space in the layout even when sharing is off.
        ivShare.setVisibility(shareEnabled ? View.VISIBLE : View.INVISIBLE);
        ivShare.setOnClickListener(this::onShareClick);

        loadPdf();
    }

    public final void loadPdf() {
        // This activity is registered as both load and error listener, so a failure of this first
        // attempt arrives in onError.
        PDFView.Configurator configurator = viewPdf.fromFile(file);
        configurator.onLoad(this);
        configurator.onError(this);
        configurator.load();
    }

    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    public void onError(Throwable t) {
        // Only password failures are handled; any other load error leaves the view as it is.
        if (t instanceof PdfPasswordException) {
            showPasswordDialog();
        }
    }

    private void onBackClick(View v) {
        onBackPressedSupport();
    }

    private void onShareClick(View v) {
        FilePartFactory.shareFile(this, file);
    }

    @Override
    public int onBindLayoutID() {
        return R.layout.m18base_activity_pdf_preview;
    }

    public final void loadPdfWithPassword(String password) {
        PDFView.Configurator configurator = viewPdf.fromFile(file);

        // Same chain as loadPdf plus the password, and this activity is again the error listener,
        // so a wrong password ends in onError and opens a new dialog.
        configurator.password(password);
        configurator.onLoad(this);
        configurator.onError(this);
        configurator.load();
    }

    public final void showPasswordDialog() {
        DialogBuilder builder = new DialogBuilder();

        builder.title(R.string.m18base_hint_password);
        // passwordError is false until the first submit, so the first prompt asks for the password
        // and every later one says it was wrong.
        builder.content(!passwordError
                ? R.string.m18base_message_enter_password
                : R.string.m18base_message_incorrect_password);
        builder.input(getString(R.string.m18base_hint_password), "",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, true, false,
                this::onPasswordSubmit);
        builder.positiveText(R.string.m18base_btn_submit);
        builder.onNegative(this::onPasswordCancel);
        builder.build(this).show();
    }

    private void onPasswordSubmit(MaterialDialog dialog, CharSequence charSequence) {
        // The text is read from the dialog's own input field rather than from the callback
        // argument.
        CharSequence password = DialogInputExtKt.getInputField(dialog).getText();

        // Set before the retry so that, if this password fails, the next dialog shows the
        // incorrect-password message.
        passwordError = true;
        loadPdfWithPassword(password.toString());
    }

    private void onPasswordCancel(MaterialDialog dialog) {
        finish();
    }
}
