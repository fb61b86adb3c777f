/*
 * Fills a RecyclerView list with CompanyInfoModel items, showing each item's city name in one
 * TextView.
 */
package com.selsaro.wateraffairs.modules.payment.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.payment.model.CompanyInfoModel;

public class ChooseCityAdapter extends BaseMyRecyclerAdapter<CompanyInfoModel> {
    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_choose_city, parent, false);
    }

    @Override
    public void bindItem(RecyclerHolder vh, CompanyInfoModel item, int position) {
        if (item == null) {
            return;
        }

        TextView cityView = (TextView) vh.findView(R.id.ivcTvCity);
        // A null or empty city leaves the TextView unchanged.
        if (item.getCity() != null && !item.getCity().isEmpty())
            cityView.setText(item.getCity());

    }

    /**
     * Protected, so only subclasses and classes in this package can create it.
     */
    protected ChooseCityAdapter() {
        super(null);
    }

}
