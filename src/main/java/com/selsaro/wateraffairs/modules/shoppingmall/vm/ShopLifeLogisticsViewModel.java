/*
 * Queries an order's logistics traces and exposes the result through logisticsData, which
 * LogisticsCallback fills. The static helpers give that callback the network error text and let it
 * post network errors on this view model.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.vm;

import android.app.Application;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.mine.model.LogisticsPackageModel;

import glong.libs.util.EventLiveData;

import java.util.List;

import unnamed.HttpApi;

public class ShopLifeLogisticsViewModel extends BaseViewModel {

  /**
   * Observers receive either the package list as a refresh or an error event carrying a message.
   */
  public final EventLiveData<List<LogisticsPackageModel>> logisticsData = new EventLiveData<>();

  public ShopLifeLogisticsViewModel(@NonNull Application application) {
    super(application);
  }

  /**
   * Each call sends a new request, and all results post to the same logisticsData.
   */
  public void queryLogistics(String orderId) {
    HttpApi.getApiService(getApplication())
        .getOrderTracesV2(orderId)
        .subscribe(new LogisticsCallback(this, true));
  }

  public static String errorMessageForLogistics(ShopLifeLogisticsViewModel shopLifeLogisticsViewModel) {
    return shopLifeLogisticsViewModel.getNetworkErrorText();
  }

  /**
   * postNetworkError is called through this helper from LogisticsCallback with the logisticsData
   * field as the target.
   */
  public static void reportLogisticsError(ShopLifeLogisticsViewModel shopLifeLogisticsViewModel, EventLiveData logisticsData, Object initData, Object[] errorParams) {
    shopLifeLogisticsViewModel.postNetworkError(logisticsData, initData, errorParams);
  }

}
