/*
 * Checks how PreOrderInfoModel.calculate turns amounts parsed by Gson, plus an assigned coupon and
 * the useScore flag, into the score offset, the final discount and the pay price. calculate is run
 * again after every change to the inputs. BigDecimal results are compared with compareTo, so a
 * differing scale such as 41 against 41.00 still passes.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.selsaro.wateraffairs.modules.mine.model.CouponModel;

import org.junit.Test;

import java.math.BigDecimal;

/** The amounts of an order before it is placed: discounts, coupon, score offset, postage. */
public class PreOrderInfoModelTest {

    private static final String ORDER = "{\"totalPrice\":100,\"totalDiscount\":10,\"score100\":50,"
            + "\"configurePostage\":8,\"postage\":6}";

    @Test
    public void couponAndScoresComeOffThePayPrice() {
        PreOrderInfoModel order = new Gson().fromJson(ORDER, PreOrderInfoModel.class);
        order.useCoupon = new Gson().fromJson("{\"discount\":5}", CouponModel.class);

        order.calculate();
        assertEquals(0, new BigDecimal("50").compareTo(order.canUseScorePrice));
        // The 5000 scores are the count that the 50 of canUseScorePrice asks for; neither amount
        // is taken off the pay price until useScore is set.
        assertEquals(0, new BigDecimal("5000").compareTo(order.canUseScore));
        assertEquals(0, new BigDecimal("91").compareTo(order.finalPayPrice));

        order.useScore = true;
        order.calculate();
        // The expected values add up as 100 + 8 − (10 + 5 + 2 + 50) = 41, where 2 is
        // configurePostage 8 less postage 6; with useScore off the 50 drops out and 100 + 8 − 17
        // gives the 91 above.
        assertEquals(0, new BigDecimal("67").compareTo(order.finalDiscount));
        assertEquals(0, new BigDecimal("41").compareTo(order.finalPayPrice));
    }

    @Test
    public void aPayPriceOfZeroOrLessBecomesOneCent() {
        PreOrderInfoModel order = new Gson().fromJson(
                "{\"totalPrice\":10,\"totalDiscount\":0,\"score100\":50,\"exchangeRate\":10}", PreOrderInfoModel.class);
        // The coupon of 12 alone already exceeds the total price of 10, so the pay price would be
        // negative before scores are even applied.
        order.useCoupon = new Gson().fromJson("{\"discount\":12}", CouponModel.class);
        order.useScore = true;

        order.calculate();
        assertEquals(0, new BigDecimal("0.01").compareTo(order.finalPayPrice));
    }
}
