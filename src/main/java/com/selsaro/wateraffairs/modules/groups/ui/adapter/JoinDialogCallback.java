/*
 * Bridges the join dialog back to the adapter. When JoinGroupDialog calls onJoin, it forwards the
 * isMe flag and order id held by the originating JoinClickListener to the adapter's
 * OnGroupActionListener; joinType is not passed on.
 */
package com.selsaro.wateraffairs.modules.groups.ui.adapter;

import com.selsaro.wateraffairs.modules.common.widget.dialog.JoinGroupDialog;

public class JoinDialogCallback implements JoinGroupDialog.JoinListener {

    public final JoinClickListener joinClickListener;

    public JoinDialogCallback(JoinClickListener joinClickListener) {
        this.joinClickListener = joinClickListener;
    }

    @Override
    public void onJoin(int joinType) {
        GroupDetailsGroupingListAdapter.getListener(joinClickListener.adapter)
                .onJoin(joinClickListener.isMe, String.valueOf(joinClickListener.orderId));
    }
}
