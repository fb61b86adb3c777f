/*
 * Lays out rows of one, two or three advertisement images, with each row's shape taken from its
 * item's withtype value. getItemViewType reads that value, and onCreateViewHolder inflates a
 * matching layout; two-image rows choose between two layouts by mode. The ItemViewHolder
 * constructor then looks up as many image views as that shape has, and onBindViewHolder hands the
 * holder to the bind method for its shape. Every image tap goes to the one listener with the
 * tapped advertisement. View type, layout and looked-up views must agree, since each bind method
 * uses only the image fields its shape filled in.
 */
package com.selsaro.wateraffairs.modules.shoplife.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.entity.AdvertisementModel;
import com.selsaro.wateraffairs.modules.shoplife.model.OperateItemModel;

import java.util.List;

import unnamed.ImageLoader2;

@Deprecated
public class OperateActivityAdapter extends RecyclerView.Adapter<OperateActivityAdapter.ItemViewHolder> {

    /**
     * These final ints have constant initialisers, which makes them constant variables, so the
     * switch statements below can use them as case labels.
     */
    public final int singleType = 1;

    public final int doubleType = 2;

    public final int tripleType = 3;

    public OperateClickListener listener;

    public List<OperateItemModel> items;

    /**
     * Read only when inflating two-image rows: 0 picks one layout and any other value picks the
     * other.
     */
    public int mode;

    public OperateActivityAdapter(OperateClickListener listener, List<OperateItemModel> items, int mode) {
        this.listener = listener;
        this.items = items;
        this.mode = mode;
    }

    @Override
    public int getItemViewType(int position) {
        OperateItemModel itemModel = items.get(position);
        // A null item is given the single-image type.
        if (itemModel == null) {
            return 1;
        }
        // A withtype other than 1, 2 or 3 still gets the single-image layout in
        // onCreateViewHolder, but it matches no case in onBindViewHolder, so the row is not bound.
        return itemModel.getWithtype();
    }

    public final void bindSingleItem(ItemViewHolder holder, int position) {
        OperateItemModel itemModel = items.get(position);
        // A null item leaves the list null, so the binding below is skipped.
        List<AdvertisementModel> advertisements = itemModel == null ? null : itemModel.getAdvertisementList();

        if (advertisements != null) {
            // Only the first advertisement is shown even when the list holds more, and the list
            // must hold at least one entry here.
            AdvertisementModel advertisement = advertisements.get(0);
            final String url = advertisement.getImageUrl();
            ImageLoader2.loadImage(holder.firstImage, url, 2131230838, 0);

            holder.firstImage.setOnClickListener(view -> onSingleClicked(advertisement, view));
        }
    }

