/*
 * Builds a title bar from an inflated layout and styled attributes: a back button, a title, an
 * optional close text button, an optional bottom divider and an optional right button in text or
 * image form. TitleBarViews holds the looked-up child views and handles clicks for every button.
 * It sends back and close clicks to the listener's intercept hooks and otherwise falls back to the
 * hosting Activity. The close and right buttons come from ViewStubs that are inflated only when
 * the attributes ask for them, so closeButton and rightButton stay null otherwise and the setters
 * check for that. A context that implements TitleBarListener becomes the listener at construction,
 * and setListener replaces it.
 */
package glong.libs.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import glong.libs.R;

public class CommonTitleBar extends ConstraintLayout {

    /**
     * Both intercept hooks default to false, so an implementation that only supplies
     * onRightButtonClick keeps the default back and close behaviour.
     */
    public interface TitleBarListener{

        /**
         * 点击返回键，在函数中处理自身业务，并决定是否拦截默认返回功能
         * @return true 拦截默认返回功能
         * false 不拦截默认返回功能
         */
        default boolean onBackIntercepted() {
            return false;
        }

        /**
         * 点击关闭键，在函数中处理自身业务，并决定是否拦截默认关闭功能
         * @return true 拦截默认关闭功能
         * false 不拦截默认关闭功能
         */
        default boolean onCloseIntercepted() {
            return false;
        }

        /**
         * Called for both the text and the image form of the right button. It has no default, so
         * every listener must implement it.
         */
        void onRightButtonClick();
    }

    /**
     * A non-static inner class, so onClick reads the bar's listener at click time. A listener set
     * after construction is used without registering the clicks again.
     */
    public class TitleBarViews implements View.OnClickListener, AutoCloseable {
        public AppCompatImageView backButton;
        /**
         * findViewById returns these as ViewStubs, so the lookup must run before either stub is
         * inflated. Inflating replaces the stub in the hierarchy.
         */
        public ViewStub closeStub;
        public ViewStub rightTextStub;
        public ViewStub rightImageStub;

        public AppCompatTextView titleView;

        public TitleBarViews(View container){
            this.backButton = container.findViewById(R.id.iv_titleBar_back);

            this.closeStub = container.findViewById(R.id.tv_titleBar_close);

            this.rightTextStub = container.findViewById(R.id.tv_titleBar_right);
            this.rightImageStub = container.findViewById(R.id.iv_titleBar_right);

            this.titleView = container.findViewById(R.id.tv_titleBar_title);
        }

        /**
         * Only clears the references here. Bar methods that go through viewHolder, such as
         * setTitle and setBackButtonImage, need these fields, so close must come after the bar is
         * no longer used.
         */
        @Override
        public void close() {
            backButton = null;
            closeStub = null;
            rightTextStub = null;
            rightImageStub = null;
            titleView = null;
        }


        @Override
        public void onClick(View v) {
            // Dispatch is by view id, so this one handler serves the back button, the close button
            // and both right-button forms.
            final int id = v.getId();
            if (id == R.id.iv_titleBar_back) {
                // back
                boolean intercepted = false;
                if (null != CommonTitleBar.this.listener) {
                    final TitleBarListener listener = CommonTitleBar.this.listener;
                    // A true return skips the default action entirely, and the listener then owns
                    // back handling.
                    intercepted = listener.onBackIntercepted();
                }
                if (!intercepted) {
                    final Context context = getContext();
                    // The default action needs the context to be an Activity itself. With any
                    // other context, including a wrapper around an Activity, the click does
                    // nothing.
                    if (context instanceof Activity) {
                        ((Activity) context).onBackPressed();
                    }
                }
            } else if (id == R.id.tv_titleBar_close) {
                // close
                boolean intercepted = false;
                if (null != CommonTitleBar.this.listener) {
                    final TitleBarListener listener = CommonTitleBar.this.listener;
                    intercepted = listener.onCloseIntercepted();
                }
                if (!intercepted) {
                    // Close finishes the Activity directly instead of going through onBackPressed.
                    final Context context = getContext();
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            } else if (id == R.id.tv_titleBar_right || id == R.id.iv_titleBar_right){
                // Right clicks have no default action, so without a listener they are ignored.
                if (null != CommonTitleBar.this.listener) {
                    final TitleBarListener listener = CommonTitleBar.this.listener;
                    listener.onRightButtonClick();
                }
            }
        }
    }

    /**
     * Created only when titleBar_BottomLineHeight is positive, otherwise null.
     */
    public View bottomLine;
    /**
     * Null unless titleBar_CloseButtonVisible was true at inflation. setCloseButtonVisible does
     * nothing while it is null.
     */
    public View closeButton;
    /**
     * An AppCompatCheckedTextView for type 1, an AppCompatImageView for type 2, and null for any
     * other type.
     */
    public View rightButton;
    public TitleBarViews viewHolder;
    /**
     * May be null. It is read on each click and set from the context in the constructor or through
     * setListener.
     */
    public TitleBarListener listener;

