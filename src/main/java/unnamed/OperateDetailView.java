/*
 * The callbacks OperateDetailPresenter calls: the item list, a load failure with code and message,
 * and onReloadClick once the read mark succeeded.
 */
package unnamed;

import com.selsaro.wateraffairs.modules.shoplife.model.OperateItemModel;

import java.util.List;

/**
 * The operation activity detail page, as its presenter sees it.
 */
public interface OperateDetailView extends CartListener {

    void showOperateItems(List<OperateItemModel> result);

    void finishRefresh();

    void onLoadFailed(int code, String msg);

    /**
     * The message that opened the page was marked read.
     */
    void onReloadClick();
}
