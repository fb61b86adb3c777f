/*
 * Requests a flow's agreement list once per call and hands it to FlowApplyView, with a loading
 * dialog shown while the request runs.
 */
package unnamed;

import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.main.model.ProtocolModel;

import java.util.List;

/**
 * Loads what the business apply page shows for one flow: its agreements.
 */
public class FlowApplyPresenter extends PresenterHolder2<FlowApplyView> {

    public FlowApplyPresenter(BaseActivity activity, FlowApplyView presenter) {
        super(activity, presenter);
    }

    /**
     * 加载流程对应的协议
     */
    public void loadFlowIns(String flowCode) {
        LoadingDialog.show(getActivity());
        // The request starts on subscribe, and the dialog is dismissed in both callbacks, so each
        // show is paired with exactly one dismiss.
        HttpApi.getApiService(getActivity()).fetchFlowAgreement(flowCode).subscribe(new ApiCallback<List<ProtocolModel>>() {
            @Override
            public void onSuccess(List<ProtocolModel> list) {
                LoadingDialog.dismiss();
                getPresenter().showProtocols(list);
            }

            @Override
            public void onFailure(ApiResult result) {
                LoadingDialog.dismiss();
                // The failure is toasted here and also sent to showNetworkError with its code and
                // message, so the view can show its own error state.
                getActivity().showShortToast(result.getMessage());
                getPresenter().showNetworkError(result.getCode(), result.getMessage());
            }
        });
    }
}
