/*
 * Hands a list of media items to a host, which reports the chosen list back through a callback.
 */
package com.zaldator.m18mobile;

import android.content.Context;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public interface MediaSelectCallbackHost {
  void selectMedia(Context context, List<LocalMedia> medias, ResultCallback2<List<LocalMedia>> callback);
}
