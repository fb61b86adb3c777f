/*
 * Deprecated confirm dialog with sure and cancel actions. showDialog creates it, removes the title
 * and shows it. onCreate inflates dialog_search_history, binds the click handlers and calls
 * initView, which sets the content and sizes the window. Sure dismisses and then calls
 * SureListener.onSure, while cancel only dismisses.
 */
package com.selsaro.wateraffairs.modules.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selsaro.wateraffairs.R;

@Deprecated
public class SearchHistoryDialog extends Dialog {
  public Context context;
  public SureListener listener;

  public SearchHistoryDialog(Context context, SureListener listener) {
    super(context);
    this.context = context;
    this.listener = listener;
  }

  public static SearchHistoryDialog showDialog(Context context, SureListener listener) {
    SearchHistoryDialog dialog = new SearchHistoryDialog(context, listener);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.show();
    return dialog;
  }

  public final void setupWindow() {
    Window window = getWindow();
    window.setGravity(Gravity.CENTER);
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    window.setBackgroundDrawable(context.getDrawable(R.drawable.linearlayout_shape_radius));
    setCancelable(true);
    WindowManager.LayoutParams lp = window.getAttributes();
    // Only the width is set, to 75% of the display. The height keeps the window's existing value.
    lp.width = (int) (wm.getDefaultDisplay().getWidth() * 0.75);
    window.setAttributes(lp);
  }

  public void initView(View root){
    this.setContentView(root);
    setupWindow();
  }

  @OnClick(R.id.tv_sure)
  public void clickSure() {
    // Closes the dialog before notifying, so the listener runs while the dialog is closing. The
    // listener must be non-null.
    dismiss();
    listener.onSure();
  }

  @OnClick(R.id.tv_cancel)
  public void clickCancel() {
    dismiss();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View root = inflateLayout(LayoutInflater.from(context));
    // Binding only wires click handlers here, since the class has no bound fields.
    ButterKnife.bind(this, root);
    initView(root);
  }

  public View inflateLayout(LayoutInflater inflater){
    return inflater.inflate(R.layout.dialog_search_history, null);
  }

  public interface SureListener {
    void onSure();
  }
}
