/*
 * Fills a deprecated promotion list from two fixed entries built in code, with no data request;
 * initData calls the setup once the view exists.
 */
package com.selsaro.wateraffairs.modules.main.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseFragment;
import com.selsaro.wateraffairs.modules.common.widget.ItemListView;
import com.selsaro.wateraffairs.modules.main.model.SalesPromotionModel;
import com.selsaro.wateraffairs.modules.main.ui.adapter.SalesPromotionAdapter;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class HomePageTwoFragment extends BaseFragment {

    @BindView(R.id.recycler_crowd_funding)
    public ItemListView recyclerCrowdFunding;

    public SalesPromotionAdapter adapter;

    /**
     * 设置促销列表
     */
    public final void setupPromotionList() {
        // Both entries share id "123" and differ only by title.
        List<SalesPromotionModel> items = new ArrayList<>();
        SalesPromotionModel item = new SalesPromotionModel();
        item.setId("123");
        item.setTitle("水务拼团");
        items.add(item);

        item = new SalesPromotionModel();
        item.setId("123");
        item.setTitle("水务众筹");
        items.add(item);

        // The adapter gets the list in its constructor and again through setData.
        adapter = new SalesPromotionAdapter(getActivity(), items);
        adapter.setData(items);
        recyclerCrowdFunding.setAdapter(adapter);
        // With a null divider, no separator is drawn between rows.
        recyclerCrowdFunding.setDivider(null);

    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent) {
        // With a null parent, the root's layout_ attributes from the XML are ignored.
        return inflater.inflate(R.layout.activity_home_two, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setupPromotionList();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
