/*
 * Keeps a row of equal-width text tabs, inside a horizontal scroll view, in step with a ViewPager.
 * setViewPager must run first: it registers a page-change listener and builds the tabs through
 * notifyDataSetChanged, which needs the pager. Scroll callbacks store the current page and its
 * fractional offset, scroll the strip so that point is centred, and trigger onDraw, which slides
 * the underline between two tabs. Selection callbacks recolour the titles. Colours and the
 * underline height come from XML attributes when they are given.
 */
package com.selsaro.wateraffairs.modules.common.widget.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selsaro.wateraffairs.R;

/**
 * Tab strip of a ViewPager: one tab per page, titled with the adapter's page title, and an
 * underline that follows the pager's scrolling. A tab click selects its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Holds only the tab TextViews, in page order, so a child index equals a page index everywhere
     * below.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorHeight;
    private int textColor = Color.parseColor("#333333");
    private int selectedTextColor;
    private ViewPager pager;
    /**
     * currentPosition and currentPositionOffset track the scroll as last reported: the page at the
     * left and a 0..1 fraction. selectedPosition is the settled page whose title gets the selected
     * colour.
     */
    private int currentPosition;
    private float currentPositionOffset;
    private int selectedPosition;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill viewport stretches the container to at least the strip's width, so the weighted
        // tabs share it when they fit. setWillNotDraw(false) is needed because a ViewGroup
        // otherwise skips onDraw, and the underline would never appear.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int indicatorColor = Color.parseColor("#2B7CFF");
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        selectedTextColor = indicatorColor;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
            indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, indicatorColor);
            indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, indicatorHeight);
            // Without its own attribute, the selected text colour follows the indicator colour,
            // whether that comes from XML or the default.
            selectedTextColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsTextSelectedColor, indicatorColor);
            textColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsTextColor, textColor);
            a.recycle();
        }
        indicatorPaint.setColor(indicatorColor);
    }

    /** Builds the tabs from the pager's adapter and follows the pager from now on. */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Checked before the listener is added, so a pager without an adapter gets no listener and
        // no tabs.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentPositionOffset = positionOffset;
                // Scrolling the strip on every frame keeps the tab under the moving point centred;
                // invalidate redraws the underline at the new fraction.
                scrollToChild(position, positionOffset);
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                selectedPosition = position;
                updateTabStyles();
            }
        });
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Rebuilds from scratch, so calling this after the adapter changes its count or titles
        // keeps tabs and pages aligned; titles are read only here.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        // Both indexes snap to the pager's current item, so the underline and the highlight start
        // on the page that is shown.
        currentPosition = selectedPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // 12dp converted and truncated to whole pixels, applied on both sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        tab.setPadding(padding, 0, padding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the tab is created; a rebuild creates new tabs
                // carrying the new positions.
                pager.setCurrentItem(position);
            }
        });
        // Width 0 with weight 1 splits the container equally: four tabs on a 400px strip get 100px
        // each.
        tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    private void updateTabStyles() {
        // Recolours every tab, so a single call clears the old selection and marks the new one
        // together.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View child = tabsContainer.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == selectedPosition ? selectedTextColor : textColor);
            }
        }
        invalidate();
    }

    private void scrollToChild(int position, float offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Aims to centre the point that lies offset across the tab. For tab left 200, width 100,
        // offset 0.5 and strip width 400, the result is 200 + 50 - 150 = 100.
        int scrollX = tab.getLeft() + (int) (tab.getWidth() * offset) - (getWidth() - tab.getWidth()) / 2;
        // Clamped at 0 for the first tabs; HorizontalScrollView's own scrollTo limits the right
        // end.
        scrollTo(Math.max(0, scrollX), 0);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        View current = tabsContainer.getChildAt(currentPosition);
        // Nothing is drawn before tabs exist, or in the layout editor.
        if (current == null || isInEditMode()) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // Interpolates linearly between the edges of the current tab and the next one. With offset
        // 0.25, current 0..100 and next 100..200, the result is 25..125. On the last page there is
        // no next tab, and the underline stays on the current one.
        if (next != null && currentPositionOffset > 0f) {
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        int height = getHeight();
        // Drawn along the bottom edge, indicatorHeight pixels tall, using the tabs' own left and
        // right coordinates, so the bar scrolls with them.
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }
}
