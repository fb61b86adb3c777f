/*
 * Backs the drink water payment screen. payByRecharge loads the discount options and then the
 * water meter in one chain, filling discountOptions and waterMeter. payWithAlipay and
 * payWithWechat read both of these to build a prepay request, so that chain must have succeeded
 * first. loadFloatAd fills advertisement on its own, and each request reports through its own
 * callback.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import android.app.Application;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.entity.AdvertisementModel;
import com.selsaro.wateraffairs.modules.payment.model.DrinkRechargeDiscountModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterAffairsAlipayPrePayModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterAffairsWechatPrePayModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterMeterModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.core.SingleSource;

import java.util.ArrayList;

import unnamed.ApiResponse;
import unnamed.IpAddressUtils;
import unnamed.JsonUtils;
import unnamed.HttpApi;
import unnamed.ListUtils2;
import unnamed.LoginUtils;
import io.reactivex.rxjava3.functions.Function;

/**
 * 自来水充值
 */
public class MyWaterMeterDrinkPaymentViewModel extends BaseViewModel {

    public MyWaterMeterDrinkPaymentViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Holds the discount configuration from the last successful config request;
     * buildDiscountForIndex reads its yhhd and hdgz.
     */
    public final EventLiveData<DrinkRechargeDiscountModel> discountOptions =
            new EventLiveData<>();
    /**
     * Holds the water meter set by RechargePayCallback. The prepay methods read the owner,
     * address, arrears, balances and meter number from it.
     */
    public final EventLiveData<WaterMeterModel> waterMeter = new EventLiveData<>();
    public final EventLiveData<AdvertisementModel> advertisement = new EventLiveData<>();

