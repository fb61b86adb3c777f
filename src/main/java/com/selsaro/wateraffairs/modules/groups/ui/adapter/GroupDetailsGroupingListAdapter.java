/*
 * Binds each open group-buy order row: avatar, nickname, a fixed "one more person needed" tip, an
 * action label chosen by whether the order is the viewer's own, and a live countdown of the
 * 24-hour window since payment. Each bind first cancels the timer stored under the time view's
 * hash code, so a recycled row never drives two countdowns into the same text. Button taps go to a
 * JoinClickListener. It either reports straight to the OnGroupActionListener given at construction
 * or opens a join dialog whose callback reports to that same listener.
 */
package com.selsaro.wateraffairs.modules.groups.ui.adapter;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.groups.model.PiningGroupListModel;
import com.makeramen.roundedimageview.RoundedImageView;

import unnamed.ImageLoader2;
import unnamed.StringUtils;
import unnamed.TimeFormatter;

@Deprecated
public class GroupDetailsGroupingListAdapter extends BaseMyRecyclerAdapter<PiningGroupListModel> {

    public OnGroupActionListener listener;
    /**
     * Running countdowns keyed by the hash code of a row's time TextView, so a rebound row can
     * find and cancel the timer it owned before.
     */
    public SparseArray<CountDownTimer> countDownTimers;

    public GroupDetailsGroupingListAdapter(Activity activity, OnGroupActionListener listener) {
        super(activity);
        this.listener = listener;
        this.countDownTimers = new SparseArray<>();
    }

    @Override
    public void bindItem(RecyclerHolder holder, final PiningGroupListModel obj, int position) {
        // A null row updates nothing, so the reused view keeps what it last showed.
        if (obj == null) {
            return;
        }

        TextView tvName = holder.findView(R.id.tvName);
        TextView tvTime = holder.findView(R.id.tvTime);
        TextView tvTip = holder.findView(R.id.tvTip);
        TextView tvAction = holder.findView(R.id.tvAction);
        RoundedImageView ivIcon = holder.findView(R.id.ivIcon);

        String icon = obj.getAvatar();
        if (!StringUtils.isEmpty(icon)) {
            ImageLoader2.load(ivIcon, icon, R.mipmap.mine_icon_touxiang, R.mipmap.mine_icon_touxiang);
        }
        tvName.setText(obj.getNickName());
        tvTip.setText(Html.fromHtml("还差<font color=\"#efa600\">1人</font>拼成"));
        int isMe = obj.getIsMe();
        // An isMe of 1 marks the viewer's own order, labelled as an invitation; any other value
        // offers to join.
        if (1 == isMe) {
            tvAction.setText("邀请拼单");
        } else {
            tvAction.setText("参与拼单");
        }
        // Restore the enabled style first, because a recycled row may still carry the disabled
        // style from an expired order.
        tvAction.setEnabled(true);
        tvAction.setBackgroundResource(R.drawable.txt_bg_qianghuang_kuang);

        CountDownTimer oldTimer = countDownTimers.get(tvTime.hashCode());
        if (oldTimer != null) {
            oldTimer.cancel();
        }

        // Both dates are cut to whole seconds before subtracting; e.g. paid at 1,000,000 ms and
        // system time 4,600,000 ms gives 86400 - 3600 = 82800 s, then 82,800,000 ms below. A
        // result of zero or less shows the row as expired with no timer.
        long orderTime = 86400 - (obj.getSystemDate() / 1000 - obj.getPaidDate() / 1000);//24小时有效期内的剩余秒数
        long leftTime = orderTime * 1000;
        // getOrderId must parse as an int, or parseInt throws during binding.
        final int orderId = Integer.parseInt(obj.getOrderId());
        tvAction.setOnClickListener(new JoinClickListener(this, isMe, orderId, obj, leftTime, icon));
        if (leftTime > 0) {
            CountDownTimer countTimer = new CountDownTimer(leftTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvTime.setText("剩余" + TimeFormatter.format(millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    tvTime.setText("已失效");
                    tvAction.setEnabled(false);
                    tvAction.setBackgroundResource(R.drawable.txt_bg_kehui);
                }
            }.start();
            // Stored so the next bind of this same TextView can cancel it.
            countDownTimers.put(tvTime.hashCode(), countTimer);
        } else {
            tvTime.setText("已失效");
            tvAction.setEnabled(false);
            tvAction.setBackgroundResource(R.drawable.txt_bg_kehui);
        }
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup group, int i) {
        return inflater.inflate(R.layout.cell_list_details_grouping, group, false);
    }

    public interface OnGroupActionListener {
        /**
         * Receives the isMe flag and the order id as text.
         */
        void onJoin(int isMe, String orderId);
    }

    /**
     * Static access used by JoinClickListener and JoinDialogCallback to reach the listener passed
     * to the constructor.
     */
    public static OnGroupActionListener getListener(GroupDetailsGroupingListAdapter adapter) {
        return adapter.listener;
    }

}
