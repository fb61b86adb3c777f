/*
 * Shows joinable groups in a centered dialog. showDialog builds the dialog, drops the title bar
 * and shows it. onCreate then inflates dialog_group, binds views and sets the content. setupWindow
 * sizes the window to three quarters of the display width by 330 dp, and setupRecycler builds the
 * list. A join reported by the adapter is passed on to the GroupSelectListener. Dismissing cancels
 * the adapter's timers first.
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

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.widget.NoScrollLinearLayout;
import com.selsaro.wateraffairs.modules.groups.model.PiningGroupListModel;
import com.selsaro.wateraffairs.modules.groups.ui.GroupProductDetailsActivity;
import com.selsaro.wateraffairs.modules.groups.ui.adapter.GroupDialogGroupingListAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import unnamed.DensityUtils;

/**
 * 拼团列表的弹窗
 */

public class GroupListDialog extends Dialog {
  public Context context;
  public GroupProductDetailsActivity activity;
  public GroupSelectListener listener;
  public List<PiningGroupListModel> groups;
  public GroupDialogGroupingListAdapter adapter;

  @BindView(R.id.recycler_grouping)
  public RecyclerView mRecyclerGrouping;

  public interface GroupSelectListener {
    void onGroupSelected(int payType, String temByteStamp);
  }

  public GroupListDialog(Context context,
                         GroupProductDetailsActivity activity,
                         GroupSelectListener listener,
                         List<PiningGroupListModel> list) {
    super(context);
    this.context = context;
    this.activity = activity;
    this.listener = listener;
    this.groups = list;
  }

  public static GroupListDialog showDialog(Context context,
                                           GroupProductDetailsActivity activity,
                                           GroupSelectListener listener,
                                           List<PiningGroupListModel> list) {
    GroupListDialog dialog = new GroupListDialog(context, activity, listener, list);
    // A window feature has to be requested before content is added, so this comes before show,
    // which triggers onCreate.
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
    // For example, a 1080 px wide display gives an 810 px wide dialog.
    lp.width = (int) (wm.getDefaultDisplay().getWidth() * 0.75);
    lp.height = DensityUtils.dp2px(context, 330);
    window.setAttributes(lp);

    // Runs after the content view is set and ButterKnife has bound mRecyclerGrouping, which
    // setupRecycler uses.
    setupRecycler();
  }

  public final void setupRecycler() {
    adapter = new GroupDialogGroupingListAdapter(activity);
    mRecyclerGrouping.setAdapter(adapter);
    NoScrollLinearLayout layoutManager = new NoScrollLinearLayout(context);
    // Scrolling stays on so the rows scroll inside the fixed 330 dp height.
    layoutManager.setScrollEnabled(true);
    mRecyclerGrouping.setLayoutManager(layoutManager);
    mRecyclerGrouping.addItemDecoration(
      new HorizontalDividerItemDecoration.Builder(activity)
        .j(activity.getResources().getColor(R.color.decoration_color))
        .p(R.dimen.divider_height)
        .s()
    );

    adapter.setData(groups);
    adapter.setListener(new GroupDialogGroupingListAdapter.OnGroupActionListener() {
      @Override
      public void onJoin(int success, String temp) {
        // Passes the adapter's two values straight through as payType and temByteStamp.
        listener.onGroupSelected(success, temp);
      }
    });
  }

  @Override
  public void dismiss() {
    // adapter exists only after onCreate has built the list, so this dismiss relies on the dialog
    // having been shown. Timers stop before the window goes away.
    adapter.cancelAllTimers();
    super.dismiss();
  }

  public void setContent(View view) {
    this.setContentView(view);
    setupWindow();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View root = inflateLayout(LayoutInflater.from(context));
    // Binding must precede setContent, whose setup code reads the bound RecyclerView.
    ButterKnife.bind(this, root);
    setContent(root);
  }

  public View inflateLayout(LayoutInflater inflater) {
    // With no parent, the layout's root layout params are not applied. The window size comes from
    // setupWindow instead.
    return inflater.inflate(R.layout.dialog_group, null);
  }

  @OnClick(R.id.iv_cancle)
  public void onClickCancle() {
    dismiss();
  }
}
