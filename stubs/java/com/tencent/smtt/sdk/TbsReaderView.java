// Stand-in for Tencent X5 web SDK (TBS): the document reader view; without the X5 core it can open no document, so preOpen answers false.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * The real reader renders office/PDF files with the X5 core's reader plugin. That plugin is not here, so
 * {@link #preOpen} reports that no type can be opened and callers take their "open with another app" path.
 */
public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private final ReaderCallback callback;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        this.callback = callback;
    }

    public boolean preOpen(String fileExtension, boolean downloadPlugin) {
        return false;
    }

    /**
     * Does nothing in this stub; the real reader shows the file named in the bundle.
     */
    public void openFile(Bundle params) {}

    public void onStop() {}
}
