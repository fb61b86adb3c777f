/*
 * Holds a coupon choice split into two lists, the coupons that can be selected and those that
 * cannot, with plain getters and setters.
 */
package com.selsaro.wateraffairs.entity;

import com.selsaro.wateraffairs.base.BaseModel;
import com.selsaro.wateraffairs.modules.mine.model.CouponModel;

import java.util.List;

public class SelectCouponListModel extends BaseModel {

    private List<CouponModel> canSelect;

    private List<CouponModel> canNotSelect;

    public List<CouponModel> getCanSelect() {
        return canSelect;
    }

    public void setCanSelect(List<CouponModel> canSelect) {
        this.canSelect = canSelect;
    }

    public List<CouponModel> getCanNotSelect() {
        return canNotSelect;
    }

    public void setCanNotSelect(List<CouponModel> canNotSelect) {
        this.canNotSelect = canNotSelect;
    }
}
