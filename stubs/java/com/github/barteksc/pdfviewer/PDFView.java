// Stand-in for android-pdf-viewer (com.github.barteksc:android-pdf-viewer, not served): a view that keeps the PDF file it is
// asked to show (a test can read it) and draws a plain page with the file's name; no pdfium rendering here.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.exception.PageRenderingException;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;

public class PDFView extends View {
    private File file;
    private boolean loaded;
    private Throwable loadError;
    private PdfDocument document;
    private int pageWidth;
    private int pageHeight;
    private int invalidPageColor = Color.WHITE;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setColor(Color.DKGRAY);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Which file the view shows, or null before a load. */
    public File getFile() {
        return file;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public Throwable getLoadError() {
        return loadError;
    }

    public PdfDocument getDocument() {
        return document;
    }

    public int getInvalidPageColor() {
        return invalidPageColor;
    }

    public void setInvalidPageColor(int color) {
        invalidPageColor = color;
    }

    /** A loaded document (the short name J is what the loading task calls). */
    public void loadComplete(PdfDocument document, int pageWidth, int pageHeight) {
        this.document = document;
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        this.loaded = true;
        invalidate();
    }

    public void J(PdfDocument document, int pageWidth, int pageHeight) {
        loadComplete(document, pageWidth, pageHeight);
    }

    /** A failed load (the short name K is what the loading task calls). */
    public void loadError(Throwable t) {
        this.loadError = t;
        this.loaded = false;
        invalidate();
    }

    public void K(Throwable t) {
        loadError(t);
    }

    /** A rendered part of a page arrives here; this view draws no parts. */
    public void onBitmapRendered(Object part) {
        invalidate();
    }

    public void onPageError(PageRenderingException ex) {
        loadError = ex;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(invalidPageColor);
        if (file != null) {
            canvas.drawText(file.getName(), getPaddingLeft() + 16, getPaddingTop() + paint.getTextSize() + 16, paint);
        }
    }

    /**
     * No document is opened or parsed: a file counts as loaded when it exists as a regular file,
     * and this runs at once on the calling thread, unlike the library, which decodes the PDF with
     * pdfium in a background task and renders its pages.
     */
    private void show(File file) {
        this.file = file;
        this.loaded = file != null && file.isFile();
        this.loadError = loaded ? null : new java.io.FileNotFoundException(String.valueOf(file));
        invalidate();
    }

    public class Configurator {
        private final File file;

        private Configurator(File file) {
            this.file = file;
        }

        public void load() {
            show(file);
        }

        /** The short name of load(). */
        public void f() {
            load();
        }
    }
}
