/*
 * Binds comment rows in a recycler list. Each row shows the reviewer avatar, up to three
 * thumbnails, spec, text, date, source and star rating, and tapping a thumbnail opens a
 * full-screen pager over all of that comment's images. bindItem fills the views from a
 * CommentItemModel and then calls bindImageClicks. That method wires each of the three thumbnail
 * slots to openBigImages with a fixed index. openBigImages turns the URL list into ImageModel
 * entries and starts BigImagePagerActivity at that index. Each text field is reset to empty when
 * its value is missing, so recycled rows don't keep an earlier comment's data.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.shoppingmall.model.CommentItemModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ImageModel;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.BigImagePagerActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.willy.ratingbar.ScaleRatingBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.ListUtils;
import unnamed.AndroidUtils;
import unnamed.StringUtils;
import unnamed.ImageLoader2;

public class CommentListAdapter extends BaseMyRecyclerAdapter<CommentItemModel> {

    public CommentListAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_comment_list, parent, false);
    }

    @Override
    public void bindItem(RecyclerHolder holder, final CommentItemModel t, final int pos) {
        // Null items are skipped, leaving whatever the recycled row showed before.
        if (t == null) return;

        LinearLayout commentImages = holder.findView(R.id.comment_images);
        RoundedImageView commentImage = holder.findView(R.id.comment_image);
        RoundedImageView commentImage1 = holder.findView(R.id.comment_image_1);
        RoundedImageView commentImage2 = holder.findView(R.id.comment_image_2);
        TextView commentSpec = holder.findView(R.id.comment_spec);
        TextView commentContent = holder.findView(R.id.comment_content);
        TextView commentDate = holder.findView(R.id.comment_date);
        TextView commentFrom = holder.findView(R.id.comment_from);
        ScaleRatingBar commentRating = holder.findView(R.id.comment_rate);

        RoundedImageView commentAvatar = holder.findView(R.id.comment_avatar);
        ImageLoader2.loadImage(commentAvatar, t.getAvatar(), R.drawable.icon_avatar_default, R.drawable.icon_avatar_default);

        //图片
        List<String> imageList = t.getImageList();
        // With no images the whole thumbnail strip is hidden; otherwise it is made visible again,
        // because a recycled row may have hidden it.
        if (imageList == null || imageList.size() == 0) {
            commentImages.setVisibility(View.GONE);
        } else {
            commentImages.setVisibility(View.VISIBLE);

            int size = imageList.size();
            // Slots beyond the image count are INVISIBLE rather than GONE, so the filled slots
            // keep their positions in the strip. Lists longer than three fall to default and show
            // only the first three; for example, five URLs fill slots 0, 1 and 2.
            switch (size) {
                case 1:
                    commentImage.setVisibility(View.VISIBLE);
                    commentImage1.setVisibility(View.INVISIBLE);
                    commentImage2.setVisibility(View.INVISIBLE);
                    ImageLoader2.loadImage(commentImage, imageList.get(0), R.drawable.pic_default, R.drawable.pic_default);
                    break;
                case 2:
                    commentImage.setVisibility(View.VISIBLE);
                    commentImage1.setVisibility(View.VISIBLE);
                    commentImage2.setVisibility(View.INVISIBLE);
                    ImageLoader2.loadImage(commentImage, imageList.get(0), R.drawable.pic_default, R.drawable.pic_default);
                    ImageLoader2.loadImage(commentImage1, imageList.get(1), R.drawable.pic_default, R.drawable.pic_default);
                    break;
                default:
                    commentImage.setVisibility(View.VISIBLE);
                    commentImage1.setVisibility(View.VISIBLE);
                    commentImage2.setVisibility(View.VISIBLE);
                    ImageLoader2.loadImage(commentImage, imageList.get(0), R.drawable.pic_default, R.drawable.pic_default);
                    ImageLoader2.loadImage(commentImage1, imageList.get(1), R.drawable.pic_default, R.drawable.pic_default);
                    ImageLoader2.loadImage(commentImage2, imageList.get(2), R.drawable.pic_default, R.drawable.pic_default);
                    break;
            }
        }

        if (!StringUtils.isEmpty(t.getSpec())) {
            commentSpec.setText(getActivity().
                    getString(R.string.goods_spec, t.getSpec()));
        } else {
            commentSpec.setText("");
        }

        if (!StringUtils.isEmpty(t.getContent())) {
            commentContent.setText(t.getContent());
        } else {
            commentContent.setText("");
        }

        // A date of 0 is treated as absent and shown as empty text.
        if (t.getDate() != 0) {
            commentDate.setText(AndroidUtils.formatDatePart(t.getDate()));
        } else {
            commentDate.setText("");
        }

        if (!StringUtils.isEmpty(t.getFrom())) {
            commentFrom.setText(t.getFrom());
        } else {
            commentFrom.setText("");
        }

        // A missing star value resets the bar to 0 so a recycled row doesn't show the previous
        // rating; a present value must parse as a float.
        if (t.getStar() != null) {
            commentRating.setRating(Float.parseFloat(t.getStar()));
        } else {
            commentRating.setRating(0);
        }

        // Runs after the views are filled. Listeners are re-attached on every bind so they capture
        // this item's image list rather than a recycled row's.
        bindImageClicks(holder, t, pos);
    }

    public final void bindImageClicks(RecyclerHolder holder, CommentItemModel t, int pos) {
        RoundedImageView commentImage = holder.findView(R.id.comment_image);
        RoundedImageView commentImage1 = holder.findView(R.id.comment_image_1);
        RoundedImageView commentImage2 = holder.findView(R.id.comment_image_2);

        final List<String> imageList = t.getImageList();
        // Each slot opens the pager at its own index into the full list. Tapping the second
        // thumbnail of a five-image comment starts the pager on image 1, with all five pageable.
        // Slots made INVISIBLE receive no taps, so an index past the list end is not reached from
        // an empty slot.
        commentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBigImages(imageList, 0);
            }
        });
        commentImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBigImages(imageList, 1);
            }
        });
        commentImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBigImages(imageList, 2);
            }
        });
    }

    public final void openBigImages(List<String> imageList, int position) {
        List<ImageModel> images = new ArrayList<>();
        // Returns before starting anything if there are no URLs.
        if (ListUtils.isEmpty(imageList)) {
            return;
        }
        // a "无图" entry marks a comment without real images
        if (TextUtils.equals("无图", imageList.get(0))) {
            return;
        }
        // Every URL becomes an ImageModel, not only the three shown, and each gets fixed 1080 by
        // 1920 dimensions because the list holds only URL strings.
        for (int i = 0; i < imageList.size(); i++) {
            images.add(new ImageModel(imageList.get(i), 1080, 1920));
        }
        BigImagePagerActivity.startWithImageModels(getActivity(), images, position);
    }
}
