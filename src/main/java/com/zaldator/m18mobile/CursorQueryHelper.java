/*
 * Runs a ContentResolver query that an androidx CancellationSignal can cancel. From API 16 the
 * underlying platform signal goes into the query, and a platform cancellation is rethrown as the
 * androidx OperationCanceledException, so callers catch a single type. On older releases
 * cancellation is checked only once, before the query starts.
 */
package com.zaldator.m18mobile;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.OperationCanceledException;

public final class CursorQueryHelper {
    public static Cursor queryWithSignal(ContentResolver contentResolver, Uri uri, String[] strArr, String str, String[] strArr2, String str2, androidx.core.os.CancellationSignal cancelSignalProvider) {
        if (Build.VERSION.SDK_INT >= 16) {
            try {
                // A null provider passes a null signal, which makes the query uncancellable.
                return contentResolver.query(uri, strArr, str, strArr2, str2, cancelSignalProvider != null ? (CancellationSignal) cancelSignalProvider.getCancellationSignalObject() : null);
            } catch (Exception e) {
                if (e instanceof OperationCanceledException) {
                    throw new androidx.core.os.OperationCanceledException();
                }
                // Other failures propagate unchanged; precise rethrow lets this compile without
                // the method declaring Exception.
                throw e;
            }
        } else {
            if (cancelSignalProvider != null) {
                cancelSignalProvider.throwIfCanceled();
            }
            return contentResolver.query(uri, strArr, str, strArr2, str2);
        }
    }
}
