package com.selsaro.wateraffairs.modules.shoppingmall.model;

import com.selsaro.wateraffairs.base.BaseModel;

/**
 * The reply to market/addCoupon. The callers read only whether the call succeeded, so no field is
 * parsed.
 */
public class FetchCouponResultModel extends BaseModel {
}
