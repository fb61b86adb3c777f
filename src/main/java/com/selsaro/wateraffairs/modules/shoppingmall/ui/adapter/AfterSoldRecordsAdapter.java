/*
 * Binds after-sold record items to a single row layout, the same one the after-sale text rows use.
 * No field of the item is written into the row, so each row shows only what the layout holds.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.shoppingmall.model.AfterSoldRecordsItemModel;

@Deprecated
public class AfterSoldRecordsAdapter extends BaseMyRecyclerAdapter<AfterSoldRecordsItemModel> {
    public AfterSoldRecordsAdapter(Context context) {
        super(context);
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_after_sale_records, parent, false);
    }
    /**
     * The empty body means item and position are ignored.
     */
    @Override
    public void bindItem(RecyclerHolder holder, AfterSoldRecordsItemModel item, int position) {

    }
}
