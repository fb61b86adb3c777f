/*
 * Binds MessageItemModel entries into item_msg_list rows. bindItem fills the title and content
 * when they are non-empty, colors the title by read state, and shows the creation time relative to
 * the moment of binding. The view-type and holder methods pass straight through to
 * BaseMyRecyclerAdapter.
 */
package com.selsaro.wateraffairs.modules.message.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.message.model.MessageItemModel;

import unnamed.AndroidUtils;
import unnamed.StringUtils;

@Deprecated
public class MessageListAdapter extends BaseMyRecyclerAdapter<MessageItemModel> {
    protected MessageListAdapter() {
        super(null);
    }

    @Override
    public void bindItem(RecyclerHolder holder, MessageItemModel item, int position) {
        if (item == null) {
            return;
        }

        TextView title = holder.findView(R.id.text_view_status);
        TextView content = holder.findView(R.id.txt_view_content);
        TextView time = holder.findView(R.id.tv_msgTime);
        //set msg content, title, time
        if (!StringUtils.isEmpty(item.getContent())) {
            content.setText(item.getContent());
        }

        if (!StringUtils.isEmpty(item.getTitle())) {
            title.setText(item.getTitle());
        }

        // Only the string "1" counts as read; null or any other value gets the unread color.
        if (TextUtils.equals("1", item.getIsRead())) {
            title.setTextColor(getActivity().getResources().getColor(R.color.colorMessageIsRead));
        } else {
            title.setTextColor(getActivity().getResources().getColor(R.color.colorMessageNotRead));
        }
        // The relative time is computed against the clock at bind time and only refreshes when the
        // row is bound again.
        time.setText(AndroidUtils.formatTimeAgo(item.getCreateDate(), System.currentTimeMillis()));
    }

    /**
     * Returns the base adapter's view type unchanged, so every row uses the one layout from
     * createItemView.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Delegates unchanged; the base adapter builds the holder, using createItemView for the row
     * view.
     */
    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_msg_list, parent, false);
    }
}
