package com.selsaro.wateraffairs.modules.shoppingmall.model;

import com.selsaro.wateraffairs.base.BaseModel;

/**
 * The reply to cart/addCart. The callers read only whether the call succeeded, so no field is
 * parsed.
 */
public class JoinCartResultModel extends BaseModel {
}
