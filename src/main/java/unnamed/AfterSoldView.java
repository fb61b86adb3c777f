/*
 * Callback interface that adds the result and error calls to the message read callbacks it
 * inherits.
 */
package unnamed;

import com.selsaro.wateraffairs.modules.message.model.AfterSoldResultModel;

/**
 * Screen fed by AfterSoldPresenter: the after-sales result of an order, a failed request, and the
 * read mark of the message that opened it.
 */
public interface AfterSoldView extends MessageReadView {

    void showAfterSoldResult(AfterSoldResultModel model);

    void showRequestError(String errorMsg);
}
