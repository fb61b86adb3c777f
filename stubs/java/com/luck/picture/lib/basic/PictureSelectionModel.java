// Stand-in for PictureSelector (io.github.lucksiege:pictureselector, not served): the options of one gallery pick.
package com.luck.picture.lib.basic;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private final int mimeType;
    private ImageEngine imageEngine;
    private int maxSelectNum = 9;
    private final List<LocalMedia> selectedData = new ArrayList<>();
    private UriToFileTransformEngine sandboxFileEngine;
    private CompressFileEngine compressEngine;
    private OnResultCallbackListener<LocalMedia> resultListener;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel setImageEngine(ImageEngine engine) {
        this.imageEngine = engine;
        return this;
    }

    public PictureSelectionModel setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel setSelectedData(List<LocalMedia> list) {
        selectedData.clear();
        if (list != null) {
            selectedData.addAll(list);
        }
        return this;
    }

    public PictureSelectionModel setSandboxFileEngine(UriToFileTransformEngine engine) {
        this.sandboxFileEngine = engine;
        return this;
    }

    public PictureSelectionModel setCompressEngine(CompressFileEngine engine) {
        this.compressEngine = engine;
        return this;
    }

    /** Waits for the pick; see PictureSelector.deliverResult. */
    public void forResult(OnResultCallbackListener<LocalMedia> call) {
        this.resultListener = call;
        // Opens nothing, where the library starts its picker, and replaces any pick still pending.
        PictureSelector.setPending(this);
    }

    public int getMimeType() { return mimeType; }

    public ImageEngine getImageEngine() { return imageEngine; }

    public int getMaxSelectNum() { return maxSelectNum; }

    public List<LocalMedia> getSelectedData() { return selectedData; }

    public UriToFileTransformEngine getSandboxFileEngine() { return sandboxFileEngine; }

    public CompressFileEngine getCompressEngine() { return compressEngine; }

    public OnResultCallbackListener<LocalMedia> getResultListener() { return resultListener; }

    public PictureSelector getSelector() { return selector; }
}
