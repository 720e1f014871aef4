package com.zaldator.m18mobile;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;
import androidx.core.provider.FontsContractCompat;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads font data into memory-mapped ByteBuffers, either from a raw resource through a temp file
 * or directly from a content URI.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class FontFileUtil {

  /**
   * Accepts null and swallows close errors, so a failed close in a finally block cannot replace
   * the method's result.
   */
  public static void closeQuietly(Closeable stream) {
    if (stream != null) {
      try {
        stream.close();
      } catch (IOException ignored) {
      }
    }
  }

  /**
   * Create a temp file, read the file and convert to a ByteBuffer, and return it. Returns null if
   * the file is failed to be created or failed to read.
   */
  @RequiresApi(19)
  @Nullable
  public static ByteBuffer loadTempFontBuffer(Context context,
      Resources resources, int resId) {
    File tmpFile = FontFileUtil.createTempFile(context);
    if (tmpFile == null) {
      return null;
    }
    try {
      if (!FontFileUtil.copyResourceToFile(tmpFile, resources, resId)) {
        return null;
      }
      // The mapping stays readable after the file is deleted in the finally block, because on
      // Linux an existing mmap outlives the unlink.
      return mapFileToBuffer(tmpFile);
    } finally {
      tmpFile.delete();
    }
  }

  /**
   * Copies a raw resource into the given file. Returns false if the file is failed to write.
   */
  public static boolean copyResourceToFile(
      File file, Resources resources, int resId) {
    InputStream in = null;
    try {
      in = resources.openRawResource(resId);
      return writeStreamToFile(file, in);
    } finally {
      closeQuietly(in);
    }
  }

  /**
   * Copies an input stream into the given file. Returns false if the file is failed to write.
   */
  public static boolean writeStreamToFile(File file, InputStream in) {
    FileOutputStream out = null;
    // Disk writes are allowed on this thread for the copy. The previous policy is restored in
    // finally even on error.
    StrictMode.ThreadPolicy prevPolicy = StrictMode.allowThreadDiskWrites();
    try {
      // false truncates any existing content instead of appending.
      out = new FileOutputStream(file, false);
      byte[] buffer = new byte[1024];
      int readLen;
      while ((readLen = in.read(buffer)) != -1) {
        out.write(buffer, 0, readLen);
      }
      return true;
    } catch (IOException e) {
      Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: "
          + e.getMessage());
      return false;
    } finally {
      closeQuietly(out);
      StrictMode.setThreadPolicy(prevPolicy);
    }
  }

  /**
   * Create temp file to cache directory.
   */
  @Nullable
  public static File createTempFile(Context context) {
    File cacheDir = context.getCacheDir();
    if (cacheDir == null) {
      return null;
    }
    // Process and thread IDs keep concurrent callers on separate names. Up to 100 suffixes are
    // tried, e.g. ".font1234-1240-0" to ".font1234-1240-99", and null is returned when all are
    // taken or fail.
    String prefix = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-";
    // Check up to 100 times for non-existent files.
    for (int i = 0; i < 100; ++i) {
      File file = new File(cacheDir, prefix + i);
      try {
        // createNewFile only succeeds when the name did not exist, so false means try the next
        // suffix.
        if (file.createNewFile()) {
          return file;
        }
      } catch (IOException e) {
        continue;
      }
    }
    return null;
  }

  /**
   * Maps the content behind the given uri into a read-only ByteBuffer.
   *
   * @return a bytebuffer or null if the content cannot be opened or read
   */
  @Nullable
  @RequiresApi(19)
  public static ByteBuffer mapUriToBuffer(
      Context context, @Nullable CancellationSignal cancellationSignal, Uri uri) {
    try {
      ContentResolver resolver = context.getContentResolver();
      // The descriptor and stream are closed on exit; the returned mapping remains valid after
      // that.
      try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "r", cancellationSignal)) {
        if (pfd == null) {
          return null;
        }
        try (FileInputStream fis = new FileInputStream(pfd.getFileDescriptor())) {
          FileChannel channel = fis.getChannel();
          long size = channel.size();
          return channel.map(FileChannel.MapMode.READ_ONLY, 0, size);
        }
      }
    } catch (IOException e) {
      return null;
    }
  }

  /**
   * Maps a file into a read-only ByteBuffer. Returns null if the file cannot be read.
   *
   * @param file File to be mapped
   * @return ByteBuffer of font data
   */
  @Nullable
  @RequiresApi(19)
  public static ByteBuffer mapFileToBuffer(File file) {
    try (FileInputStream fis = new FileInputStream(file)) {
      FileChannel channel = fis.getChannel();
      long size = channel.size();
      return channel.map(FileChannel.MapMode.READ_ONLY, 0, size);
    } catch (IOException e) {
      return null;
    }
  }

  @NonNull
  @RequiresApi(19)
  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public static Map<Uri, ByteBuffer> buildFontBufferMap(@NonNull Context context,
      @NonNull FontsContractCompat.FontInfo[] fonts,
      @Nullable CancellationSignal cancellationSignal) {
    Map<Uri, ByteBuffer> buffers = new HashMap<>();
    for (FontsContractCompat.FontInfo font : fonts) {
      // Entries with a nonzero result code get neither a buffer nor a map key.
      if (font.getResultCode() != 0) {
        continue;
      }
      Uri uri = font.getUri();
      // Each URI is mapped once. A failed mapping stores null under its URI, and containsKey still
      // prevents a retry.
      if (!buffers.containsKey(uri)) {
        buffers.put(uri, FontFileUtil.mapUriToBuffer(context, cancellationSignal, uri));
      }
    }
    // Callers receive a read-only view.
    return Collections.unmodifiableMap(buffers);
  }
}
