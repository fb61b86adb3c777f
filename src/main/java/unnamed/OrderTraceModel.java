package unnamed;

import com.selsaro.wateraffairs.base.BaseModel;

/**
 * One trace entry of the older order/getOrderTraces path. No caller reads its fields
 * (getOrderTracesV2 with LogisticsPackageModel is the one in use), so none is parsed.
 */
public class OrderTraceModel extends BaseModel {
}
