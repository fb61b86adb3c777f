/*
 * Pages through the user's business records for the chosen company, pageSize items at a time.
 * PageCallback posts each page to records and, on success, updates currentPage. loadNextPage reads
 * currentPage to pick the next page.
 */
package com.selsaro.wateraffairs.modules.flow.vm;

import android.app.Application;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowRecordModel;
import com.selsaro.wateraffairs.modules.payment.model.CompanyInfoModel;

import glong.libs.util.EventLiveData;

import java.util.List;

import unnamed.HttpApi;
import unnamed.LocationPrefs;
import unnamed.LoginUtils;

public class WaterBusinessRecordListViewModel extends BaseViewModel {
    public final EventLiveData<List<FlowRecordModel>> records = new EventLiveData<>();
    public final EventLiveData<String> companyId = new EventLiveData<>();

    /**
     * This is the last page that loaded successfully. Because it starts at 1, loadNextPage before
     * any load requests page 2.
     */
    public int currentPage = 1;

    public final int pageSize = 10;

    public WaterBusinessRecordListViewModel(@NonNull Application application) {
        super(application);
    }

    public boolean loadCompanyId() {
        CompanyInfoModel model = LocationPrefs.getChoosedCompany(getApplication());
        if (model != null) {
            companyId.setDefault(model.getId());
            return true;
        } else {
            companyId.setEmpty();
        }
        return false;
    }

    public void loadNextPage() {
        loadPage(currentPage + 1);
    }

    public void refreshPage() {
        loadPage(1);
    }

    /**
     * Each call subscribes a new PageCallback bound to its own page, so every response is matched
     * to the page it requested, even if it arrives after a later request.
     */
    public final void loadPage(int page) {
        String ownerid = LoginUtils.getUserId2(getApplication());
        String phone = LoginUtils.getMobile2(getApplication());
        HttpApi.getApiService(getApplication()).getFlowRecords(ownerid, phone, companyId.getData(), page, pageSize).subscribe(new PageCallback(this, false, page));
    }

    //供回调类访问基类的受保护方法
    public static String errorTextOf(WaterBusinessRecordListViewModel model) {
        return model.getNetworkErrorText();
    }
}
