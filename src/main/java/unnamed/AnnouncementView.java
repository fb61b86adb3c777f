/*
 * Callback contract for a screen fed by announcement-related loads: it receives banners, flow
 * categories, flow records and region items, two kinds of failure as ApiResult, and a signal to
 * hide loading.
 */
package unnamed;

import com.selsaro.wateraffairs.modules.announcement.model.AnnouncementBannerModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowCategoryModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowRecordModel;

import java.util.List;

public interface AnnouncementView extends CartListener {
    void hideLoading();

    void showBanners(List<AnnouncementBannerModel> banners);

    void showError(ApiResult result);

    void showFailure(ApiResult result);

    void showFlowCategories(List<FlowCategoryModel> flowCategories);

    void showFlowRecords(List<FlowRecordModel> flowRecords);

    void showItems(List<RegionNode> items);
}
