/*
 * A view model with no state or behavior of its own; it only hands the Application to
 * BaseViewModel.
 */
package com.selsaro.wateraffairs.modules.shoplife.vm;

import android.app.Application;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.base.BaseViewModel;

public class ShopLifeCommodityViewModel extends BaseViewModel {

    public ShopLifeCommodityViewModel(@NonNull Application application) {
        super(application);
    }
}
