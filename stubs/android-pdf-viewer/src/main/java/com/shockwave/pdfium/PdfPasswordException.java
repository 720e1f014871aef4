// Stand-in for the exception of the same name in the pdfium-android library (its native code can't run here).
package com.shockwave.pdfium;

import java.io.IOException;

/** A document needs a password, or the one given is wrong. */
public class PdfPasswordException extends IOException {
    public PdfPasswordException() {
        super();
    }

    public PdfPasswordException(String message) {
        super(message);
    }
}
