/*
 * Opens local data behind a URI: loadData calls the subclass's openData with the application's
 * ContentResolver and keeps the result, so close() can later release it through closeData. The URI
 * string serves as the id, and cancel does nothing.
 */
package com.zaldator.m18mobile;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class LocalUriFetcher<T> implements ResourceFetcher<T> {

  public final Uri uri;
  public T data;
  public final Context context;

  public LocalUriFetcher(Context context, Uri uri) {
    this.context = context.getApplicationContext();
    this.uri = uri;
  }

  @Override
  public void cancel() {
    // Do nothing.
  }

  public abstract void closeData(T data) throws IOException;

  @Override
  public String getId() {
    return uri.toString();
  }

  @Override
  public final T loadData(LoadPriority priority) throws Exception {
    ContentResolver contentResolver = context.getContentResolver();
    data = openData(uri, contentResolver);
    return data;
  }

  public abstract T openData(Uri uri, ContentResolver contentResolver) throws FileNotFoundException;

  @Override
  public void close() {
    if (data != null) {
      try {
        closeData(data);
      } catch (IOException e) {
        // A failure to close is only logged, and only when verbose logging is on for this tag; it
        // is never thrown.
        if (Log.isLoggable("LocalUriFetcher", Log.VERBOSE)) {
          Log.v("LocalUriFetcher", "failed to close data", e);
        }
      }
    }
  }
}
