/*
 * Lets the user pick at most one coupon for an order from a list passed in as JSON. onCreate
 * prepares the empty-state view and the two lists. parseCouponList then splits the decoded coupon
 * groups into usable and unusable coupons, pre-checking the one whose id arrived as ChoosedCoupon,
 * and showCoupons copies them into the two adapter-backed lists. Tapping a usable coupon toggles
 * it and unchecks the others, and the confirm button posts a CouponSelection with the first
 * checked coupon on the event bus before finishing.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.entity.SelectCouponListModel;
import com.selsaro.wateraffairs.modules.common.adapter.SelectCouponAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.NoScrollLinearLayout;
import com.selsaro.wateraffairs.modules.mine.model.CouponModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.OrderCoupon;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import unnamed.BasePresenter;
import unnamed.CouponSelection;
import unnamed.EventBusHelper;
import unnamed.StringUtils;

@Deprecated
public class SelectCouponActivity extends BaseActivity implements BasePresenter {


    @BindView(R.id.canUseRecyclerView)
    public RecyclerView canUseRecyclerView;
    @BindView(R.id.tv_select_coupon_sure)
    public TextView mTvSelectCouponSure;
    @BindView(R.id.toolbar)
    public Toolbar mToolBar;
    @BindView(R.id.canNotUseRecyclerView)
    public RecyclerView canNotUseRecyclerView;
    @BindView(R.id.scrollView)
    public ScrollView scrollView;
    @BindView(R.id.unavailableRelativeLayout)
    public RelativeLayout unavailableRelativeLayout;
    @BindView(R.id.no_content_view)
    public CustomNoContentView noContentView; //无优惠券时展示

    /**
     * Both lists are handed to the adapters by reference in showCoupons, so the check flags
     * changed in the click listener and read in selectCouponSure are the ones the adapters draw.
     */
    public List<CouponModel> canUseCoupons = new ArrayList<>();
    public List<CouponModel> canNotUseCoupons = new ArrayList<>();
    public SelectCouponAdapter canUseAdapter, canNotUseAdapter;


    /**
     * Id of the coupon already chosen, read from the intent in parseCouponList; it is null when
     * the extra is absent.
     */
    public String choosedCouponId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_coupon_activity);
        setupToolbar(mToolBar, true, "");
        // The adapters are created in initRecyclerViews before showCoupons runs, because
        // showCoupons calls setData on them.
        initNoContentView();
        initRecyclerViews();
        showCoupons(parseCouponList());
    }

    /**
     * 无优惠券展示
     */
    public final void initNoContentView() {
        noContentView.setContent("暂无优惠券 ~");
        noContentView.setLogo(R.drawable.no_coupon_logo);
    }

    public final void initRecyclerViews() {
        canUseAdapter = new SelectCouponAdapter(this);
        canNotUseAdapter = new SelectCouponAdapter(this);
        canUseRecyclerView.setAdapter(canUseAdapter);
        canNotUseRecyclerView.setAdapter(canNotUseAdapter);

        NoScrollLinearLayout manager1 = new NoScrollLinearLayout(this);
        manager1.setScrollEnabled(true);
        canUseRecyclerView.setLayoutManager(manager1);
        NoScrollLinearLayout manager2 = new NoScrollLinearLayout(this);
        manager2.setScrollEnabled(true);
        canNotUseRecyclerView.setLayoutManager(manager2);

        // Both lists get the same divider decoration, built from the placeholder color and the
        // auth_s01 dimension.
        canUseRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.a(getHostActivity())
                .j(getResources().getColor(R.color.placeholder_color))
                .p(R.dimen.auth_s01)
                .s());

        canNotUseRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.a(getHostActivity())
                .j(getResources().getColor(R.color.placeholder_color))
                .p(R.dimen.auth_s01)
                .s());

        // Only the usable list gets a click listener, so unusable coupons cannot be checked by
        // tapping.
        canUseAdapter.setOnItemClickListener(new BaseMyRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerHolder holder, View view, int position) {
                // Single-choice toggle: the tapped coupon flips and every other one is unchecked.
                // With three coupons and index 1 checked, tapping 1 leaves none checked, and
                // tapping 2 leaves only index 2 checked.
                for (int i = 0; i < canUseCoupons.size(); i++) {
                    CouponModel couponModel = canUseCoupons.get(i);
                    if (i == position) {
                        couponModel.setCheck(!couponModel.isCheck());
                    } else {
                        couponModel.setCheck(false);
                    }
                }
                canUseAdapter.notifyDataSetChanged();
            }
        });
    }

    public final SelectCouponListModel parseCouponList() {
        String couponListData = getIntent().getStringExtra("CouponListData");
        choosedCouponId = getIntent().getStringExtra("ChoosedCoupon");
        SelectCouponListModel selectCouponListModel = new SelectCouponListModel();
        // When the CouponListData extra is reported empty, the model is returned just as
        // constructed, without parsing.
        if (StringUtils.isEmpty(couponListData)) {
            return selectCouponListModel;
        }
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic List<OrderCoupon> type, so Gson
        // builds OrderCoupon elements rather than generic maps.
        Type type = new TypeToken<List<OrderCoupon>>() {
        }.getType();
        List<OrderCoupon> orderCoupons = gson.fromJson(couponListData, type);
        if (orderCoupons.size() == 0) {
            return selectCouponListModel;
        }
        for (int i = 0; i < orderCoupons.size(); i++) {
            // Each group's status picks the branch; a group with any other status matches no case,
            // and its coupons are not passed on.
            switch (orderCoupons.get(i).getStatus()) {
                case "available":
                    for (int j = 0; j < orderCoupons.get(i).getCouponList().size(); j++) {
                        orderCoupons.get(i).getCouponList().get(j).setCanSelect(true);
                        // A usable coupon is pre-checked when its id equals the ChoosedCoupon id
                        // read from the intent.
                        if (TextUtils.equals(orderCoupons.get(i).getCouponList().get(j).getId(), choosedCouponId)) {
                            orderCoupons.get(i).getCouponList().get(j).setCheck(true);
                        }
                    }
                    selectCouponListModel.setCanSelect(orderCoupons.get(i).getCouponList());
                    break;
                // Unusable coupons are marked unselectable, and their group's list is stored as
                // the non-selectable list.
                case "unavailable":
                    for (int j = 0; j < orderCoupons.get(i).getCouponList().size(); j++) {
                        orderCoupons.get(i).getCouponList().get(j).setCanSelect(false);
                    }
                    selectCouponListModel.setCanNotSelect(orderCoupons.get(i).getCouponList());
                    break;
            }
        }
        return selectCouponListModel;
    }

    public void showCoupons(SelectCouponListModel couponList) {
        if (null != couponList.getCanSelect()) {
            // Items are appended to the lists, which are still empty here because onCreate calls
            // this method once.
            canUseCoupons.addAll(couponList.getCanSelect());
        }
        if (null != couponList.getCanNotSelect()) {
            canNotUseCoupons.addAll(couponList.getCanNotSelect());
        }
        canUseAdapter.setData(canUseCoupons);
        canNotUseAdapter.setData(canNotUseCoupons);

        // With no coupons at all, the empty-state view is shown, and the unusable section and the
        // confirm button are hidden.
        if (canUseCoupons.isEmpty() && canNotUseCoupons.isEmpty()) {
            if (noContentView.getVisibility() == View.GONE) {
                noContentView.setVisibility(View.VISIBLE);
                unavailableRelativeLayout.setVisibility(View.GONE);
                mTvSelectCouponSure.setVisibility(View.GONE);
            } else {
                unavailableRelativeLayout.setVisibility(View.GONE);
                noContentView.setVisibility(View.VISIBLE);
                mTvSelectCouponSure.setVisibility(View.GONE);
            }
        } else {
            // Otherwise the unusable section is shown only when it has entries; the confirm button
            // keeps the visibility the layout gave it.
            if (canNotUseCoupons.isEmpty()) {
                unavailableRelativeLayout.setVisibility(View.GONE);

            } else {
                unavailableRelativeLayout.setVisibility(View.VISIBLE);
            }
        }

        canUseAdapter.notifyDataSetChanged();
        canNotUseAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.tv_select_coupon_sure)
    public void selectCouponSure() {
        // Takes the first checked usable coupon. The click listener keeps at most one checked, but
        // parseCouponList may check more than one if several coupons share the chosen id.
        boolean found = false;
        CouponModel selected = null;
        for (int i = 0; i < canUseCoupons.size(); i++) {
            CouponModel couponModel = canUseCoupons.get(i);
            if (couponModel.isCheck()) {
                found = true;
                selected = couponModel;
                break;
            }
        }

        // found is false and selected null when nothing is checked, so the receiver gets an
        // explicit no-coupon result before the screen closes.
        CouponSelection selection = new CouponSelection(found, selected);
        EventBusHelper.getInstance().post(selection);
        finish();
    }

    @Override
    public void onBackClicked() {
        super.onBackClicked();
    }
}
