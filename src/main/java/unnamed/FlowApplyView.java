package unnamed;

import com.selsaro.wateraffairs.modules.main.model.ProtocolModel;

import java.util.List;

/**
 * Screen callbacks of the business apply (flow introduction) page: the flow's agreements, or a
 * failed request.
 */
public interface FlowApplyView extends CartListener {

    /**
     * The agreements the user confirms before filling in the form; null or empty when there are
     * none.
     */
    void showProtocols(List<ProtocolModel> protocolModels);

    /**
     * The agreement request failed: errno is the server's code (or -1 when the request itself
     * failed), error its message.
     */
    void showNetworkError(int errno, String error);
}
