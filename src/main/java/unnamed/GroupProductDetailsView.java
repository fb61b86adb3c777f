/*
 * Adds only the success callback; the completion and error callbacks that the presenter also calls
 * come from BasePresenter.
 */
package unnamed;

import com.selsaro.wateraffairs.modules.groups.model.GroupGoodsModel;

/**
 * The group-buying product details screen fed by GroupProductDetailsPresenter; a failure comes
 * through showError.
 */
public interface GroupProductDetailsView extends BasePresenter {

    void showGoodsDetail(GroupGoodsModel goods);
}
