// Stand-in for PictureSelector (io.github.lucksiege:pictureselector, not served): a tap on the photo.
package com.luck.picture.lib.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
