/*
 * Horizontal ProgressBar that paints a state label at the left and a rounded percentage at the
 * right over the standard bar. The state, read from XML or set by setState, picks both the label
 * text and its paint colour. On every state except success, the label is drawn again in the fill
 * colour into an offscreen bitmap, and only the slice matching the completed fraction of the width
 * is copied over. That makes the part of the label behind the finished progress change colour. The
 * percentage and slice calculations use a maximum of 100 whenever the maximum is zero.
 */
package com.selsaro.wateraffairs.modules.shoplife.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.selsaro.wateraffairs.R;

import java.text.DecimalFormat;

import unnamed.DensityUtils;

public class CustomProgressBar extends ProgressBar {
    /**
     * 自定义的进度条状态：正在下载
     */
    public final static int STATE_LOADING = 102; // 正在下载

    /**
     * 自定义的进度条状态：下载成功
     */
    public final static int STATE_SUCCESS = 101; // 下载成功

    /**
     * 自定义的进度条状态：下载失败
     */
    public final static int STATE_FAIL = 104; // 下载失败

    /**
     * 自定义的进度条状态：马上下载
     */
    public final static int STATE_LODE_NOW = 103; // 马上下载

    public final int fillColor;
    public final int labelColor;
    public final int valueColor;
    public String progressFormat;
    public Paint paint;
    /**
     * 105 matches none of the STATE_ constants, so by default the label comes from progressFormat
     * and the colour from labelColor.
     */
    public int state = 105;

    /**
     * 百分比的数值格式
     */
    public DecimalFormat decimalFormat;

    /**
     * 自定义的进度条文字区域范围
     */
    public final Rect textBounds = new Rect();

    /**
     * 自定义的进度条已经完成部分的文字颜色区域
     */
    public Bitmap buffer;

    public CustomProgressBar(Context context) {
        this(context, null, android.R.attr.progressBarStyleHorizontal);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, 0);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomProgressBar);
        state = a.getInt(R.styleable.CustomProgressBar_state, 105);
        labelColor = a.getColor(R.styleable.CustomProgressBar_labelTextColor, 0xFF000000);
        fillColor = a.getColor(R.styleable.CustomProgressBar_progressTextColor, 0xFFFFFFFF);
        valueColor = a.getColor(R.styleable.CustomProgressBar_valueColor, 0xFF0000FF);
        progressFormat = a.getString(R.styleable.CustomProgressBar_progressFormat);
        // Without an XML format the default label is just the raw progress number.
        if (progressFormat == null) {
            progressFormat = "%d";
        }
        a.recycle();
        initPaint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws the text after the standard bar so it sits on top.
        draw(canvas, state);
    }

    /**
     * 功能描述：初始化进度条文字的画笔
     */
    public final void initPaint() {
        setIndeterminate(false);
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextAlign(Paint.Align.LEFT);
        // Monospace keeps the text width steady as the digits change.
        paint.setTextSize(DensityUtils.spToPx(getContext(), 10));
        paint.setTypeface(Typeface.MONOSPACE);
    }

    /**
     * 功能描述：设置进度条的颜色
     */
    public final void setPaintColor(int state) {
        switch (state) {
            case STATE_LOADING:
                // 正在下载
                paint.setColor(ContextCompat.getColor(getContext(), R.color.progress_text_deft));
                break;
            case STATE_LODE_NOW:
                // 马上下载
                paint.setColor(ContextCompat.getColor(getContext(), R.color.progress_text_manual));
                break;
            case STATE_SUCCESS:
                // 下载成功
                paint.setColor(0xFFFFFFFF);
                break;
            case STATE_FAIL:
                // 下载失败--默认
                paint.setColor(0xFFFFFFFF);
                break;

            // Any unknown state, including the default 105, uses the label colour from XML.
            default:
                paint.setColor(labelColor);
                break;
        }

    }

    /**
     * 功能描述：设置进度条的进度值
     *
     * @param progress 当前进度
     * @param max      最大值
     */
    public void setProgressWithMax(int progress, int max) {
        // Sets the maximum first because ProgressBar clamps progress to the current maximum; with
        // an old maximum of 100, setting 150 of 200 in the other order would store 100.
        setMax(max);
        setProgress(progress);
    }


    /**
     * 功能描述：设置进度条的状态值
     */
    public void setState(int state) {
        this.state = state;
        // Forces a redraw, since the state changes only what onDraw paints.
        invalidate();
    }


    /**
     * 功能描述：绘制进度条
     */
    public final void draw(Canvas canvas, int state) {
        setPaintColor(state);
        String text = getStateText(state);
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // y的值就是baseline的坐标
        float y = getHeight() / 2 - textBounds.centerY();
        setPaintColor(state);
        canvas.drawText(text, 30, y, paint);
        // 下载百分比
        String valueStr = Math.round(getProgress() * 100f / getMaxNotZero()) + "%";
        paint.getTextBounds(valueStr, 0, valueStr.length(), textBounds);
        float x = getWidth() - textBounds.width() - 30;
        paint.setColor(valueColor);
        canvas.drawText(valueStr, x, y, paint);
        // In the success state the label keeps one colour and the overlay is skipped.
        if (state == STATE_SUCCESS) {
            // 下载成功
            return;
        }
        // The bitmap is reused across draws and rebuilt only when the view's size changes.
        if (buffer == null) {
            buffer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        } else {
            int w = getWidth(), h = getHeight();
            if (w != buffer.getWidth() || h != buffer.getHeight()) {
                buffer.recycle();
                buffer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            }
        }
        final Canvas c = new Canvas(buffer);
        // Clears the previous frame's pixels so an old label does not show through.
        c.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
        paint.setColor(fillColor);
        c.drawText(text, 30, y, paint);
        // Rectangle for the completed part: a width of 300 with a progress of 50 out of 100 copies
        // columns 0 to 150.
        textBounds.set(0, 0, getWidth() * getProgress() / getMaxNotZero(), getHeight());
        // The same rectangle serves as source and destination, so the slice lands in place; the
        // rest of the bitmap is transparent and leaves the percentage untouched.
        canvas.drawBitmap(buffer, textBounds, textBounds, null);

    }

    /**
     * 功能描述：获取进度条文字信息.
     */
    public final String getStateText(int state) {
        String text;
        switch (state) {
            case STATE_LODE_NOW:
                // 马上下载
                text = getResources().getString(R.string.progress_text_manual);
                break;
            case STATE_LOADING:
                // 正在下载
                if (decimalFormat == null) {
                    decimalFormat = new DecimalFormat("#0.00");
                }
                // Formats the raw progress value, not a ratio of the maximum, with two decimals: a
                // progress of 42 shows "42.00%".
                text = decimalFormat.format(getProgress()) + "%";
                break;
            case STATE_SUCCESS:
                // 下载成功
                text = getResources().getString(R.string.progress_text_deft);
                break;
            case STATE_FAIL:
                // 下载失败
                text = getResources().getString(R.string.progress_text_failed);
                break;
            default:
                // The format receives the progress as its only argument.
                text = String.format(progressFormat, getProgress());
                break;
        }
        return text;
    }

    private int getMaxNotZero() {
        // 防止除数为0
        int max = getMax();
        // Avoids dividing by zero; a maximum of 0 is treated as 100.
        return max == 0 ? 100 : max;
    }

    /**
     * 功能描述：设置进度条文字信息的字体格式
     */
    public void setCustomerProgressTextFormat(String newFormat) {
        // The new format is used from the next redraw on; nothing here triggers one.
        progressFormat = newFormat;
    }
}
