/*
 * Validates a scanned QR code for the logged-in user through the repository. AdvertisementCallback
 * then posts the outcome onto the EventLiveData the caller supplies, so each caller observes its
 * own result rather than a field of this view model.
 */
package com.selsaro.wateraffairs.modules.main.vm;

import android.app.Application;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.entity.AdvertisementModel;

import glong.libs.util.EventLiveData;

import unnamed.LoginUtils;

public class QRCodeScanViewModel extends BaseViewModel {

    public void requestAdvertisement(String qr, EventLiveData<AdvertisementModel> setValue) {
        getRepository().validateScanCode(LoginUtils.getUserId2(getApplication()), qr).subscribe(new AdvertisementCallback(this, true, setValue));
    }

    public QRCodeScanViewModel(@NonNull Application application) {
        super(application);
    }

    // Lets the callback classes reach the protected error helpers of BaseViewModel.
    String networkErrorText() {
        return getNetworkErrorText();
    }

    public void postNetworkError(EventLiveData data, Object value, Object[] args) {
        super.postNetworkError(data, value, args);
    }
}
