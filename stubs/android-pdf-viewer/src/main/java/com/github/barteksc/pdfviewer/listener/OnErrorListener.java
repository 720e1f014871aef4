// Stand-in for the listener of the same name in com.github.barteksc:android-pdf-viewer (not served here).
package com.github.barteksc.pdfviewer.listener;

/** Told why a document could not be opened. */
public interface OnErrorListener {
    void onError(Throwable t);
}
