/*
 * Shows an image file passed in the launch bundle in a zoomable view, with a back button, the file
 * name as title and a share button. initData checks the file and decides sharing from the
 * enableShare extra and FilePartFactory. initView then wires the buttons and has Glide load the
 * file through a FileProvider content URI.
 */
package com.zaldator.m18base.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import com.zaldator.m18base.R;
import com.zaldator.m18base.R2;
import com.zaldator.m18base.base.m18.M18Activity;
import com.zaldator.m18base.custom.view.PinchImageView;
import com.zaldator.m18mobile.ActivityCleaner;
import com.zaldator.m18mobile.FilePartFactory;

import java.io.File;

public class PicturePreviewActivity extends M18Activity {

    @BindView(R2.id.iv_back)
    public ImageView ivBack;
    @BindView(R2.id.tv_title)
    public TextView tvTitle;
    @BindView(R2.id.iv_share)
    public ImageView ivShare;
    @BindView(R2.id.piv_image)
    public PinchImageView pivImage;

    public File file;
    public boolean shareEnabled;

    @Override
    public void bindConfig() {
    }

    @Override
    public void initData(Bundle bundle) {
        file = (File) bundle.getSerializable("file");

        // As on the PDF screen, a missing path or a directory cannot be shown, so the screen closes.
        if (file == null || !file.exists() || file.isDirectory()) {
            finish();
            return;
        }

        // The extra defaults to true, and a restriction from FilePartFactory turns sharing off
        // whatever the extra says.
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

        // The image is loaded from a content URI built by getFileUri rather than from the raw file
        // path.
        Glide.with(this).load(getFileUri()).into(pivImage);
    }

    private void onBackClick(View v) {
        onBackPressedSupport();
    }

    private void onShareClick(View v) {
        FilePartFactory.shareFile(this, file);
    }

    @Override
    public int onBindLayoutID() {
        return R.layout.m18base_activity_picture_preview;
    }

    public final Uri getFileUri() {
        // FileProvider.getUriForFile throws IllegalArgumentException when the file lies outside
        // the paths configured for that authority.
        return FileProvider.getUriForFile(this,
                ActivityCleaner.getAuthority(),
                file);
    }
}
