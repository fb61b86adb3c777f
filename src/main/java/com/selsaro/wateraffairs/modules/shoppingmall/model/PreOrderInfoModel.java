/*
 * Carries a pre-order quote from the server, and its calculate method works out the final discount
 * and pay price from the quoted totals, the chosen coupon and the optional score offset. Server
 * fields come in through Gson. The transient fields hold client state such as the selected coupon,
 * the useScore flag and the request parameters, and are left out of JSON. Callers set useCoupon
 * and useScore, then call calculate, then read finalDiscount, finalPayPrice, canUseScore and
 * canUseScorePrice. These four stay null until the first call, and nothing recomputes them when an
 * input changes later.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;
import com.selsaro.wateraffairs.modules.mine.model.AddressInfoModel;
import com.selsaro.wateraffairs.modules.mine.model.CouponModel;

import java.math.BigDecimal;
import java.util.List;

/**
 * Description: 创建订单实体
 */
public class PreOrderInfoModel extends BaseModel {

    @SerializedName("address")
    private AddressInfoModel address;
    @SerializedName("extOrderType")
    private String extOrderType;
    @SerializedName("isHaveAddress")
    private String isHaveAddress;
    @SerializedName("orderId")
    private String orderId;
    @SerializedName("postage")
    private double postage;
    @SerializedName("postageFree")
    private double postageFree;
    @SerializedName("score100")
    private double score100;
    @SerializedName("totalPrice")
    private double totalPrice;
    @SerializedName("totalDiscount")
    private double totalDiscount;
    @SerializedName("productUseScore")
    private int productUseScore;
    @SerializedName("totalScore")
    private int totalScore;
    @SerializedName("productContent")
    private List<ShopLifeCartGroupModel> productContent;
    /**
     * Has no SerializedName annotation, so Gson uses the field name itself as the JSON key.
     */
    private List<OrderCoupon> platformCouponList;

    /**
     * A boxed Double, so a missing key leaves it null, and calculate then falls back to a rate of
     * 100.
     */
    @SerializedName("exchangeRate")
    private Double exchangeRate;

    @SerializedName("settlementPrice")
    private double settlementPrice;

    /**
     * 配置运费
     */
    @SerializedName("configurePostage")
    private double configurePostage;


    /**
     * 店铺数据类型
     */
    @Expose(serialize = false, deserialize = false)
    public transient String groupType;
    /**
     * 共用类型数据承载
     */
    @Expose(serialize = false, deserialize = false)
    public transient List<Object> listData;

    /**
     * 标记使用积分抵值
     */
    @Expose(serialize = false, deserialize = false)
    public transient boolean useScore = false;

    /**
     * Overwritten on every calculate call, whether or not useScore is set, so a screen can show
     * the possible offset before the user chooses it.
     */
    @Expose(serialize = false, deserialize = false)
    public transient BigDecimal canUseScore;
    @Expose(serialize = false, deserialize = false)
    public transient BigDecimal canUseScorePrice;

    /**
     * Worked example: totalPrice 100, totalDiscount 10, coupon discount 5, score100 20, no
     * exchangeRate, configurePostage 8, postage 3, useScore true. That gives canUseScorePrice 20,
     * canUseScore 2000, finalDiscount 10+5+20+5 = 40, and finalPayPrice 100+8-40 = 68.
     */
    public void calculate() {
        //最终支付价格
        BigDecimal findalPayPrice;
        BigDecimal findalDiscount;
        //计算可用积分
        BigDecimal price = BigDecimal.valueOf(totalPrice).subtract(BigDecimal.valueOf(totalDiscount));
        if (useCoupon != null) {
            price = price.subtract(BigDecimal.valueOf(useCoupon.getDiscount()));
        }
        // Takes the smaller of the remaining price and score100; in the example, min(85, 20) = 20.
        canUseScorePrice = BigDecimal.valueOf(Math.min(price.doubleValue(), score100));
        BigDecimal rate = BigDecimal.valueOf(100);
        if (exchangeRate != null)
            rate = BigDecimal.valueOf(exchangeRate);
        // Turns the money value into a count of score points at the given rate; in the example,
        // 100 × 20 = 2000.
        canUseScore = rate.multiply(canUseScorePrice);

        findalDiscount = BigDecimal.valueOf(totalDiscount);
        if (useCoupon != null) {
            findalDiscount = findalDiscount.add(BigDecimal.valueOf(useCoupon.getDiscount()));
        }
        // The score value counts toward the discount only when useScore is true.
        findalDiscount = useScore
                ? findalDiscount.add(canUseScorePrice)
                : findalDiscount;

        // Adds configurePostage minus postage to the discount. Because configurePostage is also
        // added to the price below, the net charge is the quoted postage; in the example, 8 − 3 =
        // 5 is discounted and 3 is paid.
        findalDiscount = findalDiscount.add(BigDecimal.valueOf(configurePostage).subtract(BigDecimal.valueOf(postage)));
        findalPayPrice = BigDecimal.valueOf(totalPrice)
                .add(BigDecimal.valueOf(configurePostage)).subtract(findalDiscount);
        // If discounts reach or pass the gross amount, the pay price is held at 0.01 instead of
        // zero or a negative value.
        findalPayPrice = findalPayPrice.doubleValue() <= 0 ? BigDecimal.valueOf(0.01) : findalPayPrice;

        // The results reach the public fields only after both are computed.
        finalDiscount = findalDiscount;
        finalPayPrice = findalPayPrice;
    }

