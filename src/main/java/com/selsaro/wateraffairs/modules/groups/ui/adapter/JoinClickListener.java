/*
 * Handles taps on the action button of a GroupDetailsGroupingListAdapter row, using values
 * captured when the row was bound. For the viewer's own order (isMe 1) it reports straight to the
 * adapter's listener. Otherwise it opens JoinGroupDialog titled with the other user's nickname,
 * passing the remaining time and avatar. JoinDialogCallback reports the join when the dialog calls
 * back.
 */
package com.selsaro.wateraffairs.modules.groups.ui.adapter;

import android.view.View;

import com.selsaro.wateraffairs.modules.common.widget.dialog.JoinGroupDialog;
import com.selsaro.wateraffairs.modules.groups.model.PiningGroupListModel;

public class JoinClickListener implements View.OnClickListener {

    public final PiningGroupListModel model;
    public final int isMe;
    public final String avatar;
    /**
     * Milliseconds left at bind time; the dialog gets this snapshot, not the live countdown.
     */
    public final long remainingMillis;
    public final GroupDetailsGroupingListAdapter adapter;
    public final int orderId;

    public JoinClickListener(GroupDetailsGroupingListAdapter adapter, int isMe, int orderId, PiningGroupListModel obj, long leftTime, String icon) {
        this.adapter = adapter;
        this.isMe = isMe;
        this.orderId = orderId;
        this.model = obj;
        this.remainingMillis = leftTime;
        this.avatar = icon;
    }

    @Override
    public void onClick(View v) {
        if (1 == isMe) {
            GroupDetailsGroupingListAdapter.getListener(adapter).onJoin(isMe, String.valueOf(orderId));
        } else {
            String title = "参与" + model.getNickName() + "的拼单";
            JoinGroupDialog.showDialog(adapter.getActivity(),
                    new JoinDialogCallback(JoinClickListener.this),
                    title,
                    remainingMillis,
                    avatar);
        }
    }
}
