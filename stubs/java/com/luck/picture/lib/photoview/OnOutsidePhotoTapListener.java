// Stand-in for PictureSelector (io.github.lucksiege:pictureselector, not served): a tap beside the photo.
package com.luck.picture.lib.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap(ImageView imageView);
}
