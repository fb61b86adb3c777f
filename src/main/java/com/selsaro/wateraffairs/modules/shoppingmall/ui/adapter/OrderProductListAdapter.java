/*
 * Binds order cart groups to rows that have an optional market header and a nested product list
 * whose prices depend on createType. In default mode the header shows only for a non-empty market
 * type other than "expire" or "common"; after switchToGroupMode every header is hidden. Each row's
 * inner RecyclerView gets one OrderProductSubListAdapter, created with createType as its price
 * type on first bind and reused afterwards. No click listener is attached to the nested products.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.MyDivider;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.common.widget.NoScrollLinearLayout;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ShopLifeCartGroupModel;

import unnamed.StringUtils;

@Deprecated
public class OrderProductListAdapter extends BaseMyRecyclerAdapter<ShopLifeCartGroupModel> {

    public final String groupMode = "group";
    public final String defaultMode = "default";
    public String currentMode = defaultMode;
    /**
     * Price type handed to new inner adapters: "single" makes them show the regular price, and any
     * other value shows the promotion price.
     */
    public String createType = "createGroup";

    public OrderProductListAdapter(Activity context) {


        super(context);
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View v = inflater.inflate(2131493234, parent, false);
        return v;
    }


    @Override
    public void bindItem(RecyclerHolder holder, ShopLifeCartGroupModel model, int position) {
        if (model == null) {
            return;
        }
        LinearLayout llHead = (LinearLayout) holder.findView(2131297130);
        TextView tvHead = (TextView) holder.findView(2131298205);

        // Group mode is checked before the market type, so in group mode the header stays hidden
        // even for groups that would otherwise show one.
        if (currentMode.equals(groupMode)) {
            llHead.setVisibility(View.GONE);
        } else if (StringUtils.isEmpty(model.getMarketType()) || TextUtils.equals("expire", model.getMarketType())
                || TextUtils.equals("common", model.getMarketType())) {
            llHead.setVisibility(View.GONE);
        } else {
            tvHead.setText(model.getMarketName());
            llHead.setVisibility(View.VISIBLE);
        }

        bindSubList(holder, model, position);

        TextView tips = (TextView) holder.findView(2131298208);
        if (model.getMarketTips() != null && !StringUtils.isEmpty(model.getMarketTips())) {
            tips.setText(model.getMarketTips());
        }

    }

    public final void bindSubList(RecyclerHolder holder, final ShopLifeCartGroupModel model, final int position) {
        final RecyclerView saleRecyclerView = (RecyclerView) holder.findView(2131297413);
        saleRecyclerView.setFocusable(false);
        saleRecyclerView.setFocusableInTouchMode(false);
        saleRecyclerView.setHasFixedSize(true);
        saleRecyclerView.requestFocus();
        OrderProductSubListAdapter adapter;
        if (saleRecyclerView.getAdapter() == null) {
            adapter = new OrderProductSubListAdapter(getActivity());
            // Set only at creation, so a later setCreateType does not reach this inner adapter.
            adapter.setPriceType(createType);
            saleRecyclerView.setAdapter(adapter);
            NoScrollLinearLayout linearLayout = new NoScrollLinearLayout(getContext());
            linearLayout.setScrollEnabled(false);
            saleRecyclerView.setLayoutManager(linearLayout);
            saleRecyclerView.addItemDecoration(new MyDivider());
        } else {
            adapter = (OrderProductSubListAdapter) saleRecyclerView.getAdapter();
        }
        // Replacing the data on each bind keeps recycled rows in step with their new group.
        adapter.setData(model.getProductList());

    }


    /**
     * Only the field changes and the list is not refreshed, so rows already on screen keep their
     * header until they are bound again.
     */
    public void switchToGroupMode() {
        currentMode = "group";

    }


    /**
     * Reaches only inner adapters created after this call.
     */
    public void setCreateType(String type) {
        createType = type;
    }
}
