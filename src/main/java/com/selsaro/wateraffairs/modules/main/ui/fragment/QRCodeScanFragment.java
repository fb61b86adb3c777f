/*
 * A camera barcode-scan fragment, limited to QR codes, that passes each decoded text to an
 * optional String callback. s0 builds the analyzer for single QR results, n0 forwards a result's
 * text to resultListener, and onDestroy drops the listener so that later results reach no one.
 */
package com.selsaro.wateraffairs.modules.main.ui.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.zxing.Result;
import com.king.camera.scan.b;
import com.king.zxing.BarcodeCameraScanFragment;

import glong.libs.util.Logger;

import unnamed.BarcodeAnalyzer;
import unnamed.Callback;
import unnamed.ImageAnalyzer;
import unnamed.ImageResult;
import unnamed.ScanFormats;
import unnamed.ScanOptions;

public class QRCodeScanFragment extends BarcodeCameraScanFragment
{
    public Callback<String> resultListener;

    @Override
    public void A0(@NonNull b<Result> cameraScan)
    {
        super.A0(cameraScan);
        // 根据需要设置CameraScan相关配置
        cameraScan.i(true)
                .j(true)
                .g(true)
                .c(c);
    }

    @Override
    public void B0()
    {
        super.B0();
        v0().enableTorch(true);
    }

    public void toggleFlashlight()
    {
        // v0() can return null here, so the call is skipped instead of failing.
        if(v0() != null)
        {
            v0().e(true);
        }
    }

    @Override
    public void n0(@NonNull ImageResult<Result> result)
    {
        if(resultListener != null)
        {
            try
            {
                resultListener.call(result.getResult().getText());
            }
            catch(Throwable e)
            {
                // Any Throwable thrown by the listener is logged and swallowed, so a failing
                // callback does not escape from n0.
                Logger.errorWithThrowable("QRCodeScanFragment", e);
            }
        }
    }

    @Override
    public void onDestroy()
    {
        // Cleared before the parent teardown, so a result that arrives afterwards finds no
        // listener and is ignored.
        resultListener = null;
        super.onDestroy();
    }

    public static QRCodeScanFragment newInstance()
    {
        return new QRCodeScanFragment();
    }

    @Override
    public void H()
    {
        super.H();
    }

    @Nullable
    @Override
    public ImageAnalyzer<Result> s0()
    {
        ScanOptions options = new ScanOptions();
        // Scans only QR codes, with multi-scan off, so each result carries one code.
        options.setFormats(ScanFormats.QR_CODE)
                .setMultiScan(false)
                .setAreaScale(0.8f)
                .setScanType(0)
                .setTimeout(0);

        return new BarcodeAnalyzer(options);
    }


    public void setResultListener(Callback<String> resultListener)
    {
        this.resultListener = resultListener;
    }
}