    public final void bindTripleItem(ItemViewHolder holder, int position) {
        OperateItemModel itemModel = items.get(position);
        // getItemViewType gives a null item type 1, so this method only receives items that were
        // non-null when their type was read.
        List<AdvertisementModel> advertisements = itemModel.getAdvertisementList();

        if (advertisements != null) {
            AdvertisementModel advertisement = advertisements.get(0);
            final String url = advertisement.getImageUrl();
            ImageLoader2.loadImage(holder.firstImage, url, 2131230838, 0);
            holder.firstImage.setOnClickListener(view -> onTripleFirstClicked(advertisement, view));
            // Filled slots are made visible and missing ones INVISIBLE, so a recycled row from a
            // longer list drops its old images while the slot keeps its space. With two
            // advertisements, the second image shows and the third is hidden.
            if (advertisements.size() > 1) {
                AdvertisementModel advertisement1 = advertisements.get(1);
                if (advertisement1 != null) {
                    final String url1 = advertisement1.getImageUrl();
                    ImageLoader2.loadImage(holder.secondImage, url1, 2131230838, 0);
                    holder.secondImage.setOnClickListener(view -> onTripleSecondClicked(advertisement1, view));
                    holder.secondImage.setVisibility(View.VISIBLE);
                }
            } else {
                holder.secondImage.setVisibility(View.INVISIBLE);
            }

            // With three or more advertisements, the third slot shows index 2. With only one, both
            // the second and third slots are hidden.
            if (advertisements.size() > 2) {
                AdvertisementModel advertisement2 = advertisements.get(2);
                if (advertisement2 != null) {
                    final String url2 = advertisement2.getImageUrl();
                    ImageLoader2.loadImage(holder.thirdImage, url2, 2131230838, 0);
                    holder.thirdImage.setOnClickListener(view -> onTripleThirdClicked(advertisement2, view));
                    holder.thirdImage.setVisibility(View.VISIBLE);
                }
            } else {
                holder.thirdImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    public final void bindDoubleItem(ItemViewHolder holder, int position) {
        OperateItemModel itemModel = items.get(position);
        // As with three-image rows, items reach here only if they were non-null when their type
        // was read.
        List<AdvertisementModel> advertisements = itemModel.getAdvertisementList();

        if (advertisements != null) {
            AdvertisementModel advertisement = advertisements.get(0);
            final String url = advertisement.getImageUrl();
            ImageLoader2.loadImage(holder.firstImage, url, 2131230838, 0);
            holder.firstImage.setOnClickListener(view -> onDoubleFirstClicked(advertisement, view));
            // A one-entry list hides the second image but keeps its space, so the first image
            // stays where the layout puts it.
            if (advertisements.size() > 1) {
                AdvertisementModel advertisement1 = advertisements.get(1);
                if (advertisement1 != null) {
                    final String url1 = advertisement1.getImageUrl();
                    ImageLoader2.loadImage(holder.secondImage, url1, 2131230838, 0);
                    holder.secondImage.setOnClickListener(view -> onDoubleSecondClicked(advertisement1, view));
                    holder.secondImage.setVisibility(View.VISIBLE);
                }
            } else {
                holder.secondImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // Uses the type the holder was created with rather than reading the item again, so the
        // bind method always matches the views the holder looked up.
        switch (holder.getItemViewType()) {
            case singleType:
                bindSingleItem(holder, position);
                break;
            case doubleType:
                bindDoubleItem(holder, position);
                break;
            case tripleType:
                bindTripleItem(holder, position);
                break;
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        switch (viewType) {
            case doubleType:
                // mode picks between two layouts for the same two-image shape. Both layouts must
                // provide iv_first and iv_second.
                if (mode == 0) {
                    return new ItemViewHolder(inflater.inflate(2131493229, viewGroup, false), viewType);
                } else {
                    return new ItemViewHolder(inflater.inflate(2131493232, viewGroup, false), viewType);
                }
            case tripleType:
                return new ItemViewHolder(inflater.inflate(2131493231, viewGroup, false), viewType);
            // Single and unknown types share one layout, so every row gets a holder.
            case singleType:
            default:
                return new ItemViewHolder(inflater.inflate(2131493230, viewGroup, false), viewType);
        }
    }

    /**
     * Each of the six tap handlers forwards the advertisement unchanged and drops the view, so the
     * listener can tell the slot apart only by which advertisement it receives.
     */
    private void onSingleClicked(AdvertisementModel advertisement, View view) {
        listener.onAdvertisementClick(advertisement);
    }

    private void onTripleFirstClicked(AdvertisementModel advertisement, View view) {
        listener.onAdvertisementClick(advertisement);
    }

    private void onTripleSecondClicked(AdvertisementModel advertisement, View view) {
        listener.onAdvertisementClick(advertisement);
    }

    private void onTripleThirdClicked(AdvertisementModel advertisement, View view) {
        listener.onAdvertisementClick(advertisement);
    }

    private void onDoubleFirstClicked(AdvertisementModel advertisement, View view) {
        listener.onAdvertisementClick(advertisement);
    }

    private void onDoubleSecondClicked(AdvertisementModel advertisement, View view) {
        listener.onAdvertisementClick(advertisement);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView firstImage;

        public ImageView secondImage;

        public ImageView thirdImage;

        /**
         * viewType must be the one given to onCreateViewHolder. Image fields that the shape does
         * not have stay null.
         */
        public ItemViewHolder(View itemView, int viewType) {
            super(itemView);
            switch (viewType) {
                case doubleType:
                    firstImage = itemView.findViewById(R.id.iv_first);
                    secondImage = itemView.findViewById(R.id.iv_second);
                    break;
                case tripleType:
                    firstImage = itemView.findViewById(R.id.iv_first);
                    secondImage = itemView.findViewById(R.id.iv_second);
                    thirdImage = itemView.findViewById(R.id.iv_third);
                    break;
                case singleType:
                default:
                    firstImage = itemView.findViewById(R.id.iv_first);
                    break;
            }
        }
    }

    /**
     * Receives the advertisement behind whichever image was tapped, whatever the row shape.
     */
    public interface OperateClickListener {
        void onAdvertisementClick(AdvertisementModel advertisement);
    }
}
