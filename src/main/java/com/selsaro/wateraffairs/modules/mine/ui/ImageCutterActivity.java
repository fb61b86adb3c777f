/*
 * Crops the image file named by the "imagePath" extra and writes the result as JPEG to the
 * "outPath" path, then returns that path to the caller. onCreate shows the source in a
 * ClipViewLayout, or finishes at once if either extra is missing. The right title button runs
 * saveCroppedImage, which clips, writes, sets the result and finishes. A caller uses
 * parseResultPath to read the saved path out of the returned intent.
 */
package com.selsaro.wateraffairs.modules.mine.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.common.widget.cutimage.ClipViewLayout;

import glong.libs.util.Logger;
import glong.libs.widget.CommonTitleBar;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;


public class ImageCutterActivity extends BaseActivity {

    public CutterViews cutterViews;
    /**
     * Destination file path from the intent; saveCroppedImage reads it when writing.
     */
    public String outputPath;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so they are already in place when the base class runs its
        // setup.
        immersionBarEnabled = false;
        bindViewsEnabled = false;

        super.onCreate(savedInstanceState);

        // CutterViews sets the content view itself, so it must be created before any view is used.
        cutterViews = new CutterViews(this);
        setStatusBarForView(cutterViews.titleBar, true);
        cutterViews.titleBar.setListener(new CommonTitleBar.TitleBarListener() {
            @Override
            public void onRightButtonClick() {
                saveCroppedImage();
            }

            @Override
            public boolean onBackIntercepted() {
                return false;
            }

            @Override
            public boolean onCloseIntercepted() {
                return false;
            }
        });

        String imagePath = getIntent().getStringExtra("imagePath");
        outputPath = getIntent().getStringExtra("outPath");

        // With either path missing there is nothing to crop or nowhere to save, so the screen
        // closes without a result.
        if (TextUtils.isEmpty(imagePath) || TextUtils.isEmpty(outputPath)) {
            finish();
            return;
        }

        Uri src = Uri.fromFile(new File(imagePath));
        cutterViews.clipView.setImageSrc(src);
    }

    /**
     * If clip() returns null, a toast is shown and the screen stays open. Otherwise the screen
     * always finishes, and RESULT_OK with the absolute path is set only when opening the output
     * stream does not throw.
     */
    public final void saveCroppedImage() {
        Bitmap bitmap = cutterViews.clipView.clip();
        if (bitmap == null) {
            Logger.error("ImageCutterActivity", "zoomedCropBitmap == null");
            showShortToast(getString(R.string.text_failed_crop_image));
            return;
        }

        File croppedSavePath = new File(outputPath);
        Uri imageUri = Uri.fromFile(croppedSavePath);
        if (imageUri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = getContentResolver().openOutputStream(imageUri);
                if (outputStream != null) {
                    // 把保存到目录的文件，压缩
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                }
                Intent result = new Intent();
                result.putExtra("outPath", croppedSavePath.getAbsolutePath());
                setResult(RESULT_OK, result);
            } catch (IOException e) {
                Logger.error("ImageCutterActivity", "Cannot open file: " + imageUri + e.toString());
                showShortToast(getString(R.string.text_failed_crop_image));
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            showShortToast(getString(R.string.text_failed_crop_image));
        }
        finish();
    }

    /**
     * Returns the saved path only for RESULT_OK and null for any other code; with RESULT_OK, data
     * must not be null.
     */
    public static String parseResultPath(int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            return data.getStringExtra("outPath");
        }
        return null;
    }

    /**
     * Sets the cutter layout as the activity's content and finds the title bar and clip view;
     * close drops both references.
     */
    public static class CutterViews implements View.OnClickListener, AutoCloseable {
        public CommonTitleBar titleBar;
        public ClipViewLayout clipView;

        public CutterViews(Activity activity) {
            activity.setContentView(R.layout.activity_image_cutter);
            titleBar = activity.findViewById(R.id.title_bar);
            clipView = activity.findViewById(R.id.cvl);
        }

        @Override
        public void onClick(View v) {
            v.getId();
        }

        @Override
        public void close() {
            titleBar = null;
            clipView = null;
        }
    }
}
