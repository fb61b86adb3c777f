// Stand-in for PictureSelector (io.github.lucksiege:pictureselector, not served): opens the gallery or the preview. Here no gallery is shown: a pick stays pending until a test hands media in
// with deliverResult(...) or cancels it with cancelPending().
package com.luck.picture.lib.basic;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

public final class PictureSelector {
    private static PictureSelectionModel pending;
    private final Context context;

    private PictureSelector(Context context) {
        this.context = context;
    }

    public static PictureSelector create(Context context) {
        return new PictureSelector(context);
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.requireContext());
    }

    public Context getContext() {
        return context;
    }

    public PictureSelectionModel openGallery(int selectMimeType) {
        return new PictureSelectionModel(this, selectMimeType);
    }

    public PictureSelectionPreviewModel openPreview() {
        return new PictureSelectionPreviewModel(this);
    }

    static void setPending(PictureSelectionModel model) {
        pending = model;
    }

    /** The pick waiting for a result, or null. */
    public static PictureSelectionModel getPending() {
        return pending;
    }

    /** Hands the given media to the waiting pick, as a person picking them would. Returns false if none waits. */
    public static boolean deliverResult(ArrayList<LocalMedia> media) {
        PictureSelectionModel model = pending;
        pending = null;
        if (model == null || model.getResultListener() == null) {
            return false;
        }
        OnResultCallbackListener<LocalMedia> listener = model.getResultListener();
        listener.onResult(media);
        return true;
    }

    /** Cancels the waiting pick, as a person leaving the gallery would. */
    public static boolean cancelPending() {
        PictureSelectionModel model = pending;
        pending = null;
        if (model == null || model.getResultListener() == null) {
            return false;
        }
        model.getResultListener().onCancel();
        return true;
    }
}
