/*
 * Shows each cart group of an order as a row whose header is always hidden, with a nested,
 * non-scrolling list of the group's products below it. bindItem hides the header, passes the group
 * to bindSubList, then fills or clears the tips text. bindSubList builds the inner
 * OrderProductSubListAdapter, its layout manager and its divider only the first time a row's
 * RecyclerView is bound, and reuses that adapter when the row is recycled. Tapping a product opens
 * GoodsDetailsActivity with the product id as the "ProductId" extra.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.selsaro.wateraffairs.modules.shoppingmall.ui.GoodsDetailsActivity;

import unnamed.StringUtils;

public class OrderCrowdProductListAdapter extends BaseMyRecyclerAdapter<ShopLifeCartGroupModel> {

    public final String groupMode = "group";
    public final String defaultMode = "default";
    public String currentMode = defaultMode;

    public OrderCrowdProductListAdapter(Activity context) {


        super(context);
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View v = inflater.inflate(2131493234, parent, false);
        return v;
    }


    @Override
    public void bindItem(RecyclerHolder holder, ShopLifeCartGroupModel model, int position) {
        // A null group leaves the row unbound.
        if (model == null) {
            return;
        }
        LinearLayout llHead = (LinearLayout) holder.findView(2131297130);
        llHead.setVisibility(View.GONE);

        bindSubList(holder, model, position);

        TextView tips = (TextView) holder.findView(2131298208);
        // Null or empty tips clear the TextView's text.
        if (model.getMarketTips() != null && !StringUtils.isEmpty(model.getMarketTips())) {
            tips.setText(model.getMarketTips());
        } else {
            tips.setText("");
        }

    }

    /**
     * Runs on every bind of a row; the adapter check limits setup to the first bind of each inner
     * RecyclerView, so MyDivider is added once rather than once per rebind.
     */
    public final void bindSubList(RecyclerHolder holder, final ShopLifeCartGroupModel model, final int position) {
        final RecyclerView saleRecyclerView = (RecyclerView) holder.findView(2131297413);
        saleRecyclerView.setFocusable(false);
        saleRecyclerView.setFocusableInTouchMode(false);
        saleRecyclerView.setHasFixedSize(true);
        // Focusability is switched off on the lines above, so this request cannot give the inner
        // list focus; Android refuses focus to non-focusable views.
        saleRecyclerView.requestFocus();
        OrderProductSubListAdapter adapter;
        if (saleRecyclerView.getAdapter() == null) {
            adapter = new OrderProductSubListAdapter(getActivity());
            saleRecyclerView.setAdapter(adapter);
            NoScrollLinearLayout linearLayout = new NoScrollLinearLayout(getContext());
            linearLayout.setScrollEnabled(false);
            saleRecyclerView.setLayoutManager(linearLayout);
            saleRecyclerView.addItemDecoration(new MyDivider());
        } else {
            adapter = (OrderProductSubListAdapter) saleRecyclerView.getAdapter();
        }
        // Data is replaced on every bind, so a recycled row shows its new group's products.
        adapter.setData(model.getProductList());
        // The listener is set again on each bind because it captures this row's position; a reused
        // inner adapter would otherwise keep the position of the group it showed before.
        setSubItemClickListener(adapter, position);

    }

    /**
     * At click time the group is looked up again by outer position instead of holding the model.
     * Example: position 2 and subPosition 0 take the first product of item 2, and its id is turned
     * into a string with + "".
     */
    public final void setSubItemClickListener(OrderProductSubListAdapter adapter, final int position) {
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(RecyclerHolder holder, View itemView, int subPosition) {
                Intent intentProduct = new Intent(getActivity(), GoodsDetailsActivity.class);
                String id = getItemAt(position).getProductList().get(subPosition).getProductId() + "";
                intentProduct.putExtra("ProductId", id);
                getActivity().startActivity(intentProduct);
            }
        });
    }


}