    /**
     * 最终优惠
     */
    @Expose(serialize = false, deserialize = false)
    public transient BigDecimal finalDiscount;

    /**
     * 最终支付价格
     */
    @Expose(serialize = false, deserialize = false)
    public transient BigDecimal finalPayPrice;

    /**
     * 可用的优惠券列表
     */
    @Expose(serialize = false, deserialize = false)
    public transient List<CouponModel> availableCouponList;

    @Expose(serialize = false, deserialize = false)
    public transient boolean noBuy = false;

    @Expose(serialize = false, deserialize = false)
    public transient int paramBuyCount;

    @Expose(serialize = false, deserialize = false)
    public transient String paramShopType;

    @Expose(serialize = false, deserialize = false)
    public transient String shopType;

    @Expose(serialize = false, deserialize = false)
    public transient String paramGroupType;

    @Expose(serialize = false, deserialize = false)
    public transient String paramSpecificationId;

    @Expose(serialize = false, deserialize = false)
    public transient String paramJoinGroupId;

    /**
     * calculate reads this field; null means no coupon, so the coupon adds nothing to either the
     * score cap or the discount.
     */
    @Expose(serialize = false, deserialize = false)
    public transient CouponModel useCoupon;
    /**
     * 当前参数productJsonStr
     */
    @Expose(serialize = false, deserialize = false)
    public transient String paramProductListJsonStr;

    public AddressInfoModel getAddress() {
        return address;
    }

    public void setAddress(AddressInfoModel address) {
        this.address = address;
    }

    public double getConfigurePostage() {
        return configurePostage;
    }

    public void setConfigurePostage(double configurePostage) {
        this.configurePostage = configurePostage;
    }

    public String getExtOrderType() {
        return extOrderType;
    }

    public String getIsHaveAddress() {
        return isHaveAddress;
    }

    public void setIsHaveAddress(String isHaveAddress) {
        this.isHaveAddress = isHaveAddress;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public List<OrderCoupon> getPlatformCouponList() {
        return platformCouponList;
    }

    public void setPlatformCouponList(List<OrderCoupon> platformCouponList) {
        this.platformCouponList = platformCouponList;
    }

    public double getPostage() {
        return postage;
    }

    public void setPostage(double postage) {
        this.postage = postage;
    }

    public double getPostageFree() {
        return postageFree;
    }

    public void setPostageFree(double postageFree) {
        this.postageFree = postageFree;
    }

    public List<ShopLifeCartGroupModel> getProductContent() {
        return productContent;
    }

    public void setProductContent(List<ShopLifeCartGroupModel> productContent) {
        this.productContent = productContent;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    /**
     * As in OrderDetailsInfoModel, a null extOrderType gives false rather than throwing.
     */
    public boolean isVirtualGoods() {
        return "virtual".equals(extOrderType);
    }

    public double getScore100() {
        return score100;
    }

    public void setScore100(double score100) {
        this.score100 = score100;
    }

    public double getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(double totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public int getProductUseScore() {
        return productUseScore;
    }

    public void setProductUseScore(int productUseScore) {
        this.productUseScore = productUseScore;
    }

    public double getSettlementPrice() {
        return settlementPrice;
    }

    public void setSettlementPrice(double settlementPrice) {
        this.settlementPrice = settlementPrice;
    }
}
