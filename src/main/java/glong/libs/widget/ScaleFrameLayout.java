/*
 * A frame layout that, when a width/height ratio is set, derives a zero dimension from the other
 * before normal measuring. The derived side is rounded to the nearest pixel and forced EXACTLY.
 * Any other case measures as a plain FrameLayout.
 */
package glong.libs.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import glong.libs.R;

/**
 * 固定宽高比FrameLayout
 * 当测量得到的宽为0或者高为0时按宽高比计算另一边，其他情况按照正常FrameLayout布局流程执行
 */
public class ScaleFrameLayout extends FrameLayout {
    /**
     * Width divided by height. 0 disables the adjustment, which also keeps the division below from
     * using zero.
     */
    public float ratioWH = 0f;

    public ScaleFrameLayout(@NonNull Context context) {
        super(context);
        applyAttributes(null);
    }

    public ScaleFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public ScaleFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    public final void applyAttributes(@Nullable AttributeSet attrs){
        if(null != attrs){
            final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ScaleFrameLayout);
            // The current field value, 0 unless already set, is the fallback when the attribute is
            // absent.
            ratioWH = typedArray.getFloat(R.styleable.ScaleFrameLayout_scaleWH, ratioWH);
            typedArray.recycle();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(0f != ratioWH){
            final int w = MeasureSpec.getSize(widthMeasureSpec);
            final int h = MeasureSpec.getSize(heightMeasureSpec);
            // Only the sizes are compared, not the spec modes, and both-zero or both-nonzero pass
            // through unchanged. For example, ratio 1.5 with width 300 and height 0 gives
            // (int)(300 / 1.5 + 0.5) = 200 px high.
            if(w != 0 && h == 0){
                // width >0 and height == 0
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)(((float)w) / ratioWH + 0.5f), MeasureSpec.EXACTLY);
            }else if(w == 0 && h != 0){
                // width ==0 and height > 0
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int)(((float)h) * ratioWH + 0.5f), MeasureSpec.EXACTLY);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setRatioWH(float ratioWH) {
        this.ratioWH = ratioWH;
        // requestLayout makes the new ratio apply on the next measure pass.
        requestLayout();
    }
}
