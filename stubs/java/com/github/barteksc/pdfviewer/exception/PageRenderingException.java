// Stand-in for android-pdf-viewer (com.github.barteksc:android-pdf-viewer, not served): a page that failed to render.
package com.github.barteksc.pdfviewer.exception;

public class PageRenderingException extends Exception {
    private final int page;

    public PageRenderingException(int page, Throwable cause) {
        super(cause);
        this.page = page;
    }

    public int getPage() {
        return page;
    }
}
