/*
 * Shows order-type cells, each a fifth of the screen wide, with an icon, a name, and a distinct
 * name colour for the selected position. A tap sends the model and its position to the listener;
 * the adapter does not change its own selection, so the caller sets it with setSelectedPosition
 * and refreshes. setData replaces the contents of the list given to the constructor in place.
 */
package com.selsaro.wateraffairs.modules.shoplife.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selsaro.wateraffairs.R;

import java.util.List;

import com.bumptech.glide.RequestBuilder;
import unnamed.OrderTypeModel;
import unnamed.StringUtils;

@Deprecated
public class ShopLifeTypeAdapter extends RecyclerView.Adapter<ShopLifeTypeAdapter.TypeViewHolder> {

    public TypeClickListener listener;

    public Context context;

    public List<OrderTypeModel> items;

    /**
     * -1 matches no position, so no cell is highlighted until a position is set.
     */
    public int selectedPosition = -1;

    public ShopLifeTypeAdapter(Context context, List<OrderTypeModel> items, final TypeClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public class TypeViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;

        public ImageView iconView;

        public LinearLayout container;

        public TypeViewHolder(View view) {
            super(view);
            nameView = view.findViewById(2131298096);
            iconView = view.findViewById(2131296826);
            container = view.findViewById(R.id.ll_shop_life_type_container);
        }
    }

    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(2131493476, viewGroup, false);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // five items per screen width
        int width = metrics.widthPixels / 5;
        // Replaces the params from inflation with the computed width and a height that matches the
        // parent.
        view.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        return new TypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TypeViewHolder viewHolder, int i) {
        final OrderTypeModel item = items.get(i);
        // An item with an empty id shows a fixed drawable, and any other item loads its link. Both
        // use the same placeholder.
        if (StringUtils.isEmpty(item.getId())) {
            ((RequestBuilder) Glide.with(context).load(2131231019).placeholder(2131230839)).into(viewHolder.iconView);
        } else {
            String imgUrl = item.getLink();
            ((RequestBuilder) Glide.with(context).load(imgUrl).placeholder(2131230839)).into(viewHolder.iconView);
        }

        viewHolder.nameView.setText(item.getName());

        // Reports the position this row was bound with.
        viewHolder.container.setOnClickListener(view -> onTypeClicked(item, i, view));

        Resources res = context.getResources();
        // The colour is set on every bind so that a recycled row drops an earlier highlight.
        if (selectedPosition == i) {
            viewHolder.nameView.setTextColor(res.getColor(2131099688));
        } else {
            viewHolder.nameView.setTextColor(res.getColor(2131099690));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void onTypeClicked(OrderTypeModel model, int position, View view) {
        listener.onTypeSelected(model, position);
    }

    /**
     * Clears and refills the constructor's list, so that list must be mutable and the caller's
     * reference sees the new contents. data must not be that same list, or clear() would empty it
     * before addAll runs.
     */
    public void setData(List<OrderTypeModel> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        // Only stores the position and issues no notify, so the colours change only when rows are
        // bound again.
        this.selectedPosition = position;
    }

    public interface TypeClickListener {
        void onTypeSelected(OrderTypeModel model, int position);
    }
}
