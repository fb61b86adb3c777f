/*
 * Background task that opens a PDF through a DocumentSource and measures one page, then hands the
 * outcome to the PDFView on the main thread. doInBackground fills document, pageWidth and
 * pageHeight and returns any Throwable instead of throwing it. onPostExecute passes a non-null
 * Throwable to pdfView.K. Otherwise, unless the task was cancelled, it passes the document and
 * page size to pdfView.J.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.github.barteksc.pdfviewer.PDFView;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.github.barteksc.pdfviewer.source.DocumentSource;

public class PdfLoadingTask extends AsyncTask<Void, Void, Throwable> {

    public DocumentSource loader;
    public PDFView pdfView;
    public Context context;
    public String filePath;
    public PdfiumCore pdfiumCore;
    public int pageIndex;
    public PdfDocument document;
    public boolean cancelled;
    public int pageWidth, pageHeight;


    public PdfLoadingTask(DocumentSource loader,
                   String filePath,
                   PDFView pdfView,
                   PdfiumCore pdfiumCore,
                   int initialPage) {
        this.loader = loader;
        pageIndex = initialPage;
        cancelled = false;
        this.pdfView = pdfView;
        this.filePath = filePath;
        this.pdfiumCore = pdfiumCore;
        // The context comes from pdfView, so a null view fails here in the constructor.
        this.context = pdfView.getContext();
    }

    @Override
    public Throwable doInBackground(Void... params) {
        try {
            document = loader.createDocument(context, pdfiumCore, filePath);
            // The page opened and measured is the initial page given to the constructor.
            pdfiumCore.openPage(document, pageIndex);
            pageWidth = pdfiumCore.getPageWidth(document, pageIndex);
            pageHeight = pdfiumCore.getPageHeight(document, pageIndex);
            return null;
        } catch (Throwable t) {
            return t;
        }
    }

    @Override
    public void onPostExecute(Throwable t) {
        if (t != null) {
            pdfView.K(t);
            return;
        }
        if (!cancelled) {
            pdfView.J(document, pageWidth, pageHeight);
        }
    }

    @Override
    public void onCancelled() {
        cancelled = true;
    }
}
