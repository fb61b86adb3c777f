/*
 * Sends flow-related network requests through HttpApi's service and hands each ApiCallback result
 * to the AnnouncementView from getPresenter(), with getActivity() providing the context, the
 * toasts and the stored user identity. Record loading wraps its request in a LoadingDialog, while
 * banner and category loads show no dialog. resolveType turns a page of results into one of four
 * codes by emptiness and page number. loadFlowTypes puts an 'all' entry first and caches the list
 * in shared preferences before showing it.
 */
package unnamed;

import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.announcement.model.AnnouncementBannerModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowCategoryModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowRecordModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 流量相关
 */
public class FlowPresenter2 extends PresenterHolder2<AnnouncementView> {

    /**
     * resolveType returns the DATA codes for an empty list and the EMPTY codes for a non-empty
     * one.
     */
    public final int TYPE_DATA_FIRST = 1; // 第一页，没数据
    public final int TYPE_DATA_OTHER = 3; // 非第一页，没数据
    public final int TYPE_EMPTY_FIRST = 2; // 第一页，有数据
    public final int TYPE_EMPTY_OTHER = 4; // 非第一页，有数据

    public FlowPresenter2(BaseActivity activity, AnnouncementView presenter) {
        super(activity, presenter);
    }


    public void updateStatus(int id){
        // Without a stored user id, the method returns and no request is sent; Integer.parseInt
        // below throws NumberFormatException if the id is not numeric.
        String user_id = LoginUtils.getUserId2(getActivity());
        if(StringUtils.isEmpty(user_id)) {
            return;
        }
        // A failure is ignored, and a success only asks the view to hide its loading indicator.
        HttpApi.getApiService(getActivity()).markMessageReadById(Integer.parseInt(user_id),id).subscribe(new ApiCallback<Object>() {

            @Override
            public void onFailure(ApiResult result) {

            }

            @Override
            public void onSuccess(Object object) {
                getPresenter().hideLoading();
            }
        });
    }
    /**
     * 功能描述:获取流量记录
     *
     * @Params: [page, limit, type]
     * @return: void
     */
    public void loadFlowRecords(String type, int page, int limit) {
        String user_id = LoginUtils.getUserId2(getActivity());
        String user_mobile = LoginUtils.getMobile2(getActivity());
        // The dialog is shown before the call and dismissed in both callbacks, so any new callback
        // path must dismiss it too.
        LoadingDialog.show(getActivity());
        HttpApi.getApiService(getActivity()).getFlowRecords(user_id, user_mobile, type, page, limit).subscribe(new ApiCallback<List<FlowRecordModel>>() {

            @Override
            public void onFailure(ApiResult result) {
                LoadingDialog.dismiss();
                getActivity().showShortToast(result.getMessage());
                getPresenter().onRequestFailed(result.getCode(), result.getMessage());
            }

            @Override
            public void onSuccess(List<FlowRecordModel> list) {
                LoadingDialog.dismiss();
                // A null list leaves the view untouched and triggers no empty-state callback.
                if (null != list) {
                    getPresenter().showFlowRecords(list);
                }
            }
        });
    }
    /**
     * 功能描述:判断数据类型
     *
     * @Params: [list, current_page]
     * @return: int
     */
    public <T> int resolveType(List<T> list, int current_page) {
        // Example: an empty page 1 gives 1, an empty page 3 gives 3, a non-empty page 1 gives 2
        // and a non-empty page 3 gives 4.
        boolean crt = isEmpty(list);
        if (crt && current_page == 1) {
            return TYPE_DATA_FIRST;
        } else if (crt && current_page != 1) {
            return TYPE_DATA_OTHER;
        } else if (!crt && current_page == 1) {
            return TYPE_EMPTY_FIRST;
        } else {
            return TYPE_EMPTY_OTHER;
        }
    }

    /**
     * 功能描述:判断集合为空
     *
     * @Params: [list]
     * @return: boolean
     */
    public final <T> boolean isEmpty(List<T> list) {
        // A null list counts as empty, so resolveType accepts null.
        if (null == list || list.size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 功能描述:获取广告
     *
     * @Params: [type, area_id]
     * @return: void
     */
    public void loadBanners(String type, String area_id) {
        // Banner failures are dropped, and the list goes to the view even when it is null.
        HttpApi.getApiService(getActivity()).fetchArticleSlides(type, area_id).subscribe(new ApiCallback<List<AnnouncementBannerModel>>() {

            @Override
            public void onFailure(ApiResult result) {
            }

            @Override
            public void onSuccess(List<AnnouncementBannerModel> list) {
                getPresenter().showBanners(list);
            }
        });
    }

    /**
     * 功能描述:加载用水类型
     *
     * @Params: [type]
     * @return: void
     */
    public void loadCategories(String type) {
        HttpApi.getApiService(getActivity()).getFlowCategories(type).subscribe(new ApiCallback<List<FlowCategoryModel>>() {


            @Override
            public void onFailure(ApiResult result) {
                getActivity().showShortToast(result.getMessage());
                getPresenter().showFailure(result);
            }

            @Override
            public void onSuccess(List<FlowCategoryModel> list) {
                if (null != list) {
                    getPresenter().showFlowCategories(list);
                }
            }
        });
    }

    /***
     * 获取流量类型
     * */
    public void loadFlowTypes(String user_type) {
        HttpApi.getApiService(getActivity()).getProductList(user_type, "false").subscribe(new ApiCallback<List<RegionNode>>() {

            @Override
            public void onFailure(ApiResult result) {
                getActivity().showShortToast(result.getMessage());
                getPresenter().stopLoading();
                getPresenter().onRequestFailed(result.getCode(), result.getMessage());
                getPresenter().showError(result);
            }

            @Override
            public void onSuccess(List<RegionNode> list) {
                // A null response is replaced with an empty list so the 'all' entry can still be
                // inserted.
                if (null == list) {
                    list = new ArrayList<>();
                }
                // The added entry, with an empty id and the name 全部, sits at index 0 both in the
                // cached list and in what the view shows.
                RegionNode regionNode = new RegionNode();
                regionNode.setId("");
                regionNode.setName("全部");
                list.add(0, regionNode);
                // The list is cached under the key selectTypeGuide before the view receives it.
                SharedPrefsHelper.putList(getActivity(), "selectTypeGuide", list);
                getPresenter().showItems(list);
            }
        }.asObserver());
    }

}
