/*
 * Issues three independent requests and reports each to FlowDetailView: the step list for a record
 * already shown, the full record by id, and a read mark for a message. The first two show a
 * loading dialog and always dismiss it before calling the view, while the read mark runs without a
 * dialog. No state is kept between calls, so they can run in any order.
 */
package unnamed;

import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.flow.model.FlowDetailModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowStepModel;

import java.util.List;

/**
 * Loads a business record's detail for FlowApplyDetailActivity: the steps of a record the screen
 * already holds, or the whole detail (record, form data, steps) by record id. It also marks the
 * system message that opened the screen as read.
 */
public class FlowDetailPresenter extends PresenterHolder2<FlowDetailView> {

    public FlowDetailPresenter(BaseActivity activity, FlowDetailView presenter) {
        super(activity, presenter);
    }

    /**
     * 加载流程步骤。The record itself is already on screen, so a failure goes to showError,
     * which keeps its form visible.
     */
    public void loadDetail(String flowCode, String stepId, String billno, String waterCompanyId) {
        LoadingDialog.show(getActivity());
        // All four identifiers are passed through unchanged.
        HttpApi.getApiService(getActivity()).getFlowSteps(flowCode, stepId, billno, waterCompanyId).subscribe(new ApiCallback<List<FlowStepModel>>() {
            @Override
            public void onSuccess(List<FlowStepModel> list) {
                LoadingDialog.dismiss();
                getPresenter().showSteps(list);
            }

            @Override
            public void onFailure(ApiResult result) {
                LoadingDialog.dismiss();
                // The whole ApiResult is handed on so the view can read both code and message;
                // nothing is toasted here, unlike most presenters.
                getPresenter().showError(result);
            }
        });
    }

    /**
     * 根据记录id加载详情。Nothing is on screen yet, so a failure goes to showFailure.
     */
    public void loadDetailByRecordId(String recordId) {
        LoadingDialog.show(getActivity());
        HttpApi.getApiService(getActivity()).fetchRecordDetail(recordId).subscribe(new ApiCallback<FlowDetailModel>() {
            @Override
            public void onSuccess(FlowDetailModel data) {
                LoadingDialog.dismiss();
                getPresenter().showFlowDetail(data);
            }

            @Override
            public void onFailure(ApiResult result) {
                LoadingDialog.dismiss();
                getPresenter().showFailure(result);
            }
        });
    }

    /**
     * 标记消息已读。Without a logged-in user nothing is sent; failures are ignored. On success the
     * screen's showLoading posts the read message on the event bus.
     */
    public void markRead(int msgId) {
        // The server takes the user id as a number. An empty or non-numeric id ends the call
        // before any request: "" and "abc" return early, while "42" sends 42.
        String userId = LoginUtils.getUserId2(getActivity());
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        int id;
        try {
            id = Integer.parseInt(userId);
        } catch (NumberFormatException e) {
            return;
        }
        HttpApi.getApiService(getActivity()).markMessageReadById(id, msgId).subscribe(new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // Only the success path reaches the view; the empty onFailure leaves the screen
                // unchanged when marking fails.
                getPresenter().showLoading();
            }

            @Override
            public void onFailure(ApiResult result) {
            }
        });
    }
}
