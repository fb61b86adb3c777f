/*
 * Deprecated join dialog showing a group's name, the leader's avatar and a live countdown of the
 * remaining time. onCreate inflates dialog_join_group, binds views and calls initView. initView
 * sets the content and calls setupWindow, which sizes the window to 75% width by 200 dp, fills the
 * title and avatar, and starts the countdown. Join dismisses and then reports to JoinListener.
 * When time runs out, the dialog shows an expired text and disables join.
 */
package com.selsaro.wateraffairs.modules.common.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selsaro.wateraffairs.R;

import unnamed.DensityUtils;
import unnamed.ImageLoader2;
import unnamed.StringUtils;
import unnamed.TimeFormatter;

/**
 * 参团弹窗
 */

@Deprecated
public class JoinGroupDialog extends Dialog {
  public Activity activity;
  public JoinListener listener;
  public String name;
  public long remainMillis;
  /**
   * Countdown timers keyed by the remaining-time view's hash code, so a repeated startCountdown
   * finds and cancels the previous timer for the same view.
   */
  public SparseArray<CountDownTimer> timers;
  public String avatarUrl;

  @BindView(R.id.tv_title)
  public TextView tvTitle;
  @BindView(R.id.tv_time_remain)
  public TextView tvTimeRemain;
  @BindView(R.id.iv_group_leader)
  public ImageView ivGroupLeader;
  @BindView(R.id.tv_join_group)
  public TextView tvJoinGroup;

  public interface JoinListener {
    void onJoin(int success);
  }

  public JoinGroupDialog(Activity context,
                         JoinListener listener,
                         String name,
                         long remainMillis,
                         String avatarUrl) {
    super(context);
    this.activity = context;
    this.listener = listener;
    this.name = name;
    this.remainMillis = remainMillis;
    this.avatarUrl = avatarUrl;
    timers = new SparseArray<>();
  }

  public static JoinGroupDialog showDialog(Activity activity,
                                           JoinListener listener,
                                           String name,
                                           long remainMillis,
                                           String avatarUrl) {
    JoinGroupDialog dialog = new JoinGroupDialog(activity, listener, name, remainMillis, avatarUrl);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.show();
    return dialog;
  }

  public final void setupWindow(View base) {
    Window window = getWindow();
    window.setGravity(Gravity.CENTER);
    WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
    window.setBackgroundDrawable(activity.getDrawable(R.drawable.linearlayout_shape_radius));
    setCancelable(true);
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.width = (int) (wm.getDefaultDisplay().getWidth() * 0.75);
    lp.height = DensityUtils.dp2px(activity, 200);
    window.setAttributes(lp);

    tvTitle.setText(name);
    // The avatar is loaded only for a non-empty URL. Otherwise the layout's own image stays.
    if (!StringUtils.isEmpty(avatarUrl)) {
      ImageLoader2.loadAvatar(activity, ivGroupLeader, avatarUrl, 45, R.drawable.default_icon);
    }

    startCountdown();
  }

  public void initView(View root){
    this.setContentView(root);
    setupWindow(root);
  }

  public final void startCountdown() {
    // Cancels any earlier timer for this view before starting a new one, so two countdowns never
    // write to it at once.
    CountDownTimer timer = timers.get(tvTimeRemain.hashCode());
    if (timer != null) {
      timer.cancel();
    }

    // A positive time ticks once per 1000 ms. Zero or negative time shows the expired state
    // immediately.
    if (remainMillis > 0) {
      CountDownTimer countDownTimer = new CountDownTimer(remainMillis, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
          // Converts milliseconds to whole seconds for TimeFormatter. For example, 65500 ms
          // becomes 65. The text is HTML so one part can carry its own color.
          String countDownText = "仅剩<font color=\"#efa600\">1</font>个名额，"
            + TimeFormatter.format(millisUntilFinished / 1000) + "后结束";
          tvTimeRemain.setText(Html.fromHtml(countDownText));
        }

        @Override
        public void onFinish() {
          // Expired state: fixed text, join disabled and a gray background. The same steps appear
          // in the else branch below.
          tvTimeRemain.setText("已失效");
          tvJoinGroup.setEnabled(false);
          tvTimeRemain.setBackgroundResource(R.color.divider_color);
        }
      }.start();
      timers.put(tvTimeRemain.hashCode(), countDownTimer);
    } else {
      tvTimeRemain.setText("已失效");
      tvJoinGroup.setEnabled(false);
      tvTimeRemain.setBackgroundResource(R.color.divider_color);
    }
  }

  @OnClick(R.id.tv_join_group)
  public void onClickJoinGroup() {
    dismiss();
    // Dismisses before calling back, so the listener runs while the dialog is closing. The
    // listener must be non-null.
    listener.onJoin(12);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View root = inflateLayout(LayoutInflater.from(activity));
    ButterKnife.bind(this, root);
    initView(root);
  }

  public View inflateLayout(LayoutInflater inflater){
    // The layout is inflated without a parent. setupWindow sets the window size afterward.
    return inflater.inflate(R.layout.dialog_join_group, null);
  }

  @OnClick(R.id.iv_cancle)
  public void onClickCancle(){
    dismiss();
  }
}
