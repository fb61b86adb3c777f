/*
 * A centred confirmation dialog with an optional title, a message body, an optional negative
 * button and a positive button whose colour can be set. The static show helpers build it with a
 * default colour, remove the window title and show it at once; onCreate then inflates the layout,
 * styles the window and binds the views through ViewHolder. A click reaches onNegativeClick or
 * onPositiveClick, which call the optional listener and then dismiss the dialog. The setters store
 * their value and also update the views once holder exists, so they work both before and after
 * creation.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.selsaro.wateraffairs.R;

public class MessageDialog2 extends Dialog{
	public ViewHolder holder;
	public String message;
	public String subtitle;
	public String negativeText;
	public String positiveText;
	public int positiveColor;

	public final DialogListener listener;

	/***
	 * 弹出确认信息，带确认及取消按钮
	 *
	 * @param context
	 * @param message : 标题消息
	 * @param subtitle : 正文消息
	 * @param positiveListener : 点击确定的回调
	 * @return
	 */
	public static MessageDialog2 showConfirm(Context context, String message, String subtitle, DialogListener positiveListener) {
		// The negative text comes from resources, so this variant always shows the cancel button.
		MessageDialog2 dialog = new MessageDialog2(context, message, subtitle, context.getString(R.string.dialog_negative_text), context.getString(R.string.dialog_positive_text), ContextCompat.getColor(context, R.color.color_177FE5), positiveListener);
		// requestWindowFeature must run before the content view is set, which happens in onCreate
		// during show(), so this call has to come before show().
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
		return dialog;
	}
	/***
	 * 弹出确认信息，只带确认按钮
	 *
	 * @param context
	 * @param subtitle : 正文消息
	 * @return
	 */
	public static MessageDialog2 showMessage(Context context, String message, String subtitle){
		// A null negative text hides the cancel button in bindViews, and with a null listener both
		// clicks only dismiss the dialog.
		MessageDialog2 dialog = new MessageDialog2(context, message, subtitle, null, context.getString(R.string.dialog_positive_text), ContextCompat.getColor(context, R.color.color_177FE5), null);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
		return dialog;
	}

	/***
	 * 弹出确认信息，带确认及取消按钮能自定义按钮文字。
	 *
	 * @param context
	 * @param message : 显示消息
	 * @param subtitle : 副标题
	 * @param negativeText : 否定按钮文字
	 * @param positiveText : 肯定按钮文字
	 * @param listener : 监听点击按钮
	 * @return
	 */
	public static MessageDialog2 showCustom(Context context, String message, String subtitle, String negativeText, String positiveText, DialogListener listener){
		MessageDialog2 dialog = new MessageDialog2(context, message, subtitle,negativeText, positiveText, ContextCompat.getColor(context, R.color.color_177FE5), listener);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
		return dialog;
	}

	/***
	 * 弹出确认信息，带确认及取消按钮能自定义按钮文字（肯定按钮文字在前）。
	 */
	public static MessageDialog2 showDialog(Context context, String message, String subtitle, String positiveText, String negativeText, DialogListener listener){
		// Only the parameter order differs from showCustom: the positive text comes first here and
		// is swapped back when passed on.
		return showCustom(context, message, subtitle, negativeText, positiveText, listener);
	}

	/***
	 * 同 showDialog：创建并弹出，肯定按钮文字在前。
	 */
	public static MessageDialog2 create(Context context, String message, String subtitle, String positiveText, String negativeText, DialogListener listener){
		return showDialog(context, message, subtitle, positiveText, negativeText, listener);
	}

	/**
	 * Standard constructor taking a context, existing listener instance, and initial titles
	 *
	 * @param context
	 * @param message
	 * @param subtitle
	 * @param negativeText
	 * @param positiveText
	 * @param listener Optional
	 */
	public MessageDialog2(Context context, String message, String subtitle, String negativeText, String positiveText, int positiveColor, DialogListener listener) {
		// Only stores the values; the views are built later, in onCreate.
		super(context);
		this.message = message;
		this.subtitle = subtitle;
		this.negativeText = negativeText;
		this.positiveText = positiveText;
		this.positiveColor = positiveColor;
		this.listener = listener;
	}

	/**
	 * Listener for Dialog
	 */
	public interface DialogListener {
		/**
		 * The defaults forward to onConfirm and onCancel, so a listener can override either the
		 * click methods or these simpler hooks.
		 */
		default void onPositiveClick(MessageDialog2 dialog) {
			onConfirm(dialog);
		}
		default void onNegativeClick(MessageDialog2 dialog) {
			onCancel(dialog);
		}
		/** Called by the default onPositiveClick. */
		default void onConfirm(MessageDialog2 dialog) {
		}
		/** Called by the default onNegativeClick. */
		default void onCancel(MessageDialog2 dialog) {
		}
	}

	/**
	 * Opaque data carried for the listener; the dialog only stores it and hands it back.
	 */
	public Object tag;

	/**
	 * 获取传递数据
	 * @return
	 */
	public Object getTag() {
		return tag;
	}

	/**
	 * 设置传递数据。
	 * @param tag : 可以是对象,取出来之后用instance of判断类型再进行后续处理
	 */
	public void setTag(Object tag) {
		this.tag = tag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Views are bound here, so holder stays null before the first show and the setters only
		// store values until then.
		bindViews(createContentView(LayoutInflater.from(getContext())));
	}

	public final void applyWindowStyle() {
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
		window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_dialog_normal));
		// A non-cancelable dialog ignores the back key and touches outside it, so only the buttons
		// close it.
		setCancelable(false);
		WindowManager.LayoutParams lp = window.getAttributes();
		// The width is three quarters of the display width: a 1080-pixel display gives 810.
		lp.width = (int)(wm.getDefaultDisplay().getWidth() * 0.75); //设置宽度
		window.setAttributes(lp);
	}

	public final void bindViews(View rootView){
		// The content is set first so that the ViewHolder lookups find the layout's views.
		setContentView(rootView);
		applyWindowStyle();
		holder = new ViewHolder(rootView);
		// The title and the negative button are set to GONE when their text is null or empty.
		holder.titleView.setVisibility(TextUtils.isEmpty(message)?View.GONE:View.VISIBLE);
		holder.titleView.setText(message);
		holder.messageView.setText(subtitle);
		holder.negativeButton.setText(negativeText);
		holder.negativeButton.setVisibility(TextUtils.isEmpty(this.negativeText)?View.GONE:View.VISIBLE);
		holder.positiveButton.setText(positiveText);
		holder.positiveButton.setTextColor(positiveColor);
	}

	public class ViewHolder implements View.OnClickListener, AutoCloseable{
		public TextView titleView;
		public TextView messageView;
		public TextView negativeButton;
		public TextView positiveButton;
		public ViewHolder(View contentView){
			titleView = contentView.findViewById(R.id.dialog_title);
			messageView = contentView.findViewById(R.id.dialog_message);
			negativeButton = contentView.findViewById(R.id.dialog_negative_button);
			negativeButton.setOnClickListener(this);
			positiveButton = contentView.findViewById(R.id.dialog_positive_button);
			positiveButton.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Clicks on views other than the two buttons are ignored.
			int id = v.getId();
			if (R.id.dialog_negative_button == id) {
				onNegativeClick();
			}else if(R.id.dialog_positive_button == id){
				onPositiveClick();
			}
		}

		/**
		 * Detaches both click listeners and drops the view references held by the holder.
		 */
		@Override
		public void close() {
			titleView = null;
			messageView = null;
			if(null != negativeButton){
				negativeButton.setOnClickListener(null); // 取消点击事件响应
				negativeButton = null;
			}
			if(null != positiveButton){
				positiveButton.setOnClickListener(null); // 取消点击事件响应
				positiveButton = null;
			}
		}
	}

	public View createContentView(LayoutInflater inflater){
		return inflater.inflate(R.layout.dialog_message2, null);
	}

	public final void onNegativeClick() {
		// The listener runs before dismiss, so it can still read the dialog's views and tag.
		if (null != listener){
			listener.onNegativeClick(this);
		}
		this.dismiss();
	}

	public final void onPositiveClick() {
		if (null != listener){
			listener.onPositiveClick(this);
		}
		this.dismiss();
	}

	@Override
	public void setTitle(int resId) {
		setTitle(getContext().getString(resId));
	}

	@Override
	public void setTitle(@Nullable CharSequence title) {
		// message is kept in step so that a later onCreate shows the new title; unlike updateText,
		// this method does not recompute the title's visibility.
		message = title != null ? title.toString() : null;
		if(null != holder){
			holder.titleView.setText(title);
		}
	}

	public MessageDialog2 setSubtitle(String subtitle) {
		this.subtitle = subtitle;
		if(null != holder){
			holder.messageView.setText(subtitle);
		}
		return this;
	}

	public MessageDialog2 updateText(String title, String subtitle) {
		// Unlike setTitle, this also recomputes the title's visibility, so an empty title hides
		// the title view.
		this.message = title;
		this.subtitle = subtitle;
		if(null != holder){
			holder.titleView.setVisibility(TextUtils.isEmpty(message)?View.GONE:View.VISIBLE);
			holder.titleView.setText(title);
			holder.messageView.setText(subtitle);
		}
		return this;
	}

	public void setPositiveColor(int positiveColor) {
		this.positiveColor = positiveColor;
		if(null != holder){
			holder.positiveButton.setTextColor(this.positiveColor);
		}
	}

	public void setPositiveText(String positiveText) {
		this.positiveText = positiveText;
		if(null != holder){
			holder.positiveButton.setText(this.positiveText);
		}
	}
}
