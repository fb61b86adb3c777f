/*
 * Binds after-sale record items into one of two row layouts, chosen by each item's own type.
 * getItemViewType reads that type from the data, and createItemView inflates the matching layout.
 * bindItem then sends the row to bindTextItem for type 1 or bindImageItem for type 2. Any other
 * type gets the text layout, but bindItem fills none of its views.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.shoppingmall.model.AfterSaleRecordsItemModel;

import unnamed.ImageLoader2;
import unnamed.TimeFormatter;

@Deprecated
public class AfterSaleRecordsAdapter extends BaseMyRecyclerAdapter<AfterSaleRecordsItemModel> {
    protected AfterSaleRecordsAdapter() {
        super(null);
    }

    @Override
    public int getItemViewType(int position) {
        // The size() - 1 >= position test is the same as position < size(). A null list, an
        // out-of-range position or a null item all yield type 0, which createItemView maps to the
        // text layout.
        if (getData() != null && getData().size() - 1 >= position) {
            if (getData().get(position) != null) {
                return getData().get(position).getType();
            }
            return 0;
        }
        return 0;
    }

    // View type 1: text only, 2: text with images
    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return inflater.inflate(R.layout.item_after_sale_records, parent, false);
            case 2:
                return inflater.inflate(R.layout.item_after_sale_text_image_records, parent, false);
            default:
                return inflater.inflate(R.layout.item_after_sale_records, parent, false);
        }
    }

    @Override
    public void bindItem(RecyclerHolder holder, AfterSaleRecordsItemModel item, int position) {
        if (item == null) {
            return;
        }
        // Uses the same per-position type lookup as layout selection. Type 0 or any other value
        // falls through the switch without binding anything.
        switch (getItemViewType(position)) {
            case 1:
                bindTextItem(holder, item, position);
                break;
            case 2:
                bindImageItem(holder, item, position);
                break;
        }

    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    public final void bindImageItem(RecyclerHolder holder, AfterSaleRecordsItemModel item, int position) {
        TextView tvTime = holder.findView(R.id.tv_after_sale_records_time);
        TextView tvContent = holder.findView(R.id.tv_text_image_content);
        ImageView img1 = holder.findView(R.id.tv_image_one);
        ImageView img2 = holder.findView(R.id.tv_image_two);
        ImageView img3 = holder.findView(R.id.tv_image_three);
        // Null content and a zero timestamp skip their setText calls, so the views keep whatever
        // text they already held.
        if (item.getContent() != null) {
            tvContent.setText(item.getContent());
        }
        if (item.getTimeStamp() != 0) {
            tvTime.setText(TimeFormatter.format(item.getTimeStamp()));
        }
        // Image slots fill in order. With two URLs, the first block shows slot one and makes two
        // and three invisible, then the second block shows slot two, so slot three stays
        // invisible. A null or empty list leaves all three slots as they were.
        if (item.getImgList() != null) {
            if (item.getImgList().size() >= 1) {
                ImageLoader2.displayImage(img1, item.getImgList().get(0), "", R.drawable.icon_avatar_default);
                img1.setVisibility(View.VISIBLE);
                img2.setVisibility(View.INVISIBLE);
                img3.setVisibility(View.INVISIBLE);
            }
            if (item.getImgList().size() >= 2) {
                ImageLoader2.displayImage(img2, item.getImgList().get(1), "", R.drawable.icon_avatar_default);
                img2.setVisibility(View.VISIBLE);
                img3.setVisibility(View.INVISIBLE);
            }
            if (item.getImgList().size() >= 3) {
                ImageLoader2.displayImage(img3, item.getImgList().get(2), "", R.drawable.icon_avatar_default);
                img3.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void bindTextItem(RecyclerHolder holder, AfterSaleRecordsItemModel item, int position) {
        // Looks up time and content views by ids different from those in bindImageItem.
        TextView tvTime = holder.findView(R.id.tv_after_sale_text_records_time);
        TextView tvContent = holder.findView(R.id.tv_text_content);
        if (0 != item.getTimeStamp()) {
            tvTime.setText(TimeFormatter.format(item.getTimeStamp()));
        }
        if (item.getContent() != null) {
            tvContent.setText(item.getContent());
        }
    }
}
