/*
 * Binds the search screen's inherited views through the parent binding, then looks up the scan
 * icon by id in the base module's resources.
 */
package com.zaldator.m18erptrdg.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import com.zaldator.m18base.R;
import com.zaldator.m18base.fragment.SearchFragment_ViewBinding;
import butterknife.internal.Utils;

public class LocationSearchFragment_ViewBinding extends SearchFragment_ViewBinding {


    /**
     * The parent binding runs first, so the inherited fields are set before ivScan.
     */
    @UiThread
    public LocationSearchFragment_ViewBinding(LocationSearchFragment target, View source) {
        super(target, source);
        target.ivScan = Utils.findOptionalViewAsType(source, R.id.iv_scan, "field 'ivScan'", ImageView.class);
    }

}
