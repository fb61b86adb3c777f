/*
 * A text view that draws its own text from the measured ink bounds. It can fill the glyphs with a
 * three-color horizontal gradient and, when animating, slide that gradient to make a shimmer.
 * readAttributes sets the flags, colors and optional asset font once; the one-argument constructor
 * skips it, so every flag stays false. Each onDraw rebuilds the gradient and matrix, puts the
 * shader on the shared paint, moves the offset, and then draws the text. advanceShimmer schedules
 * the next redraw, and onMeasure records the spec width that sets the shimmer step.
 */
package com.selsaro.wateraffairs.modules.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.selsaro.wateraffairs.R;

@Deprecated
public class MultiplTextView extends AppCompatTextView {

    //填充色 线性渐变


    public LinearGradient gradient;

    //矩阵
    public Matrix matrix;

    //默认的渐变颜色
    public int startColor, middleColor, endColor;
    //控件宽高
    public int viewWidth = 0, viewHeight = 0;

    //文字测量
    public Rect textBounds = new Rect();

    /**
     * Holds the TextView's own paint from getPaint(), so the shader, typeface and color set here
     * stay in place between draws.
     */
    public Paint paint;


    public Typeface typeface;

    //动画偏移值
    public int offset;

    //是否需要开启动画
    public Boolean animating = false;
    //是否包裹内容
    public Boolean wrapContent = false;
    //字体文件
    public String fontPath = null;

    //是否启动shader
    public Boolean shaderEnabled = false;

    public MultiplTextView(Context context) {
        super(context);
        paint = getPaint();
    }

    public MultiplTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = getPaint();
        readAttributes(context, attrs);
    }

    public MultiplTextView(Context context, @Nullable AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = getPaint();
        readAttributes(context, attrs);
    }

    //测量文字
    public final String measureText(){
        // getTextBounds returns the tight ink box relative to the baseline origin, so top is
        // usually negative.
        String text = getText().toString();
        int length = text.length();
        //文字测量
        paint.getTextBounds(text,0,length,textBounds);
        // For empty text the width is forced to zero by setting right equal to left.
        if(length == 0){
            //右边边界
            textBounds.right = textBounds.left;
        }
        return text;
    }

    /**
     * 绘制文字
     */
    public final void drawText(Canvas canvas){
        //测量文字
        String text = measureText();
        //上面左边 距离阴影距离的差
        int left = textBounds.left;
        // Keeps the bottom before the offset. After offset the box runs from (0,0) to its width
        // and height.
        int top = textBounds.bottom;
        //偏移到(0,0)坐标
        textBounds.offset(-left, -textBounds.top);
        //设置抗锯齿
        paint.setAntiAlias(true);
        paint.setColor(getCurrentTextColor());
        // The text is drawn so its ink starts at (0,0). For bounds (2,-30,80,8), x = -2 and y = 38
        // - 8 = 30, which places the baseline 30 px down.
        canvas.drawText(text, -left, textBounds.bottom - top, paint);
    }

    /**
     * 初始化着色器
     */
    public final void initShader(){
        // The gradient spans the measured width, with the three colors evenly spaced because
        // positions is null. MIRROR reflects it beyond that width, so translating it never reaches
        // an edge. The gradient and matrix are recreated on every draw, so only offset carries
        // animation state.
        gradient = new LinearGradient(0, 0, getMeasuredWidth(), 0,
                new int[]{startColor, middleColor, endColor}, null,
                Shader.TileMode.MIRROR);
        matrix = new Matrix();
    }

    /**
     * 绘制着色器
     */
    public final void applyEffects(Canvas canvas){
        if(shaderEnabled){
            paint.setShader(gradient);
        }
        if(animating){
            advanceShimmer();
        }
    }

    public void advanceShimmer() {
        // matrix is null until initShader has run.
        if (matrix == null) {
            return;
        }

        // Now calculate the interval (this is where we determine how fast the animation goes)
        // 计算间隔(这是我们确定动画速度的地方)
        int mInterpolator = 5;
        // Each frame moves the gradient by a fifth of the width. With viewWidth 500 it steps 100
        // at a time until 1100 exceeds 1000, then jumps to -500. A width under 5 gives a step of
        // 0, so nothing moves.
        int interval = this.viewWidth / mInterpolator;

        // Finally update accordingly
        offset += interval;
        if (offset > viewWidth * 2) {
            offset = -viewWidth;
        }

        // And translate the gradient along the x-axis
        matrix.setTranslate(offset, 0);

        // Apply transformation
        gradient.setLocalMatrix(matrix);

        // The delayed redraw calls onDraw, which calls this method again. This loop keeps the
        // shimmer running every 100 ms while animating is true.
        postInvalidateDelayed(100);
    }

    @Override
    public void onDraw(Canvas canvas) {
        //初始化着色器
        this.initShader();
        //应用着色器
        this.applyEffects(canvas);

        //绘制文字并测量边界
        this.drawText(canvas);

    }

    /**
     * 测量开始和结束
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // These are spec sizes, not the final measured size, and they set the shimmer step.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // With wrap enabled, the view takes exactly the ink box that drawText moves to (0,0).
        if (wrapContent) {
            //测量文字并获得边界值
            measureText();
            //保存下宽高
            setMeasuredDimension(textBounds.right - textBounds.left,
                    textBounds.bottom - textBounds.top);
        }
    }
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 解析属性参数
     */
    public final void readAttributes(Context context, AttributeSet attrs){
        //解析属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MultiplTextView);
        //是否启动动画
        animating = ta.getBoolean(5, false);
        //是否启动着色器
        shaderEnabled = ta.getBoolean(0, false);
        //是否包裹内容
        wrapContent = ta.getBoolean(4, false);
        //默认颜色
        startColor = ta.getColor(3, getCurrentTextColor());
        // The indices are fixed positions in the styleable array: 5 is animate, 0 is shader, 4 is
        // wrap, 3/1/2 are the start/middle/end colors, and 6 is the font. Start and middle default
        // to the current text color; end defaults to black.
        middleColor = ta.getColor(1, getCurrentTextColor());
        endColor = ta.getColor(2, Color.BLACK);
        //字体文件
        fontPath = ta.getString(6);

        // A null or empty path keeps the default typeface.
        if(!TextUtils.isEmpty(fontPath)) {
            typeface = Typeface.createFromAsset(getResources().getAssets(), fontPath);
            paint.setTypeface(typeface);
        }
        ta.recycle();
    }
}
