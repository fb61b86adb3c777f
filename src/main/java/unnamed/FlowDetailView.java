/*
 * View contract for a flow-detail screen: the presenter pushes the detail model, its list of
 * steps, a loading state, or an error or failure result.
 */
package unnamed;

import com.selsaro.wateraffairs.modules.flow.model.FlowDetailModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowStepModel;

import java.util.List;

/**
 * 流转详情View
 */
public interface FlowDetailView extends CartListener {

    void showFlowDetail(FlowDetailModel model);

    void showLoading();

    void showError(ApiResult result);

    void showFailure(ApiResult result);

    void showSteps(List<FlowStepModel> model);

}
