/*
 * Binds the rows of the group-buy order list shown in a dialog: avatar, nickname with a "one more
 * person" suffix, an invite or join label, and a countdown of the 24-hour window since payment.
 * Timers live in countDownTimers keyed by the time view's hash code; each bind cancels the
 * previous one for that view, and cancelAllTimers stops every stored one. Expiry swaps the button
 * background for a colour, so createItemView saves the layout's own background in a view tag and
 * each bind restores it. Taps call onJoin on the listener set through setListener without a null
 * check, so it must be set before rows can be tapped.
 */
package com.selsaro.wateraffairs.modules.groups.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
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

public class GroupDialogGroupingListAdapter extends BaseMyRecyclerAdapter<PiningGroupListModel> {

    public OnGroupActionListener listener;
    public SparseArray<CountDownTimer> countDownTimers = new SparseArray<>();

    /**
     * Stops every countdown still stored; the entries themselves stay in the array.
     */
    public void cancelAllTimers() {
        SparseArray<CountDownTimer> allTimers = countDownTimers;
        if (allTimers == null) {
            return;
        }
        for (int i = 0, size = allTimers.size(); i < size; i++) {
            CountDownTimer timer = allTimers.get(allTimers.keyAt(i));
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    public void setListener(OnGroupActionListener listener) {
        this.listener = listener;
    }

    public GroupDialogGroupingListAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public void bindItem(RecyclerHolder holder, final PiningGroupListModel obj, int position) {
        if (obj == null) {
            return;
        }

        TextView tvName = holder.findView(2131296776);
        TextView tvTime = holder.findView(R.id.tvTime);
        TextView tvAction = holder.findView(R.id.tvAction);
        // Nickname and count share one HTML string so the count can be coloured.
        tvName.setText(Html.fromHtml(obj.getNickName() + "，还差<font color=\"#efa600\">1</font>人"));
        RoundedImageView ivIcon = holder.findView(R.id.ivIcon);
        String icon = obj.getAvatar();
        if (!StringUtils.isEmpty(icon)) {
            ImageLoader2.load(ivIcon, icon, R.mipmap.mine_icon_touxiang, R.mipmap.mine_icon_touxiang);
        }
        // A reused row may have expired: restore the button's own background kept at creation.
        tvAction.setBackground((Drawable) tvAction.getTag(R.id.tvAction));
        tvAction.setEnabled(true);
        // 1 means the viewer's own order (invite label); anything else is an offer to join.
        final int isMe = obj.getIsMe();
        if (1 == isMe) {
            tvAction.setText("邀请拼单");
        } else {
            tvAction.setText("参与拼单");
        }

        // Cancel the timer this TextView got on its previous bind so two countdowns don't write to
        // the same text.
        CountDownTimer oldTimer = countDownTimers.get(tvTime.hashCode());
        if (oldTimer != null) {
            oldTimer.cancel();
        }
        final int orderId = Integer.parseInt(obj.getOrderId());
        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either way the listener gets the isMe flag and the order id as text and decides
                // what to do with them.
                if (1 == isMe) {
                    getListener(GroupDialogGroupingListAdapter.this).onJoin(isMe, String.valueOf(orderId));
                } else {
                    getListener(GroupDialogGroupingListAdapter.this).onJoin(isMe, String.valueOf(orderId));
                }
            }
        });

        // Remaining seconds are 86400 minus whole seconds since payment; e.g. 90000 s elapsed
        // gives -3600, so the row shows as expired at once.
        long orderTime = 86400 - (obj.getSystemDate() / 1000 - obj.getPaidDate() / 1000);//24小时有效期内的剩余秒数
        final long leftTime = orderTime * 1000;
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
                    // Uses a colour resource as the background; the next bind puts the saved
                    // drawable back.
                    tvAction.setBackgroundResource(R.color.color_subtitle);
                }
            }.start();
            countDownTimers.put(tvTime.hashCode(), countTimer);
        } else {
            tvTime.setText("已失效");
            tvAction.setEnabled(false);
            tvAction.setBackgroundResource(R.color.color_subtitle);
        }
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup group, int i) {
        View view = inflater.inflate(R.layout.cell_list_dialog_grouping, group, false);
        View tvAction = view.findViewById(R.id.tvAction);
        // Keep the layout's original background under a tag so bindItem can undo the expired
        // styling on recycled rows.
        tvAction.setTag(R.id.tvAction, tvAction.getBackground());
        return view;
    }

    public interface OnGroupActionListener {
        void onJoin(int isMe, String orderId);
    }

    public static OnGroupActionListener getListener(GroupDialogGroupingListAdapter adapter) {
        return adapter.listener;
    }

}
