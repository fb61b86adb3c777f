/*
 * Loads the user's coupons and flattens the server's three groups (not used, already used,
 * expired) into one list. It inserts a header entry before each non-empty group. The result goes
 * to coupons as a refresh, an empty state or an error.
 */
package com.selsaro.wateraffairs.modules.mine.vm;

import android.app.Application;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.mine.model.CouponModel;
import com.selsaro.wateraffairs.modules.mine.model.MyCouponListModel;

import glong.libs.util.EventLiveData;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiResponse;
import unnamed.HttpApi;
import unnamed.ListUtils2;
import unnamed.LoginUtils;

public class MyCouponViewModel extends BaseViewModel {

    /**
     * A mixed list: header entries carry titleType 1, 2 or 3, and the coupon entries come straight
     * from the server groups.
     */
    public final EventLiveData<List<CouponModel>> coupons = new EventLiveData<>();

    public MyCouponViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadCoupons() {
        // Passes false for showLoading, like the address list load.
        HttpApi.getApiService(getApplication())
                .getMyCoupons(LoginUtils.getUserId2(getApplication()))
                .subscribe(new CouponListCallback(this, false));
    }

    private class CouponListCallback extends ResultObserver<MyCouponListModel> {

        private final MyCouponViewModel viewModel;

        public CouponListCallback(MyCouponViewModel viewModel, boolean showLoading) {
            super(showLoading);
            this.viewModel = viewModel;
        }

        @Override
        public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull ApiResponse<MyCouponListModel> result) {
            super.onSuccess(result);
            if (result.isSuccessWithData()) {
                // The order of the three blocks below fixes the order of the groups in the list.
                List<CouponModel> items = new ArrayList<>();

                //未使用的
                if (ListUtils2.isNotEmpty(result.data.getNotUsed())) {
                    // A blank CouponModel whose titleType marks it as the header for the group
                    // after it; 1 stands for not used.
                    CouponModel couponTitle = new CouponModel();
                    couponTitle.titleType = 1;
                    items.add(couponTitle);
                    items.addAll(result.data.getNotUsed());
                }

                //已使用的
                if (ListUtils2.isNotEmpty(result.data.getAlreadyUsed())) {
                    CouponModel couponTitle = new CouponModel();
                    couponTitle.titleType = 2;
                    items.add(couponTitle);
                    items.addAll(result.data.getAlreadyUsed());
                }

                //已过期的
                if (ListUtils2.isNotEmpty(result.data.getExpired())) {
                    CouponModel couponTitle = new CouponModel();
                    couponTitle.titleType = 3;
                    items.add(couponTitle);
                    items.addAll(result.data.getExpired());
                }

                // For example, 2 unused, 0 used and 1 expired gives [header 1, coupon, coupon,
                // header 3, coupon], five items. If all three groups are empty, no header is added
                // and the empty state is posted.
                if (ListUtils2.isEmpty(items)) {
                    viewModel.coupons.postEmpty();
                } else {
                    viewModel.coupons.postRefresh(items);
                }
            } else {
                // The error branch is reached only when the response lacks success or data; an
                // empty but successful response goes through the branch above.
                viewModel.coupons.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, result.message);
            }
        }

        @Override
        public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable ex) {
            super.onError(ex);
            viewModel.postNetworkError(viewModel.coupons, null, viewModel.getNetworkErrorText());
        }
    }

}
