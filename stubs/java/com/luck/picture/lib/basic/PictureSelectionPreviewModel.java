// Stand-in for PictureSelector (io.github.lucksiege:pictureselector, not served): the options of a preview; the last preview asked for is kept so a test can read it.
package com.luck.picture.lib.basic;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

public class PictureSelectionPreviewModel {
    private static PictureSelectionPreviewModel lastPreview;
    private final PictureSelector selector;
    private ImageEngine imageEngine;
    private int position;
    private ArrayList<LocalMedia> list = new ArrayList<>();

    PictureSelectionPreviewModel(PictureSelector selector) {
        this.selector = selector;
    }

    public PictureSelectionPreviewModel setImageEngine(ImageEngine engine) {
        this.imageEngine = engine;
        return this;
    }

    public void startActivityPreview(int currentPosition, boolean isDisplayDelete, ArrayList<LocalMedia> list) {
        // Opens no preview and ignores isDisplayDelete; the library starts its preview screen at
        // currentPosition.
        this.position = currentPosition;
        this.list = list == null ? new ArrayList<>() : new ArrayList<>(list);
        lastPreview = this;
    }

    public static PictureSelectionPreviewModel getLastPreview() { return lastPreview; }

    public int getPosition() { return position; }

    public ArrayList<LocalMedia> getList() { return list; }

    public ImageEngine getImageEngine() { return imageEngine; }
}
