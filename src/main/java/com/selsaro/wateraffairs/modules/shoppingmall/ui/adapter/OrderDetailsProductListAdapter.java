/*
 * Lists order cart groups with a market header and a nested product list, and opens a detail
 * screen chosen by the type given to the constructor. bindItem shows or hides the header and
 * divider from the group's market type, then binds the nested list and the tips. bindSubList
 * creates one OrderProductSubListAdapter per inner RecyclerView and, when type is "pin", sets its
 * price type to pinId. Inner adapters are created on first bind and then reused, so setPinId only
 * reaches rows bound for the first time after it is called.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jxccp.ui.R;
import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.MyDivider;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.common.widget.NoScrollLinearLayout;
import com.selsaro.wateraffairs.modules.crowdfunding.ui.CrowdProductDetailsActivity;
import com.selsaro.wateraffairs.modules.groups.ui.GroupProductDetailsActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ShopLifeCartGroupModel;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.GoodsDetailsActivity;

import glong.libs.util.Logger;

import unnamed.StringUtils;

@Deprecated
public class OrderDetailsProductListAdapter extends BaseMyRecyclerAdapter<ShopLifeCartGroupModel> {
    /**
     * Passed as the price type to new inner adapters when type is "pin"; it stays null until
     * setPinId is called.
     */
    public String pinId;
    /**
     * Chooses both the inner price type ("pin") and the screen opened on a tap ("shop", "chou", or
     * any other value).
     */
    public String type;

    public OrderDetailsProductListAdapter(Activity context, String type) {
        super(context);
        this.type = type;
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View v = inflater.inflate(2131493233, parent, false);
        return v;
    }


    @Override
    public void bindItem(RecyclerHolder holder, ShopLifeCartGroupModel model, int position) {
        if (model == null) {
            return;
        }
        LinearLayout llHead = (LinearLayout) holder.findView(2131297130);
        TextView tvHead = (TextView) holder.findView(2131298205);
        View divider = holder.findView(R.id.divider);

        // An empty, "expire" or "common" market type hides the header and divider, and any other
        // type shows them with the market name. Both branches set visibility, so a recycled row
        // never keeps the previous group's state.
        if (StringUtils.isEmpty(model.getMarketType()) || TextUtils.equals(model.getMarketType(), "expire")
                || TextUtils.equals(model.getMarketType(), "common")) {
            llHead.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            tvHead.setText(model.getMarketName());
            divider.setVisibility(View.VISIBLE);
            llHead.setVisibility(View.VISIBLE);
        }

        bindSubList(holder, model, position);

        TextView tips = (TextView) holder.findView(2131298208);
        // When the tips are null or empty, the TextView's text is left unchanged.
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

            // The price type is applied only when the inner adapter is created; an adapter that is
            // reused keeps the price type it was given at creation.
            if ("pin".equals(type)) {
                adapter.setPriceType(pinId);
            }
            saleRecyclerView.setAdapter(adapter);
            NoScrollLinearLayout linearLayout = new NoScrollLinearLayout(getContext());
            linearLayout.setScrollEnabled(false);
            saleRecyclerView.setLayoutManager(linearLayout);
            saleRecyclerView.addItemDecoration(new MyDivider());
        } else {
            adapter = (OrderProductSubListAdapter) saleRecyclerView.getAdapter();
        }
        adapter.setData(model.getProductList());
        // The listener is set again on each bind because it captures this row's outer position.
        setSubItemClickListener(adapter, position);

    }

    public final void setSubItemClickListener(OrderProductSubListAdapter adapter, final int position) {
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(RecyclerHolder holder, View itemView, int subPosition) {
                // The product is found through the outer position captured at bind time and the
                // tapped subPosition.
                String id = getItemAt(position).getProductList().get(subPosition).getProductId() + "";

                Logger.debug("setSubAdapterListener", "type = " + type);
                // TextUtils.equals accepts a null type. A null type, like any value other than
                // "shop" and "chou", opens GroupProductDetailsActivity.
                if (TextUtils.equals("shop", type)) {
                    Intent intentProduct = new Intent(getActivity(), GoodsDetailsActivity.class);
                    intentProduct.putExtra("ProductId", id);
                    getActivity().startActivity(intentProduct);
                } else if (TextUtils.equals("chou", type)) {
                    Intent intentProduct = new Intent(getActivity(), CrowdProductDetailsActivity.class);
                    intentProduct.putExtra("ProductId", id);
                    getActivity().startActivity(intentProduct);
                } else {
                    Intent intent = new Intent(getActivity(), GroupProductDetailsActivity.class);
                    intent.putExtra("ProductId", id);
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    /**
     * Affects only inner adapters created after this call, because bindSubList reads pinId only
     * when it builds a new inner adapter.
     */
    public void setPinId(String id) {
        pinId = id;
    }

}
