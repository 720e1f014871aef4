// Stand-in for PictureSelector (not served by any registry): the picker's options; forResult opens the
// system content picker for the chosen media kind, and its answer is read by obtainMultipleResult.
package com.luck.picture.lib;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;

public final class PictureSelectionModel {

    private final Fragment fragment;
    private final int chooseMode;
    private ImageEngine imageEngine;
    private boolean camera;
    private int maxSelectNum = 9;

    PictureSelectionModel(Fragment fragment, int chooseMode) {
        this.fragment = fragment;
        this.chooseMode = chooseMode;
    }

    public PictureSelectionModel imageEngine(ImageEngine engine) {
        this.imageEngine = engine;
        return this;
    }

    public PictureSelectionModel isCamera(boolean enable) {
        this.camera = enable;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(PictureMimeType.toFilter(chooseMode));
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectNum > 1);
        fragment.startActivityForResult(intent, requestCode);
    }
}
