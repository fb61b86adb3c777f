/*
 * Fetches the personal centre for the logged-in user and reports to the view callbacks reached
 * through getPresenter(). Every outcome, the no-user case included, calls onRequestFinished first,
 * so the view ends its loading state once per refreshData. The data or the failure code and
 * message follow.
 */
package unnamed;

import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.mine.model.PersonalCenterInfoModel;

/**
 * Loads the personal centre (order counters, coupons, customer service phone) for the shop's
 * "mine" tab.
 */
@Deprecated
public class ShopLifeMinePresenter extends PresenterHolder2<ShopLifeMineView> {

    public ShopLifeMinePresenter(BaseActivity activity, ShopLifeMineView view) {
        super(activity, view);
    }

    public void refreshData() {
        String userId = LoginUtils.getUserId2(getActivity());
        // Without a user id no request is made, and only onRequestFinished is called.
        if (StringUtils.isEmpty(userId)) {
            getPresenter().onRequestFinished();
            return;
        }
        HttpApi.getApiService(getActivity()).fetchPersonalCenter(userId).subscribe(new ApiCallback<PersonalCenterInfoModel>() {
            @Override
            public void onSuccess(PersonalCenterInfoModel data) {
                getPresenter().onRequestFinished();
                getPresenter().onPersonalInfoLoaded(data);
            }

            @Override
            public void onFailure(ApiResult result) {
                getPresenter().onRequestFinished();
                getPresenter().onRequestFailed(result.getCode(), result.getMessage());
            }
        });
    }
}
