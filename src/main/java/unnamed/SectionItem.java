/*
 * Gson fills these public fields by their SerializedName keys, so a key missing from the reply
 * leaves its field null. That means coupons can be null rather than an empty list. Every coupon
 * field, status and times included, is kept as text and has to be parsed before it is compared or
 * formatted.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.selsaro.wateraffairs.base.BaseModel;

import java.util.List;

/**
 * The virtual goods of an order (ordervirtualproduct/getOrderVirtualProducts): a section title and
 * the coupons that the order gave. The order detail list shows the title as one row and each
 * coupon as a row below it.
 */
public class SectionItem extends BaseModel {
    @SerializedName("title")
    public String title;
    @SerializedName("coupons")
    public List<CouponItem> coupons;

    /**
     * One coupon of the order. status is "0" unused, "1" used (expireTime is then the use time) or
     * "2" expired (statusText may say why). The times are milliseconds as text.
     */
    public static class CouponItem extends BaseModel {
        @SerializedName("name")
        public String name;
        @SerializedName("imageUrl")
        public String imageUrl;
        @SerializedName("status")
        public String status;
        @SerializedName("statusText")
        public String statusText;
        @SerializedName("startTime")
        public String startTime;
        @SerializedName("endTime")
        public String endTime;
        @SerializedName("expireTime")
        public String expireTime;
    }
}
