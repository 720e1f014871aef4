// Stand-in for the listener of the same name in com.github.barteksc:android-pdf-viewer (not served here).
package com.github.barteksc.pdfviewer.listener;

/** Told the page count once a document is open. */
public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
