// Stand-in for camera-scan (com.github.jenly1314:camera-scan, its CameraScan under the obfuscated name b): scan settings and torch; no camera here.
package com.king.camera.scan;

import android.view.View;

import androidx.camera.core.ImageProxy;

import unnamed.ImageAnalyzer;
import unnamed.ImageResult;

/**
 * Holds what the fragment and the app set: analyzer, result callback, beep (i), vibrate (j), option g,
 * the flashlight view (c) and the torch state (enableTorch, also under the name e). There is no camera,
 * so no frame reaches the analyzer by itself: a test hands one in with {@link #analyzeFrameForTest} (the
 * analyzer decodes it, as with a camera frame) or delivers a decoded result with {@link #deliverResultForTest}.
 */
public class b<T> {

    /** Told about each decoded frame (n0) and each frame without a result (H). */
    public interface OnScanResultCallback<T> {
        void n0(ImageResult<T> result);

        void H();
    }

    private ImageAnalyzer<T> analyzer;
    private OnScanResultCallback<T> callback;
    private View flashlightView;
    private boolean playBeep;
    private boolean vibrate;
    private boolean optionG;
    private boolean torchEnabled;
    private boolean started;

    /** Beep on each result. */
    public b<T> i(boolean playBeep) {
        this.playBeep = playBeep;
        return this;
    }

    /** Vibrate on each result. */
    public b<T> j(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    /** An on/off option of the library's CameraScan; kept only, there is no camera to apply it to. */
    public b<T> g(boolean enabled) {
        this.optionG = enabled;
        return this;
    }

    /** Binds the flashlight button: a click toggles the torch, and the view is selected while it is on. */
    public b<T> c(View flashlightView) {
        this.flashlightView = flashlightView;
        if (flashlightView != null) {
            flashlightView.setSelected(torchEnabled);
            flashlightView.setOnClickListener(v -> enableTorch(!torchEnabled));
        }
        return this;
    }

    public b<T> setAnalyzer(ImageAnalyzer<T> analyzer) {
        this.analyzer = analyzer;
        return this;
    }

    public b<T> setOnScanResultCallback(OnScanResultCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    public void enableTorch(boolean torch) {
        torchEnabled = torch;
        if (flashlightView != null) flashlightView.setSelected(torch);
    }

    /** Same as enableTorch. */
    public void e(boolean torch) {
        enableTorch(torch);
    }

    public boolean isTorchEnabled() {
        return torchEnabled;
    }

    public void startCamera() {
        started = true;
    }

    public void release() {
        started = false;
        torchEnabled = false;
        if (flashlightView != null) flashlightView.setSelected(false);
    }

    public boolean isStarted() {
        return started;
    }

    public ImageAnalyzer<T> getAnalyzer() {
        return analyzer;
    }

    /** For tests (not part of the library): runs the analyzer on a frame and reports as the library does. */
    public void analyzeFrameForTest(ImageProxy frame) {
        if (analyzer == null || callback == null) return;
        analyzer.analyze(frame, new ImageAnalyzer.Callback<T>() {
            @Override
            public void onSuccess(ImageResult<T> result) {
                callback.n0(result);
            }

            @Override
            public void onFailure(Exception e) {
                callback.H();
            }
        });
    }

    /** For tests (not part of the library): hands a decoded frame to the callback, as the analyzer would. */
    public void deliverResultForTest(ImageResult<T> result) {
        if (callback == null) return;
        if (result != null && result.getResult() != null) {
            callback.n0(result);
        } else {
            callback.H();
        }
    }
}
