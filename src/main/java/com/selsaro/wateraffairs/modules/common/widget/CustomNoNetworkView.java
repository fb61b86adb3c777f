/*
 * Vertical no-network view with an image, a title and a reload text, inflated from
 * custom_no_network_view. The constructor fills the views from CustomNoNetworkView attributes,
 * then registers the view itself as click listener on the reload text. A click is forwarded to one
 * optional OnReloadClickListener set through setOnClickReloadListener. hideReloadView removes the
 * reload text from the layout.
 */
package com.selsaro.wateraffairs.modules.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsaro.wateraffairs.R;

public class CustomNoNetworkView extends LinearLayout implements View.OnClickListener {

    public TextView titleView;
    public ImageView imageView;
    public TextView reloadView;
    public OnReloadClickListener reloadListener;

    /**
     * Delegates with null attributes, so the views are still inflated and keep the layout's
     * defaults.
     */
    public CustomNoNetworkView(Context context) {
        this(context, null);
    }
    /**
     * Index 0 is the image, index 2 the title and index 1 the reload text. Each is applied only
     * when present and, for the texts, non-empty.
     */
    public final void applyAttributes(Context context, AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomNoNetworkView);
        Drawable logoDrawable = typedArray.getDrawable(0);
        if(logoDrawable != null){
            imageView.setImageDrawable(logoDrawable);
        }
        String title = typedArray.getString(2);
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }
        String reload = typedArray.getString(1);
        if(!TextUtils.isEmpty(reload)){
            reloadView.setText(reload);
        }
        typedArray.recycle();
    }

    public CustomNoNetworkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.custom_no_network_view, this, true);
        imageView = findViewById(R.id.no_network_image);
        titleView = findViewById(R.id.no_network_title);
        reloadView = findViewById(R.id.no_network_reload);
        applyAttributes(context, attrs);
        // Registered only after the views are found. The view handles the click itself and
        // forwards it in onClick.
        reloadView.setOnClickListener(this);
    }

    public void setTvTitle(String title) {
        this.titleView.setText(title);
    }

    /**
     * 隐藏重新加载view
     */
    public void hideReloadView(){
        // GONE so the reload text takes no space; nothing in this class shows it again.
        this.reloadView.setVisibility(GONE);
    }

    public void setImageResource(int rId) {
        this.imageView.setImageResource(rId);
    }

    @Override
    public void onClick(View v) {
        // A click before any listener is set does nothing.
        if(this.reloadListener == null){
            return;
        }
        this.reloadListener.onReload();
    }

    public interface OnReloadClickListener{
        void onReload();
    }

    public void setOnClickReloadListener(OnReloadClickListener listener){
        this.reloadListener = listener;
    }
}
