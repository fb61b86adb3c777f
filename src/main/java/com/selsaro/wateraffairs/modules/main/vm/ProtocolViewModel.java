/*
 * Loads agreement texts from the API by key for two kinds of consumer. loadProtocolType maps a
 * numeric type to a key and publishes only the first result on protocolState, through
 * SingleProtocolCallback. loadProtocol takes the key directly and publishes the full list on
 * protocolList, through ProtocolListCallback. The two package-visible helpers at the end expose
 * BaseViewModel's protected error text and error posting to those callbacks.
 */
package com.selsaro.wateraffairs.modules.main.vm;

import android.app.Application;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.main.model.ProtocolModel;

import glong.libs.util.EventLiveData;

import java.util.List;

import unnamed.HttpApi;

public class ProtocolViewModel extends BaseViewModel {

    /**
     * Set only from loadProtocolType, with the first element of the returned list.
     */
    public final EventLiveData<ProtocolModel> protocolState = new EventLiveData<>();
    public final EventLiveData<List<ProtocolModel>> protocolList = new EventLiveData<>();


    public ProtocolViewModel(@NonNull Application application) {
        super(application);
    }



    /**
     * Types 4 and 9, and any value outside 0 to 10, reach the default branch and return without
     * sending a request, so neither EventLiveData receives an event.
     */
    public void loadProtocolType(int home_agree_type) {
        String ag = "";
        switch (home_agree_type){
            case 0:
                ag = "userAg";
                break;
            case 1:
                ag = "waterCostAg";
                break;
            case 2:
                ag = "mall";
                break;
            case 3:
                ag = "homeAg";
                break;
            case 5:
                ag = "scoreShow";
                break;
            case 6:
                ag = "userZc";
                break;
            case 7:
                ag = "statement";
                break;
            case 8:
                ag = "aptitude";
                break;
            case 10:
                ag = "drinkingWaterCostAg";
                break;
            default:
                return;
        }

        HttpApi.getApiService(getApplication()).getAgreement(ag).subscribe(new SingleProtocolCallback(this,true));
    }

    public void loadProtocol(String agree) {
        HttpApi.getApiService(getApplication()).getAgreement(agree).subscribe(new ProtocolListCallback(this,true));
    }

    // Lets the callback classes reach the protected error helpers of BaseViewModel.
    String networkErrorText() {
        return getNetworkErrorText();
    }

    public void postNetworkError(EventLiveData data, Object value, Object[] args) {
        super.postNetworkError(data, value, args);
    }
}
