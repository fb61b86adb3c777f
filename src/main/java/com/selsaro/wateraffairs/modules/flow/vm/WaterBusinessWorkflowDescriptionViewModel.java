/*
 * Holds the protocol list for a water-business workflow description screen and loads it by service
 * item id. loadDescriptions subscribes a ProtocolLoadCallback to the repository call, and that
 * callback posts each outcome to protocols. The two static helpers give the callback access to
 * base-class members, with the view model passed in explicitly.
 */
package com.selsaro.wateraffairs.modules.flow.vm;

import android.app.Application;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.main.model.ProtocolModel;

import glong.libs.util.EventLiveData;

import java.util.List;

public class WaterBusinessWorkflowDescriptionViewModel extends BaseViewModel {

    /**
     * Observed by the screen; it receives the empty, refresh or error events posted by
     * ProtocolLoadCallback.
     */
    public final EventLiveData<List<ProtocolModel>> protocols = new EventLiveData<>();

    public WaterBusinessWorkflowDescriptionViewModel(@NonNull Application application) {
        super(application);
    }

    // Gives the load callback access to the base class helpers.
    public static String getErrorMessage(WaterBusinessWorkflowDescriptionViewModel viewModel) {
        return viewModel.getNetworkErrorText();
    }

    /**
     * The view model comes in as a parameter because the method is static; the args array is
     * forwarded to postNetworkError unchanged.
     */
    public static void postEvent(WaterBusinessWorkflowDescriptionViewModel viewModel, EventLiveData data, Object value, Object... args) {
        viewModel.postNetworkError(data, value, args);
    }

    public void loadDescriptions(String serviceItemId) {
        // Each call subscribes a new callback created with loading shown.
        getRepository().getFlowAgreement(serviceItemId).subscribe(new ProtocolLoadCallback( this, true));
    }
}
