/*
 * Two independent requests feed the operation activity page. loadOperateItems fetches the item
 * list and hands the view either the list or the error code and message. loadMsgDetail sends the
 * read mark for the message that opened the page. Neither request shows a loading dialog.
 */
package unnamed;

import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.shoplife.model.OperateItemModel;

import java.util.List;

/**
 * Loads the items of one operation activity and marks the message that opened it as read.
 */
@Deprecated
public class OperateDetailPresenter extends PresenterHolder2<OperateDetailView> {

    public OperateDetailPresenter(BaseActivity activity, OperateDetailView view) {
        super(activity, view);
    }

    public void loadOperateItems(String activityId, String type) {
        HttpApi.getApiService(getActivity()).getOnlineSlideOperate(activityId, type).subscribe(new ApiCallback<List<OperateItemModel>>() {
            @Override
            public void onSuccess(List<OperateItemModel> data) {
                // The list goes to the view as received. finishRefresh is never called from here,
                // so the view ends any refresh itself.
                getPresenter().showOperateItems(data);
            }

            @Override
            public void onFailure(ApiResult result) {
                getPresenter().onLoadFailed(result.getCode(), result.getMessage());
            }
        });
    }

    /**
     * Marks the message read; on success the view posts the read state to the message list.
     */
    public void loadMsgDetail(int msgId) {
        // The numeric msgId is sent as text, so 42 goes out as "42". The user id is sent as
        // stored, with no login check.
        String userId = LoginUtils.getUserId2(getActivity());
        HttpApi.getApiService(getActivity()).markMessageRead(userId, String.valueOf(msgId)).subscribe(new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                getPresenter().onReloadClick();
            }

            @Override
            public void onFailure(ApiResult result) {
                // A failure goes to onRequestFailed rather than onLoadFailed, which keeps a failed
                // read mark apart from a failed page load.
                getPresenter().onRequestFailed(result.getCode(), result.getMessage());
            }
        }.asObserver());
    }
}
