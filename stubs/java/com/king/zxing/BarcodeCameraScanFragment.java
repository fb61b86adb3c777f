// Stand-in for zxing-lite (com.github.jenly1314:zxing-lite): the barcode scan fragment (preview + flashlight button); without a camera the preview stays black.
package com.king.zxing;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.zxing.Result;
import com.king.camera.scan.b;

import unnamed.ImageAnalyzer;
import unnamed.ImageResult;

/**
 * The library's names under the ones the code calls: A0 = initCameraScan, B0 = startCamera,
 * v0 = getCameraScan, s0 = createAnalyzer, n0 = a decoded result, H = a frame without result,
 * field c = the flashlight view. The view is built in code with the library's view ids
 * (com.king.camera.scan R$id.previewView / ivFlashlight).
 */
public abstract class BarcodeCameraScanFragment extends Fragment implements b.OnScanResultCallback<Result> {

    public View rootView;
    public View previewView;
    /** The flashlight button. */
    public View c;
    private b<Result> cameraScan;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        previewView = new View(inflater.getContext());
        previewView.setId(com.king.camera.scan.R$id.previewView);
        previewView.setBackgroundColor(Color.BLACK);
        root.addView(previewView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView flashlight = new ImageView(inflater.getContext());
        flashlight.setId(com.king.camera.scan.R$id.ivFlashlight);
        int size = (int) (48 * inflater.getContext().getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        params.bottomMargin = size;
        root.addView(flashlight, params);
        rootView = root;
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        c = view.findViewById(com.king.camera.scan.R$id.ivFlashlight);
        cameraScan = new b<>();
        A0(cameraScan);
        B0();
    }

    /** initCameraScan: sets the analyzer, binds the flashlight view and this fragment as result callback. */
    public void A0(@NonNull b<Result> cameraScan) {
        cameraScan.setAnalyzer(s0()).c(c).setOnScanResultCallback(this);
    }

    /** startCamera */
    public void B0() {
        // Starts without checking or asking for the camera permission; the library requests the
        // permission here when it is not granted.
        if (cameraScan != null) cameraScan.startCamera();
    }

    /** getCameraScan */
    public b<Result> v0() {
        return cameraScan;
    }

    /** createAnalyzer */
    @Nullable
    public abstract ImageAnalyzer<Result> s0();

    @Override
    public abstract void n0(@NonNull ImageResult<Result> result);

    @Override
    public void H() {}

    @Override
    public void onDestroy() {
        if (cameraScan != null) cameraScan.release();
        super.onDestroy();
    }
}
