/*
 * View callbacks for a group products screen: one takes the products model, the other a list of
 * region nodes.
 */
package unnamed;

import com.selsaro.wateraffairs.modules.groups.model.GroupProductsListModel;

import java.util.List;

public interface GroupProductsView extends BasePresenter {

    void showProducts(GroupProductsListModel model);

    void showGroupList(List<RegionNode> list);
}