    public CommonTitleBar(@NonNull Context context) {
        // Every constructor funnels into the four-argument one, with zero for both style defaults.
        this(context, null, 0, 0);
    }

    public CommonTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public CommonTitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CommonTitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        final LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true the layout's children are added to this bar and the returned view
        // is the bar itself, so TitleBarViews searches the bar.
        final View container = inflater.inflate(R.layout.widget_app_title_bar, this, true);
        this.viewHolder = new TitleBarViews(container);

        // Only attrs is passed here, so the constructor's defStyleAttr and defStyleRes do not feed
        // these reads.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);

        // +------------+
        // | Back Button|
        // +------------+

        final Drawable backImg = a.getDrawable(R.styleable.CommonTitleBar_titleBar_BackButtonSrc);
        // The layout's own back image stays unless the attribute gives one; back clicks always
        // go to onClick.
        if (null != backImg) {
            viewHolder.backButton.setImageDrawable(backImg);
        }
        viewHolder.backButton.setOnClickListener(this.viewHolder);

        // Defaults to visible. Hiding uses INVISIBLE rather than GONE, so the button keeps its
        // space and views constrained to it stay in place.
        final boolean backButtonVisible = a.getBoolean(R.styleable.CommonTitleBar_titleBar_BackButtonVisible, true);
        if (backButtonVisible) {
            viewHolder.backButton.setVisibility(VISIBLE);
        } else {
            viewHolder.backButton.setVisibility(INVISIBLE);
        }

        // +--------------+
        // | Title Button |
        // +--------------+


