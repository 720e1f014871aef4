// Stand-in for PDFView of com.github.barteksc:android-pdf-viewer, which no registry here serves (and whose
// pdfium native code can't run under Robolectric). Only the members the app calls: fromFile(File) and the
// Configurator's password, onLoad, onError and load, plus getPageCount. Apache PDFBox opens the file (so a
// protected file, or a wrong password, comes back through onError as PdfPasswordException, as pdfium reports
// it); pages are drawn with android.graphics.pdf.PdfRenderer where it opens the file, else with PDFBox.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.shockwave.pdfium.PdfPasswordException;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Shows the pages of a PDF file one under another in a vertical scroll. */
public class PDFView extends RelativeLayout {

    /** Widest page bitmap drawn, in pixels. */
    private static final int MAX_PAGE_WIDTH = 1080;
    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "PDFView-loader");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LinearLayout pages;
    private int pageCount;
    /** Counts load() calls, so a slower earlier load does not overwrite a later one. */
    private int loadCount;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        ScrollView scroll = new ScrollView(context);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(pages, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Pages of the document shown last; 0 before one is open. */
    public int getPageCount() {
        return pageCount;
    }

    private void show(List<Bitmap> bitmaps) {
        pages.removeAllViews();
        for (Bitmap bitmap : bitmaps) {
            ImageView page = new ImageView(getContext());
            page.setAdjustViewBounds(true);
            page.setImageBitmap(bitmap);
            pages.addView(page, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        pageCount = bitmaps.size();
    }

    /** Opens the file off the main thread; the listeners are called on the main thread. */
    public class Configurator {
        private final File file;
        private String password;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnErrorListener onErrorListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            this.onErrorListener = onErrorListener;
            return this;
        }

        public void load() {
            final int load = ++loadCount;
            LOADER.execute(() -> {
                try {
                    List<Bitmap> bitmaps = render(file, password);
                    mainHandler.post(() -> {
                        if (load != loadCount) return;
                        show(bitmaps);
                        if (onLoadCompleteListener != null) onLoadCompleteListener.loadComplete(bitmaps.size());
                    });
                } catch (Throwable t) {
                    mainHandler.post(() -> {
                        if (load == loadCount && onErrorListener != null) onErrorListener.onError(t);
                    });
                }
            });
        }
    }

    private static List<Bitmap> render(File file, String password) throws Exception {
        try (PDDocument document = Loader.loadPDF(file, password == null ? "" : password)) {
            int count = document.getNumberOfPages();
            List<Bitmap> bitmaps = document.isEncrypted() ? null : renderWithPdfRenderer(file, count);
            if (bitmaps == null) {
                bitmaps = new ArrayList<>();
                PDFRenderer renderer = new PDFRenderer(document);
                for (int i = 0; i < count; i++) {
                    float scale = Math.min(2f, MAX_PAGE_WIDTH / Math.max(1f, document.getPage(i).getMediaBox().getWidth()));
                    BufferedImage image = renderer.renderImage(i, scale, ImageType.ARGB);
                    int w = image.getWidth(), h = image.getHeight();
                    bitmaps.add(Bitmap.createBitmap(image.getRGB(0, 0, w, h, null, 0, w), w, h, Bitmap.Config.ARGB_8888));
                }
            }
            return bitmaps;
        } catch (InvalidPasswordException e) {
            throw new PdfPasswordException(e.getMessage());
        }
    }

    /** Null when the platform renderer can't open the file or sees another page count. */
    private static List<Bitmap> renderWithPdfRenderer(File file, int count) {
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            if (count == 0 || renderer.getPageCount() != count) return null;
            List<Bitmap> bitmaps = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    float scale = Math.min(2f, MAX_PAGE_WIDTH / (float) Math.max(1, page.getWidth()));
                    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(page.getWidth() * scale)),
                            Math.max(1, Math.round(page.getHeight() * scale)), Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    bitmaps.add(bitmap);
                }
            }
            return bitmaps;
        } catch (Throwable t) {
            return null;
        }
    }
}
