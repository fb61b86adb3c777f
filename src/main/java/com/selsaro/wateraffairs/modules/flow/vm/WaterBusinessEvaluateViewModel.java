/*
 * Sends a user's score and remark for a business record through the repository. The result comes
 * back only through the EventLiveData that the caller passes in, which SubmitCallback fills.
 */
package com.selsaro.wateraffairs.modules.flow.vm;

import android.app.Application;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.base.BaseViewModel;

import glong.libs.util.EventLiveData;

public class WaterBusinessEvaluateViewModel extends BaseViewModel {
    public WaterBusinessEvaluateViewModel(@NonNull Application application) {
        super(application);
    }

    //提交评价
    public void submitEvaluate(String billno, int score, String remark, String companyId, EventLiveData<Boolean> refreshing) {
        // The observer is created with true as its refreshing flag, while the main and list
        // screens pass false.
        getRepository().addFlowGrade(billno, score, remark, companyId).subscribe(new SubmitCallback(this, true, refreshing));
    }

    //供回调类访问基类的受保护方法
    public static String errorTextOf(WaterBusinessEvaluateViewModel model) {
        return model.getNetworkErrorText();
    }
}
