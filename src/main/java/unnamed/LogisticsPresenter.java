/*
 * Runs one traces request per loadLogistics call on the activity's API service and routes the
 * result to the view, hiding the shared loading dialog on both paths.
 */
package unnamed;

import com.selsaro.wateraffairs.base.BaseActivity;

import java.util.List;

/**
 * Loads an order's logistics traces (order/getOrderTraces) for LogisticsDetailsActivity and hands
 * them to its CartChangeListener.
 */
public class LogisticsPresenter extends PresenterHolder2<CartChangeListener> {

    public LogisticsPresenter(BaseActivity activity, CartChangeListener view) {
        super(activity, view);
    }

    /**
     * Shows a blocking loading dialog, which both callbacks dismiss. A failure shows its message
     * and delivers an empty list, so the screen shows its "no details" state.
     */
    public void loadLogistics(int orderId) {
        // Clears any text left by an earlier caller, since show(context) reuses the last message.
        LoadingDialog.setMessage(getActivity(), "");
        LoadingDialog.show(getActivity());
        HttpApi.getApiService(getActivity())
                .getOrderTraces(orderId)
                .subscribe(new ApiCallback<List<StationRecord>>() {
                    @Override
                    public void onSuccess(List<StationRecord> traces) {
                        LoadingDialog.dismiss();
                        // The traces go to the view unchanged, as the request returned them.
                        getPresenter().onItemsUpdated(traces);
                    }

                    @Override
                    public void onFailure(ApiResult result) {
                        LoadingDialog.dismiss();
                        getActivity().showShortToast(result.getMessage());
                        getPresenter().stopLoading();
                        getPresenter().onRequestFailed(result.getCode(), result.getMessage());
                        // The failure path ends by passing null, after calling stopLoading and
                        // onRequestFailed with the result's code and message.
                        getPresenter().onItemsUpdated(null);
                    }
                });
    }
}
