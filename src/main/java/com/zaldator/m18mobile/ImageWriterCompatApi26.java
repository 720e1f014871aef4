/*
 * Creates an ImageWriter with an explicit image format by calling ImageWriter.newInstance(Surface,
 * int, int) through reflection. The static block looks the method up once at class load and only
 * logs if it is missing; newInstance then invokes that cached method for each request.
 */
package com.zaldator.m18mobile;

import android.media.ImageWriter;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.util.Preconditions;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@RequiresApi(26)
public final class ImageWriterCompatApi26 {
  public static Method sNewInstanceMethod = null;

  static {
    try {
      sNewInstanceMethod = ImageWriter.class.getMethod("newInstance", new Class[]{Surface.class, Integer.TYPE, Integer.TYPE});
    } catch (NoSuchMethodException e) {
      Log.i("ImageWriterCompatApi26", "Unable to initialize via reflection.", e);
    }

  }

  @NonNull
  public static ImageWriter newInstance(@NonNull Surface surface, @IntRange(from = 1L) int maxImages, int userFormat) {
    // On API 26 and above, an access or invocation failure is rethrown as a RuntimeException
    // carrying that cause; below 26 it throws at once with no cause.
    if (Build.VERSION.SDK_INT >= 26) {
      Throwable t = null;

      try {
        Object rval = sNewInstanceMethod.invoke((Object)null, surface, maxImages, userFormat);
        // A null result from the platform call fails here instead of being returned.
        Preconditions.checkNotNull(rval);
        return (ImageWriter) rval;
      } catch (IllegalAccessException e) {
        t = e;
      } catch (InvocationTargetException e) {
        t = e;
      }

      throw new RuntimeException("Unable to invoke newInstance(Surface, int, int) via reflection.", t);
    } else {
      throw new RuntimeException("Unable to invoke newInstance(Surface, int, int) via reflection.", null);
    }
  }
}
