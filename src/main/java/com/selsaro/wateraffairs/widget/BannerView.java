/*
 * Shows a paged image carousel built on a ViewPager2 with its own adapter, and draws a row of dot
 * indicators over it in dispatchDraw. In loop mode the adapter reports a very large item count and
 * maps each adapter position to a real item with modulo, and setData starts in the middle so pages
 * exist on both sides. A main-thread Handler drives auto-play: loopRunnable moves forward one page
 * and reschedules itself. Page changes and touches restart or resume that timer through lastTime
 * and remainingTime. Images come from the caller's BannerImageLoader, and taps go to
 * OnBannerClickListener.
 */
package com.selsaro.wateraffairs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends FrameLayout {

  public ViewPager2 viewPager;
  public BannerAdapter adapter;
  /**
   * setData swaps null for an empty list, so this is never null afterwards. The list is kept by
   * reference, and changes to it reach the adapter only when setData notifies it.
   */
  public List<? extends BannerItem> items = new ArrayList<>();

  /**
   * Auto-play interval in milliseconds, and the base from which remainingTime is worked out.
   */
  public long delayTime = 3000;
  public boolean loop = true;
  public boolean autoPlay = true;
  /**
   * Bound to the main looper, so loopRunnable runs on the UI thread where ViewPager2 may be
   * changed.
   */
  public final Handler handler = new Handler(Looper.getMainLooper());

  public BannerImageLoader imageLoader;
  public OnBannerClickListener listener;

  // 是否处于触摸状态
  public boolean touching = false;
  // 触摸时所在的页码
  public int lastItem;
  // 上次轮播的时间
  public long lastTime;
  // 轮播剩余时间
  public long remainingTime;

  public BannerView(@NonNull Context context) {
    this(context, null);
  }

  public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  /**
   * Runs from every constructor, and creates the pager and adapter that setData, loopRunnable and
   * the touch handling rely on.
   */
  public final void init(Context context) {
    viewPager = new ViewPager2(context);
    viewPager.setLayoutParams(
        new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    addView(viewPager);

    adapter = new BannerAdapter();
    viewPager.setAdapter(adapter);

    viewPager.registerOnPageChangeCallback(
        new ViewPager2.OnPageChangeCallback() {
          @Override
          public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            // Scroll progress drives the indicator: position is folded into 0..size-1, and
            // positionOffset (0 to 1) sets the dot blend. For example, with 3 items, adapter
            // position 3001 at offset 0.4 gives dot 1 fading 40% toward dot 2.
            if (showIndicator && items != null && !items.isEmpty()) {
              currentPosition = position % items.size();
              BannerView.this.positionOffset = positionOffset;
              invalidate();
            }
          }

          @Override
          public void onPageSelected(int position) {
            super.onPageSelected(position);
            // 非触摸状态下切换页面时重新开始计时
            if (!isTouching()) {
              startAutoPlay();
            }
          }
        });
  }

  public void setData(List<? extends BannerItem> newItems) {
    items = newItems == null ? new ArrayList<>() : newItems;
    if (adapter != null) {
      adapter.notifyDataSetChanged();
      if (loop && items.size() > 1) {
        // With 5 items this lands on adapter position 5000, which is real item 0 (5000 % 5), with
        // 5000 pages to its left out of 50000.
        viewPager.setCurrentItem(items.size() * 1000, false);
      }
    }
    if (autoPlay) {
      startAutoPlay();
    }
  }

  public void setImageLoader(BannerImageLoader loader) {
    this.imageLoader = loader;
  }

  public void setOnBannerClickListener(OnBannerClickListener listener) {
    this.listener = listener;
  }

  /**
   * Takes effect on the next startAutoPlay; a tick already queued keeps its old delay.
   */
  public void setDelayTime(long delayTime) {
    this.delayTime = delayTime;
  }

  /**
   * Does not notify the adapter, so getItemCount and the start position change only on the next
   * setData.
   */
  public void setLoop(boolean loop) {
    this.loop = loop;
  }

  public void setAutoPlay(boolean autoPlay) {
    this.autoPlay = autoPlay;
    if (autoPlay) startAutoPlay();
    else stopAutoPlay();
  }

  /**
   * Restarts a full interval. Pending ticks are removed first, so at most one loopRunnable stays
   * queued. lastTime records the start, and remainingTime gets the whole delay.
   */
  public final void startAutoPlay() {
    if (!autoPlay || items == null || items.size() <= 1) return;
    handler.removeCallbacks(loopRunnable);
    lastTime = System.currentTimeMillis();
    remainingTime = delayTime;
    handler.postDelayed(loopRunnable, remainingTime);
  }

  // 从上次结束的轮播计时器继续轮播
  public final void startAutoPlayDelayed() {
    if (!autoPlay || items == null || items.size() <= 1) return;
    handler.removeCallbacks(loopRunnable);
    long curTime = System.currentTimeMillis();
    // Back-dates lastTime so the next touch again computes the time left. For example, a delay of
    // 3000 with 1200 left puts lastTime 1800 ms in the past.
    lastTime = curTime - (delayTime - remainingTime);
    handler.postDelayed(loopRunnable, remainingTime);
  }

  public final void stopAutoPlay() {
    handler.removeCallbacks(loopRunnable);
  }

  /**
   * Each tick moves one adapter position forward with animation.
   */
  public final Runnable loopRunnable = new Runnable() {
    @Override
    public void run() {
      if (items == null || items.isEmpty()) return;
      int next = viewPager.getCurrentItem() + 1;
      // 关闭循环播放时，到达最后一页后停止
      if (!loop) {
        // Without loop the adapter has exactly items.size() positions. With 4 items, a tick on
        // page 3 computes 4 and stops the chain.
        if (next >= items.size()) return;
      }
      viewPager.setCurrentItem(next, true);
      // setCurrentItem also fires onPageSelected, which restarts the timer too; removeCallbacks
      // keeps only one tick queued.
      startAutoPlay();
    }
  };

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (autoPlay && items != null && items.size() > 1) {
      startAutoPlay();
    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Stops the timer so the main-thread handler does not keep paging a detached view.
    stopAutoPlay();
  }

  public interface OnBannerClickListener {
    void onBannerClick(BannerItem item, int position);
  }

  /**
   * Marker type with no members; the image loader and click listener receive the item and decide
   * how to use it.
   */
  public interface BannerItem {
  }

  // region 指示器相关成员
  public boolean showIndicator = true;
  /**
   * These sizes are in dp and are converted with dpToPx on every draw.
   */
  public float indicatorRadius = 6; // 默认 6dp
  public float selectedRadius = 8; // 默认 8dp
  public int indicatorColor = 0x80FFFFFF; // 默认半透明白色
  public int selectedColor = 0xFFFFFFFF; // 选中时颜色
  public float indicatorMarginBottom = 16; // 默认距底部 16dp
  public float indicatorSpacing = 8; // 默认小圆点间距 8dp
  /**
   * One paint is shared by every dot, and its color is set again before each circle.
   */
  public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  /**
   * Real item index 0..size-1, taken from onPageScrolled rather than the adapter position.
   */
  public int currentPosition = 0;
  public float positionOffset = 0;

  // endregion

  // region 指示器相关方法
  public void setShowIndicator(boolean show) {
    this.showIndicator = show;
    invalidate();
  }

  public void setIndicatorRadius(float dp) {
    this.indicatorRadius = dp;
    invalidate();
  }

  public void setSelectedRadius(float dp) {
    this.selectedRadius = dp;
    invalidate();
  }

  public void setIndicatorColor(int color) {
    this.indicatorColor = color;
    invalidate();
  }

  public void setSelectedColor(int color) {
    this.selectedColor = color;
    invalidate();
  }

  public void setIndicatorMarginBottom(float dp) {
    this.indicatorMarginBottom = dp;
    invalidate();
  }

  /**
   * For example, 8 dp at density 2.75 gives 22 px.
   */
  public final float dpToPx(float dp) {
    return dp * getResources().getDisplayMetrics().density;
  }

  /**
   * Interpolates each ARGB channel linearly, so ratio 0 gives color1 and ratio 1 gives color2.
   * Blending 0xFFFFFFFF with 0x80FFFFFF at 0.5 gives alpha 255 + 0.5 * (128 - 255) = 191.5,
   * truncated to 191.
   */
  public final int blendColor(int color1, int color2, float ratio) {
    int a = (int)(alpha(color1) + ratio * (alpha(color2) - alpha(color1)));
    int r = (int)(red(color1) + ratio * (red(color2) - red(color1)));
    int g = (int)(green(color1) + ratio * (green(color2) - green(color1)));
    int b = (int)(blue(color1) + ratio * (blue(color2) - blue(color1)));
    return (a << 24) | (r << 16) | (g << 8) | b;
  }
  /**
   * The shift is arithmetic and keeps the sign bits, so the 0xFF mask is what gives 0..255 for
   * alpha values of 0x80 and above.
   */
  public final int alpha(int c) { return (c >> 24) & 0xFF; }
  public final int red(int c) { return (c >> 16) & 0xFF; }
  public final int green(int c) { return (c >> 8) & 0xFF; }
  public final int blue(int c) { return c & 0xFF; }

  public class BannerAdapter
      extends androidx.recyclerview.widget.RecyclerView.Adapter<BannerAdapter.BannerViewHolder> {

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      // Each page is a bare full-size ImageView, which BannerViewHolder casts back from itemView.
      ImageView imageView = new ImageView(parent.getContext());
      imageView.setLayoutParams(
          new ViewGroup.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
      if (items == null || items.isEmpty()) return;

      // Folds the looped adapter position back to a real list index.
      int realPos = position % items.size();
      BannerItem item = items.get(realPos);

      if (imageLoader != null) {
        imageLoader.displayImage(holder.imageView, item, realPos);
      }

      // The listener is set again on every bind, so a recycled holder reports its current item and
      // index.
      holder.itemView.setOnClickListener(
          v -> {
            if (listener != null) listener.onBannerClick(item, realPos);
          });
    }

    @Override
    public int getItemCount() {
      if (items == null || items.isEmpty()) return 0;
      // Loop mode reports 10000 copies of the list, and setData starts at copy 1000.
      return loop ? items.size() * 10000 : items.size();
    }

    public class BannerViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
      public ImageView imageView;

      public BannerViewHolder(@NonNull View itemView) {
        super(itemView);
        imageView = (ImageView) itemView;
      }
    }
  }

  public interface BannerImageLoader {
    void displayImage(ImageView imageView, BannerItem item, int position);
  }

  @Override
  public void dispatchDraw(Canvas canvas) {
    // Dots are drawn after the children, so they appear on top of the pager.
    super.dispatchDraw(canvas);

    if (showIndicator && items != null && items.size() > 1) {
      int size = items.size();
      float r = dpToPx(indicatorRadius);
      float rSelected = dpToPx(selectedRadius);
      float spacing = dpToPx(indicatorSpacing);
      float marginBottom = dpToPx(indicatorMarginBottom);

      // 计算起始 X 坐标（居中）
      float totalWidth = (size - 1) * (r * 2 + spacing) + rSelected * 2;
      // For example, 3 dots with radii 6 and 8 and spacing 8 at density 1 give totalWidth 2 * (12
      // + 8) + 16 = 56. On a 360 px view the centers are 158, 178 and 198.
      float startX = (getWidth() - totalWidth) / 2 + r;
      float y = getHeight() - marginBottom - rSelected; // 距底部

      // 绘制指示器小圆点
      for (int i = 0; i < size; i++) {
        float cx = startX + i * (2 * r + spacing);
        // The current dot shrinks and fades toward the normal style as positionOffset grows, while
        // the next dot grows by the same ratio. At 0.25 with radii 8 and 6, the radii are 7.5 and
        // 6.5.
        if (i == currentPosition) {
          float ratio = positionOffset;
          int blendColor = blendColor(selectedColor, indicatorColor, ratio);
          paint.setColor(blendColor);
          float rr = rSelected - ratio * (rSelected - r);
          canvas.drawCircle(cx, y, rr, paint);
        } else if (i == currentPosition + 1) {// 左滑
          float ratio = positionOffset;
          int blendColor = blendColor(indicatorColor, selectedColor, ratio);
          paint.setColor(blendColor);
          float rr =  r + (rSelected - r) * ratio;
          canvas.drawCircle(cx, y, rr, paint);
        } else {
          paint.setColor(indicatorColor);
          canvas.drawCircle(cx, y, r, paint);
        }
      }

    }
  }
  //endregion

  // region 触摸事件处理
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Touches are observed before the pager gets them and are always passed on, never consumed
    // here.
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        touching = true;
        lastItem = viewPager.getCurrentItem();
        long curTime = System.currentTimeMillis();
        // Time left in the current interval, clamped at 0. For example, a delay of 3000 with 1000
        // ms since lastTime leaves 2000.
        remainingTime = delayTime - (curTime - lastTime);
        if (remainingTime < 0) {
          remainingTime = 0;
        }
        stopAutoPlay();
        break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        touching = false;
        if (viewPager.getCurrentItem() != lastItem) {//已切换页面，重置自动轮播
          startAutoPlay();
        } else {//继续自动轮播
          startAutoPlayDelayed();
        }
        break;
    }
    return super.dispatchTouchEvent(ev);
  }

  public boolean isTouching() {
    return touching;
  }


}
