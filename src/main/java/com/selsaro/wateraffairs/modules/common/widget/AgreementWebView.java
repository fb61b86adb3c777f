/*
 * WebView whose measured height is always forced to maxHeight, whatever its content or the
 * parent's height spec, while its width comes from normal WebView measuring. Every constructor
 * sets maxHeight to defaultHeight converted from dp to px, and setMaxHeight replaces it with a raw
 * pixel value.
 */
package com.selsaro.wateraffairs.modules.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import unnamed.DensityUtils;

/**
 * <p> 描述：自定义WebView
 */
@Deprecated 
public class AgreementWebView extends WebView {

    //默认最大高度
    public int defaultHeight = 200;

    /**
     * Height in px applied on every measure pass; a change through setMaxHeight shows only at the
     * next measure, since no layout request is made here.
     */
    public int maxHeight;

    public AgreementWebView(Context context) {
        super(context);
        maxHeight = DensityUtils.dp2px(context, defaultHeight);
    }

    public AgreementWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxHeight = DensityUtils.dp2px(context, defaultHeight);
    }

    public AgreementWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxHeight = DensityUtils.dp2px(context, defaultHeight);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super.onMeasure must run first so getMeasuredWidth holds the normal width; only the
        // height is replaced.
        setMeasuredDimension(getMeasuredWidth(), maxHeight);
    }

    /**
     * 设置webview最大高度（单位px）
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

}
