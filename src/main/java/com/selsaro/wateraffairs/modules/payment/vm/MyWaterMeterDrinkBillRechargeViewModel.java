/*
 * Fetches the drink charge detail for a cost number, coupon and user through the repository and
 * exposes it in drinkChargeDetail. DrinkChargeCallback fills it with the detail, a server error
 * message or the network error text.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import android.app.Application;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.payment.model.DrinkChargeDetailModel;

import glong.libs.util.EventLiveData;

/**
 * 饮用水品卡页面
 */
public class MyWaterMeterDrinkBillRechargeViewModel extends BaseViewModel {
    public MyWaterMeterDrinkBillRechargeViewModel(@NonNull Application application) {
        super(application);
    }

    public final EventLiveData<DrinkChargeDetailModel> drinkChargeDetail = new EventLiveData<>();

    public void recharge(String costNo, String couponId, String userId) {
        getRepository()
                .getDrinkPaymentRecordDetail(costNo, couponId, userId)
                .subscribe(new DrinkChargeCallback(this, true));
    }

    /**
     * DrinkChargeCallback calls these statics to get the network error text and post it through
     * this view model.
     */
    public static String getRechargeErrorMessage(MyWaterMeterDrinkBillRechargeViewModel model) {
        return model.getNetworkErrorText();
    }

    public static void postRechargeError(MyWaterMeterDrinkBillRechargeViewModel model, EventLiveData data, Object value, Object[] args) {
        model.postNetworkError(data, value, args);
    }
}