    /**
     * The steps run in order. The discount config request must succeed before the water meter
     * request is made with costNo, couponId, userId and id. The chain's final result reaches
     * RechargePayCallback.
     */
    public void payByRecharge(String costNo, String couponId, String userId, String id, final EventLiveData<Boolean> result) {
        getRepository()
                .getDrinkingWaterCostConfigs(costNo, couponId)
                .flatMap(new Function<ApiResponse<DrinkRechargeDiscountModel>, SingleSource<ApiResponse<WaterMeterModel>>>() {
                    @Override
                    public SingleSource<ApiResponse<WaterMeterModel>> apply(ApiResponse<DrinkRechargeDiscountModel> optionList) throws Throwable {
                        if (optionList.isSuccess()) {
                            // The options are posted before the meter request starts, so
                            // discountOptions can update even when the later request fails.
                            discountOptions.postRefresh(optionList.data);
                        } else {
                            // The server message is reported to result here, because the error
                            // thrown next carries only the marker.
                            result.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, optionList.message);
                            // "1" marks an error already reported, the callback skips it
                            throw new RuntimeException("1");
                        }
                        // The meter response replaces the config response as the item passed
                        // downstream.
                        return getRepository().getWaterMeter(costNo, couponId, userId, id);
                    }
                })
                .subscribe(new RechargePayCallback(this, true, result));
    }

    public void loadFloatAd(String userId) {
        // Requests the "waterPayPageFloatAd" images for the user without showing loading;
        // AdvertCallback keeps only the first ad.
        HttpApi.getApiService(getApplication())
                .getSlideImages("waterPayPageFloatAd", userId, "1")
                .subscribe(new AdvertCallback(this, false));
    }

    /**
     * Requires waterMeter and discountOptions to hold data already, because both are read
     * directly. money is sent as the pay type, chargeType as fylxId, chargeName as paymentMethod,
     * and amount unchanged.
     */
    public void payWithAlipay(String money, String chargeType, String chargeName, double owedPrice, String amount, int buyOption, final EventLiveData<WaterAffairsAlipayPrePayModel> data) {
        //水表详情
        WaterMeterModel meterModel = waterMeter.getData();
        //用水户地址
        String waterUserNumber = meterModel.getAddress();
        //欠费金额
        String qfMoney = meterModel.getArrears();
        //当前用户手机客户端的ip地址
        String userIp = IpAddressUtils.getLocalIpAddress(getApplication());
        //抵扣金额
        String dkMoney = meterModel.getDeductionAmount();
        //用水户账户余额
        String accountBalance = meterModel.getBalance();
        String yue = meterModel.getYul();
        //用水户名称
        String waterUserName = meterModel.getOwner();
        //用水户当前登录账号ID
        String userId = LoginUtils.getUserId2(getApplication());
        String payType = money;
        //水表编号
        String waterNumber = meterModel.getWaterMeterNo();
        String fylxId = chargeType;
        String paymentMethod = chargeName;
        // Concatenating the double uses Double.toString, so 12.5 gives "12.5" and 30 gives "30.0".
        String fybdMoney = "" + owedPrice;

        // The discount sent is the JSON of a copy holding one rule built for buyOption, not the
        // full options model.
        String discount = JsonUtils.toJson(buildDiscountForIndex(buyOption));
        getRepository()
                .prePayAlipayDrinkWater(waterUserNumber, fybdMoney, qfMoney, userIp, dkMoney, accountBalance,
                        yue, waterUserName, amount, userId, payType, waterNumber, fylxId,
                        paymentMethod, discount)
                .subscribe(new AlipayCallback(this, true, data));
    }

    /**
     * Builds a new model. Its yhhd bean copies the listed fields from the yhhd of discountOptions,
     * and its hdgz list holds only the entry at index buyOption, or nothing when getOrNull returns
     * null. For example, buyOption 1 keeps just the second rule.
     */
    public final DrinkRechargeDiscountModel buildDiscountForIndex(int buyOption) {
        DrinkRechargeDiscountModel model = discountOptions.getData();
        DrinkRechargeDiscountModel nfeDiscount = new DrinkRechargeDiscountModel();
        DrinkRechargeDiscountModel.YhhdBean nfeBean = new DrinkRechargeDiscountModel.YhhdBean();
        nfeDiscount.yhhd = nfeBean;
        DrinkRechargeDiscountModel.YhhdBean bean = model.yhhd;
        nfeBean.reserveD10 = bean.reserveD10;
        nfeBean.reserveD9 = bean.reserveD9;
        nfeBean.reserveD8 = bean.reserveD8;
        nfeBean.leixingbh = bean.leixingbh;
        nfeBean.chanpintcmc = bean.chanpintcmc;
        nfeBean.jieshushijian = bean.jieshushijian;
        nfeBean.shiyongsl = bean.shiyongsl;
        nfeBean.createdtime = bean.createdtime;
        nfeBean.shiyongyxq = bean.shiyongyxq;
        nfeBean.isTotalRow = bean.isTotalRow;
        nfeBean.modifiedtime = bean.modifiedtime;
        nfeBean.isDeleted = bean.isDeleted;
        nfeBean.mingcheng = bean.mingcheng;
        nfeBean.bianhao = bean.bianhao;
        nfeBean.chanpintcbh = bean.chanpintcbh;
        nfeBean.reserveD2 = bean.reserveD2;
        nfeBean.kaishishijian = bean.kaishishijian;
        nfeBean.id = bean.id;
        nfeBean.reserveD7 = bean.reserveD7;
        nfeBean.reserveD6 = bean.reserveD6;

        DrinkRechargeDiscountModel.HdgzBean hdgzBean = ListUtils2.getOrNull(model.hdgz, buyOption);
        // The capacity is 1 because at most one rule is added.
        nfeDiscount.hdgz = new ArrayList<>(1);
        if (hdgzBean != null) {
            nfeDiscount.hdgz.add(hdgzBean);
        }
        return nfeDiscount;
    }

    /**
     * Takes the same inputs and builds the same request fields as payWithAlipay, but sends them to
     * the WeChat prepay call and reports through WechatCallback.
     */
    public void payWithWechat(String money, String chargeType, String chargeName, double owedPrice, String amount, int buyOption, final EventLiveData<WaterAffairsWechatPrePayModel> data) {
        //微信APP支付预下单参数
        WaterMeterModel model = waterMeter.getData();
        String address = model.getAddress();//用水户地址
        String sjMoney = amount;        //实际支付金额
        String qfMoney = model.getArrears();              //累计欠费
        String userIp = IpAddressUtils.getLocalIpAddress(getApplication());
        String dkMoney = model.getDeductionAmount();   //抵扣金额
        String accountBalance = model.getBalance(); //账户余额
        String yue = model.getYul();              //现余额
        String yhName = model.getOwner();           //用户名称
        String userId = LoginUtils.getUserId2(getApplication());         //用户ID
        String leixing = money;         //支付类别
        String yhId = model.getWaterMeterNo();             //水表编号
        String fylxId = chargeType;
        String paymentMethod = chargeName;
        // String.valueOf gives the same text as the concatenation in payWithAlipay, so 8.0 becomes
        // "8.0".
        String fybdMoney = String.valueOf(owedPrice);

        String discount = JsonUtils.toJson(buildDiscountForIndex(buyOption));
        getRepository()
                .prePayWechatDrinkWater(address, fybdMoney, qfMoney, userIp, dkMoney, accountBalance, yue, yhName,
                        sjMoney, userId, leixing, yhId, fylxId, paymentMethod, discount)
                .subscribe(new WechatCallback(this, true, data));
    }

    /**
     * The callbacks use these static pairs to read the network error text and post it; each one
     * only forwards to the base view model.
     */
    public static String getRechargePayErrorMessage(MyWaterMeterDrinkPaymentViewModel model) {
        return model.getNetworkErrorText();
    }

    public static void postRechargePayError(MyWaterMeterDrinkPaymentViewModel model, EventLiveData data, Object value, Object[] args) {
        model.postNetworkError(data, value, args);
    }

    public static String getAlipayErrorMessage(MyWaterMeterDrinkPaymentViewModel model) {
        return model.getNetworkErrorText();
    }

    public static void postAlipayError(MyWaterMeterDrinkPaymentViewModel model, EventLiveData data, Object value, Object[] args) {
        model.postNetworkError(data, value, args);
    }

    public static String getWechatErrorMessage(MyWaterMeterDrinkPaymentViewModel model) {
        return model.getNetworkErrorText();
    }

    public static void postWechatError(MyWaterMeterDrinkPaymentViewModel model, EventLiveData data, Object value, Object[] args) {
        model.postNetworkError(data, value, args);
    }
}
