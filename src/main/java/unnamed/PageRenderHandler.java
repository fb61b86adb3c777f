/*
 * Renders PDF page regions into bitmaps on the handler's looper and hands them to the PDFView on
 * its own thread. enqueuePage wraps the request in a RenderTask message, and handleMessage calls
 * renderPage. renderPage opens each page at most once, builds a bitmap of the task's size and maps
 * the requested bounds onto it with calculateMatrix before drawing. pause makes finished bitmaps
 * get recycled instead of delivered.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseBooleanArray;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.exception.PageRenderingException;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

/**
 * 异步渲染
 */
public class PageRenderHandler extends Handler {
  public static final String TAG = PageRenderHandler.class.getName();

  public RectF pageBounds = new RectF();
  public Rect pageRect = new Rect();
  public Matrix pageMatrix = new Matrix();

  public PDFView pdfView;
  public PdfiumCore pdfiumCore;
  public PdfDocument pdfDocument;
  /**
   * Page index to open outcome: true after a successful open, false after a failed one, absent if
   * never tried.
   */
  public final SparseBooleanArray openedPages = new SparseBooleanArray();

  public boolean paused = false;
  
  public PageRenderHandler(final Looper looper, PDFView pdfView, PdfiumCore pdfiumCore, PdfDocument pdfDocument) {
    super(looper);
    this.pdfView = pdfView;
    this.pdfiumCore = pdfiumCore;
    this.pdfDocument = pdfDocument;
  }

  public void enqueuePage(int pageUserId,int pageIndex, float width, float height, RectF bounds, boolean annotationRendering,
                               int rotation, boolean flipHorizontal, boolean flipVertical) {
    RenderTask task = new RenderTask(width, height, bounds, pageUserId, pageIndex, annotationRendering, rotation, flipHorizontal, flipVertical);
    // Message code 1 carries the task as its object; handleMessage does not check the code.
    Message msg = this.obtainMessage(1, task);
    this.sendMessage(msg);
  }

  /**
   * bounds are fractions of the whole page; e.g. w=1000, h=2000 and bounds (0.5, 0.25, 1.0, 0.75)
   * map the page to (-1000, -1000, 1000, 3000), so the page is drawn at 2000x4000, shifted so that
   * the chosen region fills the bitmap.
   */
  public final void calculateMatrix(int w, int h, RectF bounds) {
    pageMatrix.reset();
    // Move to left / top of page
    pageMatrix.postTranslate(-bounds.left * w, -bounds.top * h);
    // 按所占比例进行缩放
    pageMatrix.postScale(1 / bounds.width(), 1 / bounds.height());

    pageBounds.set(0, 0, w, h);
    pageMatrix.mapRect(pageBounds);
    pageBounds.round(pageRect);
  }

  public final BitmapTile renderPage(RenderTask task) throws PageRenderingException {

      // A page that failed to open is not retried: only the first task throws, and later ones find
      // false and get a bitmap filled with the invalid-page color.
      if (openedPages.indexOfKey(task.pageIndex) < 0) {
        try {
          pdfiumCore.openPage(pdfDocument, task.pageIndex);
          openedPages.put(task.pageIndex, true);
        } catch (Exception e) {
          openedPages.put(task.pageIndex, false);
          throw new PageRenderingException(task.pageIndex, e);
        }
      }

      // Sizes are rounded, so a width of 0.4 becomes 0; createBitmap then rejects it, the method
      // returns null, and handleMessage skips it.
      int w = Math.round(task.width);
      int h = Math.round(task.height);
      Bitmap render;
      try {
        // 如果启用alpha
        render = Bitmap.createBitmap(w, h, task.useArgb?Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
        return null;
      }

      calculateMatrix(w, h, task.bounds);

      if (openedPages.get(task.pageIndex)) {
        pdfiumCore.renderPageBitmap(pdfDocument, render, task.pageIndex,
                pageRect.left,pageRect.top,  pageRect.width(), pageRect.height(), task.annotationsEnabled);
      } else {
        render.eraseColor(pdfView.getInvalidPageColor());
      }
      return new BitmapTile(task.pageUserId,task.pageIndex, render, task.width, task.height, task.bounds, task.annotationRendering, task.rotation);
  }

  @Override
  public void handleMessage(Message message) {
    RenderTask task = (RenderTask) message.obj;
    try {
      final BitmapTile renderedPage = renderPage(task);
      if (renderedPage != null) {
        // While paused nobody receives the tile, so its bitmap is recycled right away.
        if (!paused) {
          pdfView.post(new Runnable() {
            @Override
            public void run() {
              pdfView.onBitmapRendered(renderedPage);
            }
          });
        } else {
          renderedPage.getBitmap().recycle();
        }
      }

    } catch (final PageRenderingException ex) {
      // Errors are reported on the PDFView's thread, as successful tiles are.
      pdfView.post(new Runnable() {
        @Override
        public void run() {
          pdfView.onPageError(ex);
        }
      });
    }
  }

  public void pause() {
    paused = true;
  }

  public void resume() {
    paused = false;
  }

  public class RenderTask {
    public float width, height;

    public RectF bounds;

    public int pageIndex;
    public int pageUserId;
    public boolean annotationRendering;
    public int rotation;
    public boolean useArgb;
    public boolean annotationsEnabled;

    public RenderTask(float width, float height, RectF bounds, int pageUserId, int pageIndex, boolean annotationRendering,
               int rotation,boolean useArgb, boolean annotationsEnabled) {
      this.pageIndex = pageIndex;
      this.width = width;
      this.height = height;
      this.bounds = bounds;
      this.pageUserId = pageUserId;
      this.annotationRendering = annotationRendering;
      this.rotation = rotation;
      this.useArgb = useArgb;
      this.annotationsEnabled = annotationsEnabled;
    }
  }
}