        viewHolder.titleView.setText(a.getString(R.styleable.CommonTitleBar_titleBar_TitleText));
        // getDimension returns pixels, hence COMPLEX_UNIT_PX. For example, 18sp at a scaled
        // density of 2 arrives as 36f. Without the attribute, the current size in pixels is passed
        // back unchanged.
        viewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.CommonTitleBar_titleBar_TitleTextSize, viewHolder.titleView.getTextSize()));

        // A missing color keeps the layout's color. The title text, by contrast, was overwritten
        // above and becomes empty when its attribute is absent.
        final ColorStateList titleTextColor = a.getColorStateList(R.styleable.CommonTitleBar_titleBar_TitleTextColor);
        if (null != titleTextColor) {
            viewHolder.titleView.setTextColor(titleTextColor);
        }

        // +--------------+
        // | Close Button |
        // +--------------+

        final boolean closeButtonVisible = a.getBoolean(R.styleable.CommonTitleBar_titleBar_CloseButtonVisible, false);
        // Defaults to false. This is the only place the stub is inflated, so a bar built without
        // the attribute can never show a close button later.
        if (closeButtonVisible) {
            this.closeButton = viewHolder.closeStub.inflate();
            // The stub's layout must inflate an AppCompatCheckedTextView, or this cast throws
            // ClassCastException during construction.
            AppCompatCheckedTextView button = (AppCompatCheckedTextView) closeButton;
            button.setText(a.getString(R.styleable.CommonTitleBar_titleBar_CloseButtonText));
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.CommonTitleBar_titleBar_CloseButtonTextSize, button.getTextSize()));

            final ColorStateList closeTextColor = a.getColorStateList(R.styleable.CommonTitleBar_titleBar_CloseButtonTextColor);
            if (null != closeTextColor) {
                button.setTextColor(closeTextColor);
            }

            button.setOnClickListener(this.viewHolder);
        }

        // +------------+
        // | Bottom line|
        // +------------+

        final int bottomLineHeight = a.getDimensionPixelOffset(R.styleable.CommonTitleBar_titleBar_BottomLineHeight, 0);
        // A zero or missing height adds no view. getDimensionPixelOffset truncates, so for example
        // 0.5dp at density 1.5 gives 0.75, which becomes 0, and no line is drawn.
        if (bottomLineHeight > 0) {
            this.bottomLine = new View(getContext());
            // Opaque black when no color is given.
            bottomLine.setBackgroundColor(a.getColor(R.styleable.CommonTitleBar_titleBar_BottomLineColor, Color.BLACK));
            final LayoutParams layoutParams = generateDefaultLayoutParams();
            layoutParams.bottomToBottom = LayoutParams.PARENT_ID;
            layoutParams.leftToLeft = LayoutParams.PARENT_ID;
            layoutParams.rightToRight = LayoutParams.PARENT_ID;

            // Width 0 with left and right both tied to the parent is ConstraintLayout's
            // match-constraints, so the line spans the full bar width.
            layoutParams.width = 0;
            layoutParams.height = bottomLineHeight;
            addView(bottomLine, layoutParams);
        }

        // +------------------------+
        // | Right Text/Image Button|
        // +------------------------+


        final int rightButtonType = a.getInt(R.styleable.CommonTitleBar_titleBar_RightButtonType, 0); // NONE
        // 1 inflates a text button from rightTextStub and 2 an image button from rightImageStub.
        // 0, the default, or any other value inflates neither and leaves rightButton null.
        if (1 == rightButtonType) {
            this.rightButton = viewHolder.rightTextStub.inflate();
            AppCompatCheckedTextView button = (AppCompatCheckedTextView) rightButton;
            button.setText(a.getString(R.styleable.CommonTitleBar_titleBar_RightButtonText));
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.CommonTitleBar_titleBar_RightButtonTextSize, button.getTextSize()));

            final ColorStateList rightTextColor = a.getColorStateList(R.styleable.CommonTitleBar_titleBar_RightButtonTextColor);
            if (null != rightTextColor) {
                button.setTextColor(rightTextColor);
            }
        } else if (2 == rightButtonType) {
            this.rightButton = viewHolder.rightImageStub.inflate();
            AppCompatImageView imageView = (AppCompatImageView) rightButton;
            // getDrawable returns null when no source is given, which leaves the image empty.
            imageView.setImageDrawable(a.getDrawable(R.styleable.CommonTitleBar_titleBar_RightButtonSrc));
        }
        // One check wires clicks for whichever form was inflated.
        if (null != rightButton) {
            rightButton.setOnClickListener(this.viewHolder);
        }
        // Must follow the last attribute read, because the TypedArray cannot be used after
        // recycling.
        a.recycle();

        // Runs after every view is set up. A later setListener call overrides this listener.
        if (getContext() instanceof TitleBarListener) {
            this.listener = (TitleBarListener) getContext();
        }
    }

    public CommonTitleBar setBackButtonImage(@DrawableRes int res) {
        viewHolder.backButton.setImageResource(res);
        return this;
    }

    /**
     * 设置关闭文字按钮是否显示
     * @param visible 是否显示
     * @return CommonTitleBar
     */
    public CommonTitleBar setCloseButtonVisible(boolean visible) {
        if (null != this.closeButton) {
            // GONE frees the close button's space, unlike a hidden back button, which stays
            // INVISIBLE.
            this.closeButton.setVisibility(visible ? VISIBLE : GONE);
        }
        return this;
    }

    public CommonTitleBar setListener(TitleBarListener listener) {
        this.listener = listener;
        return this;
    }

    public CommonTitleBar setTitle(String title) {
        viewHolder.titleView.setText(title);
        return this;
    }

    public CommonTitleBar setTitleColor(int color) {
        viewHolder.titleView.setTextColor(color);
        return this;
    }

    public CommonTitleBar setRightButtonText(String text){
        // Only a text-form right button changes. With an image button or none, this silently does
        // nothing.
        if(null != rightButton && rightButton instanceof AppCompatCheckedTextView){
            ((AppCompatCheckedTextView) rightButton).setText(text);
        }
        return this;
    }

    public CommonTitleBar setRightButtonTextColor(int color){
        if(null != rightButton && rightButton instanceof AppCompatCheckedTextView){
            ((AppCompatCheckedTextView) rightButton).setTextColor(color);
        }
        return this;
    }

    public CommonTitleBar setRightButtonVisible(boolean visible){
        if(null != rightButton){
            // Visibility is touched only when it would change. An INVISIBLE button becomes VISIBLE
            // when shown, but hiding switches to GONE only from VISIBLE, so INVISIBLE stays
            // INVISIBLE.
            if(visible && rightButton.getVisibility() != VISIBLE){
                rightButton.setVisibility(VISIBLE);
            }else if(!visible && rightButton.getVisibility() == VISIBLE){
                rightButton.setVisibility(GONE);
            }
        }
        return this;
    }

    public AppCompatImageView getRightBtnImageView(){
        // Throws both when no right button exists and when it is the text form, so callers must
        // know the configured type.
        if(null == rightButton || !(rightButton instanceof AppCompatImageView)){
            throw new NullPointerException("CommonTitleBar 右上角按钮为空或者不是ImageView");
        }
        return (AppCompatImageView)rightButton;
    }

    public AppCompatCheckedTextView getRightBtnTextView(){
        // The text-form counterpart: an image button or no button throws.
        if(null == rightButton || !(rightButton instanceof AppCompatCheckedTextView)){
            throw new NullPointerException("CommonTitleBar 右上角按钮为空或者不是CheckedTextView");
        }
        return (AppCompatCheckedTextView)rightButton;
    }
}
