// Stand-in for PictureSelector (not served by any registry): reading the picked files from a result intent.
package com.luck.picture.lib;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private final Fragment fragment;

    private PictureSelector(Fragment fragment) {
        this.fragment = fragment;
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment);
    }

    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(fragment, chooseMode);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        if (data == null) return new ArrayList<>();
        ArrayList<LocalMedia> result = data.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
        if (result == null) {
            // An answer of the system content picker: the picked item's address
            result = new ArrayList<>();
            Uri uri = data.getData();
            if (uri != null) {
                // Only the single address from getData is read, so several files picked at once
                // are not returned, and size, width, height and date stay 0, unlike the library's
                // results.
                result.add(new LocalMedia(uri.toString(), uri.toString(), uri.getLastPathSegment(), data.getType(),
                        0, 0, 0, 0));
            }
        }
        return result;
    }

    public static Intent putIntoResult(List<LocalMedia> medias) {
        return new Intent().putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, new ArrayList<>(medias));
    }
}
