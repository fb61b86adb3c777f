/*
 * Deprecated RecyclerView adapter for announcements that places one banner header before the items
 * and picks each row's layout from the item's picture type: 0 for text, 1 for image, 2 for video,
 * and text for anything else. getItemViewType maps positions to header, footer or data,
 * createItemView inflates the matching layout, and bindItem fills text or picture rows. The header
 * binding only keeps a reference to its Banner.
 */
package com.selsaro.wateraffairs.modules.announcement.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.announcement.model.AnnouncementItemModel;
import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.youth.banner.Banner;

import unnamed.AndroidUtils;
import unnamed.ImageLoader2;
import unnamed.StringUtils;

@Deprecated
public class AnnouncementListAdapter extends BaseMyRecyclerAdapter<AnnouncementItemModel> {

    /**
     * Set only in bindHeader, so it stays null until the header row has been bound.
     */
    public Banner banner;

    protected AnnouncementListAdapter() {
        // Passes null as the starting data; until data exists, getItemViewType returns -1 for rows
        // that are neither header nor footer.
        super(null);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the single header and the last getFooterCount positions are footers. A
        // data row at position p reads item p - 1: with 3 items and no footers, positions 1 to 3
        // map to items 0 to 2. The null check uses get(position - 1), which matches position -
        // getHeaderCount only while the header count is 1. -1 comes back when the data is null,
        // the index is past the list, or the item is null.
        if (position < getHeaderCount()) {
            return HEADER_VIEW_TYPE;
        } else if (position >= getItemCount() - getFooterCount()) {
            return FOOTER_VIEW_TYPE;
        } else if (getData() != null && getData().size() - 1 >= position - getHeaderCount() && getData().get(position - 1) != null) {
            return getData().get(position - getHeaderCount()).getPictureType();
        } else {
            return -1;
        }

    }


    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return inflater.inflate(R.layout.layout_announcement_content_item, parent, false);
            case 1:
                return inflater.inflate(R.layout.layout_announcement_image_item, parent, false);

            case 2:
                return inflater.inflate(R.layout.layout_announcement_video_item, parent, false);

            default:
                return inflater.inflate(R.layout.layout_announcement_content_item, parent, false);
        }

    }


    @Override
    public void bindItem(final RecyclerHolder holder, final AnnouncementItemModel model, final int position) {
        // A null model leaves the row as it is.
        if (model == null) {
            return;
        }

        // The type is computed again from the position; only type 1 uses the picture binder, and
        // every other type, including -1, uses the text binder.
        switch (getItemViewType(position)) {
            case 0:
                bindTextItem(holder, model, position);
                break;
            case 1:
                bindPictureItem(holder, model, position);
                break;
            default:
                bindTextItem(holder, model, position);
                break;
        }
    }

    public final void bindTextItem(RecyclerHolder holder, AnnouncementItemModel model, int position) {
        TextView tvTitle = (TextView) holder.findView(R.id.tv_content_title);
        TextView tvUnitName = (TextView) holder.findView(R.id.tv_content_unit_name);
        TextView tvContentTime = (TextView) holder.findView(R.id.tv_content_time);
        // Title and company name are set only when present; the sticky badge shows for a value of
        // exactly 1 and is hidden otherwise; a create time of 0 leaves the time view unchanged.
        if (model.getTitle() != null) {
            tvTitle.setText(StringUtils.clean(model.getTitle()));
        }
        String obj = model.getCompanyName();
        if (obj != null) {
            tvUnitName.setText(obj);
        }
        TextView tvContentIsValid = (TextView) holder.findView(R.id.tv_content_isvaild);
        if (model.getSticky() == 1) {
            tvContentIsValid.setVisibility(View.VISIBLE);
        } else {
            tvContentIsValid.setVisibility(View.GONE);
        }

        if (model.getCreateTime() != 0) {
            tvContentTime.setText(AndroidUtils.formatDatePart(model.getCreateTime()));
        }
    }

    public final void bindPictureItem(RecyclerHolder holder, AnnouncementItemModel model, int position) {


        TextView tvTitle = (TextView) holder.findView(R.id.tv_image_title);
        RoundedImageView imageView = (RoundedImageView) holder.findView(R.id.img_content_image);
        TextView tvUnitName = (TextView) holder.findView(R.id.tv_image_unit_name);
        TextView tvContentTime = (TextView) holder.findView(R.id.tv_image_time);

        if (model.getTitle() != null) {
            tvTitle.setText(StringUtils.clean(model.getTitle()));
        }
        // Only the first picture is loaded, and a null or empty picture list skips loading.
        if (model.getPictureList() != null && model.getPictureList().size() != 0) {
            ImageLoader2.load(imageView,
                    model.getPictureList().get(0), R.mipmap.img_picture_default, R.mipmap.img_picture_default);
        }
        String obj = model.getCompanyName();
        if (obj != null) {
            tvUnitName.setText(obj);
        }

        TextView tvContentIsValid = (TextView) holder.findView(R.id.tv_image_isvaild);
        if (model.getSticky() == 1) {
            tvContentIsValid.setVisibility(View.VISIBLE);
        } else {
            tvContentIsValid.setVisibility(View.GONE);
        }

        if (model.getCreateTime() != 0) {
            tvContentTime.setText(AndroidUtils.formatDatePart(model.getCreateTime()));
        }
    }

    @Override
    public void bindHeader(RecyclerHolder holder, int position) {
        // Keeps the header's Banner in the public field so that code outside the adapter can reach
        // it.
        banner = (Banner) holder.findView(R.id.banner);

    }

    @Override
    public View createHeaderView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_announcement_header, parent, false);
    }

    @Override
    public int getHeaderCount() {
        return 1;
    }
}
