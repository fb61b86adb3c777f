/*
 * Declares the Retrofit service through which the app reaches its backend: water companies and
 * weather, user accounts, meter bills and invoices, the shop's cart, products and orders,
 * after-sale and comments, messages, service flows, articles, ads, and WeChat and Alipay
 * prepayment. Retrofit builds the implementation at runtime, and each method becomes one HTTP
 * request. Its verb, path and parameter names come only from the annotations, and its reply goes
 * to the converter for the declared type, mostly ApiResponse of a model. The interface holds no
 * state, so calls are independent and each takes every id it needs as an argument. Many endpoints
 * are declared twice, once returning ReactiveSingle and once RxSingle, or with int instead of
 * String ids; both versions hit the same URL, and Retrofit needs a call adapter for each wrapper
 * type.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.selsaro.wateraffairs.entity.AdvertisementModel;
import com.selsaro.wateraffairs.entity.LoginInfoModel;
import com.selsaro.wateraffairs.modules.announcement.model.AnnouncementBannerModel;
import com.selsaro.wateraffairs.modules.announcement.model.AnnouncementItemModel;
import com.selsaro.wateraffairs.modules.crowdfunding.model.CrowdGoodsListModel;
import com.selsaro.wateraffairs.modules.crowdfunding.model.GenericCrowdGoodsModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowCategoryModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowDetailModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowFormModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowRecordEvaluateModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowRecordModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowStepModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowUploadResponseModel;
import com.selsaro.wateraffairs.modules.groups.model.GroupGoodsModel;
import com.selsaro.wateraffairs.modules.groups.model.GroupProductsListModel;
import com.selsaro.wateraffairs.modules.main.model.AroundModel;
import com.selsaro.wateraffairs.modules.main.model.MyHeWeatherInfoModel;
import com.selsaro.wateraffairs.modules.main.model.ProtocolModel;
import com.selsaro.wateraffairs.modules.message.model.AfterSoldResultModel;
import com.selsaro.wateraffairs.modules.message.model.ArticleDetailModel;
import com.selsaro.wateraffairs.modules.message.model.ConfigMessageModel;
import com.selsaro.wateraffairs.modules.message.model.MessageItemModel;
import com.selsaro.wateraffairs.modules.mine.model.AddressInfoModel;
import com.selsaro.wateraffairs.modules.mine.model.CouponModel;
import com.selsaro.wateraffairs.modules.mine.model.ImageUrlModel;
import com.selsaro.wateraffairs.modules.mine.model.LogisticsPackageModel;
import com.selsaro.wateraffairs.modules.mine.model.MyCouponListModel;
import com.selsaro.wateraffairs.modules.mine.model.MyOrderOriginModel;
import com.selsaro.wateraffairs.modules.mine.model.PersonalCenterInfoModel;
import com.selsaro.wateraffairs.modules.mine.model.ScoreMainModel;
import com.selsaro.wateraffairs.modules.mine.model.VersionModel;
import com.selsaro.wateraffairs.modules.payment.model.BindWaterMeterResultModel;
import com.selsaro.wateraffairs.modules.payment.model.CompanyInfoModel;
import com.selsaro.wateraffairs.modules.payment.model.CompanyModel;
import com.selsaro.wateraffairs.modules.payment.model.DrinkChargeDetailModel;
import com.selsaro.wateraffairs.modules.payment.model.DrinkQualityRealtime;
import com.selsaro.wateraffairs.modules.payment.model.DrinkQualityReport;
import com.selsaro.wateraffairs.modules.payment.model.DrinkRechargeDiscountModel;
import com.selsaro.wateraffairs.modules.payment.model.DrinkUsageRecordModel;
import com.selsaro.wateraffairs.modules.payment.model.MyWaterMeterListItemModel;
import com.selsaro.wateraffairs.modules.payment.model.PaymentBillPreModel;
import com.selsaro.wateraffairs.modules.payment.model.PaymentDetailsModel;
import com.selsaro.wateraffairs.modules.payment.model.PaymentRecordItemModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterAffairsAlipayPrePayModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterAffairsWechatPrePayModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterBillHistoryModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterMeterBillInfoModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterMeterModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterMeterPaymentDiscountModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterTrendsModel;
import com.selsaro.wateraffairs.modules.payment.model.WatermeterBillDetailsModel;
import com.selsaro.wateraffairs.modules.payment.model.WatermeterBillDetailsV2Model;
import com.selsaro.wateraffairs.modules.search.model.SearchHotKeyModel;
import com.selsaro.wateraffairs.modules.shoplife.model.OperateItemModel;
import com.selsaro.wateraffairs.modules.shoplife.model.PinChouStatusModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.AfterSoldRecordsItemModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.CartOutsideModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.CommentItemModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.CommentOriginalModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.FetchCouponResultModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.GenericGoodsModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.GoodsListModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.JoinCartResultModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.OrderDetailsInfoModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.PreOrderInfoModel;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit 接口定义。
 */
public interface WaterAffairsApi {

    // ---- 企业 / 水务公司相关 ----

    /**
     * 根据省、市、县 获取水务公司列表
     *
     * @param province 省
     * @param city     市
     * @param county   县
     * @return Single 封装的响应
     */
    @GET("waterCompany/getWaterCompanyList")
    ReactiveSingle<ApiResponse<List<CompanyModel>>> getWaterCompaniesByRegion(@Query("province") String province,
                                                                              @Query("city") String city,
                                                                              @Query("county") String county);

    /**
     * 根据市 获取水务公司列表
     *
     * @param city 市
     * @return Single 封装的响应
     */
    @GET("waterCompany/getWaterCompanyList")
    ReactiveSingle<ApiResponse<List<CompanyModel>>> getWaterCompanies(@Query("city") String city);

    /**
     * 获取天气预报信息
     *
     * @param city 市
     * @return Single 封装的响应
     */
    @GET("/waterCompany/getWeatherDetail")
    ReactiveSingle<ApiResponse<MyHeWeatherInfoModel>> getWeatherDetail(@Query("city") String city);

    /**
     * Returns RxSingle where its neighbours return ReactiveSingle, so callers subscribe through
     * the other wrapper. The id is a primitive int and so is always sent, converted with toString:
     * 12 becomes waterCompanyId=12, and 0 goes out as 0 rather than being omitted.
     */
    @GET("waterCompany/getPeripheryContent")
    RxSingle<ApiResponse<AroundModel>> getPeripheryContent(@Query("waterCompanyId") int waterCompanyId);

    /**
     * Takes no arguments, so the request carries only what the client attaches to every call. The
     * reply is a list of CompanyInfoModel, the same model that getWaterCompanyDetail returns for a
     * single company.
     */
    @GET("user/getWaterCompanyNameListForUser")
    ReactiveSingle<ApiResponse<List<CompanyInfoModel>>> getWaterCompanyNames();

    /**
     * The Java parameter is named waterCompanyCode, but Retrofit sends it as waterCompanyId. Only
     * the annotation value reaches the server, and a null argument drops the query parameter
     * entirely.
     */
    @GET("waterCompany/getWaterCompanyDetail")
    ReactiveSingle<ApiResponse<CompanyInfoModel>> getWaterCompanyDetail(@Query("waterCompanyId") String waterCompanyCode);

    /**
     * 获取水费详细信息
     *
     * @param waterCompanyId 水务公司ID
     * @param waterMeterNo   水表号
     * @return Single 封装的响应
     */
    @GET("waterMeter/getWaterMeterBill")
    ReactiveSingle<ApiResponse<WaterMeterBillInfoModel>> getWaterMeterBill(@Query("waterMeterNo") String waterMeterNo,
                                                                           @Query("waterCompanyId") String waterCompanyId,
                                                                           @Query("businessType") String drinkingWater,
                                                                           @Query("systemType") String system);


    // ---- 账户 / 用户相关 ----

    /**
     * 用户登陆
     *
     * @param phone    手机
     * @param code     验证码
     * @param deviceNo 设备号
     * @return Single 封装的响应
     */
    @POST("user/loginByPhone")
    @FormUrlEncoded
    ReactiveSingle<ApiResponse<LoginInfoModel>> loginByPhone(@Field("phone") String phone,
                                                             @Field("code") String code,
                                                             @Field("equipmentId") String deviceNo);

    /**
     * 用户登陆
     *
     * @param phone    手机
     * @param password 密码
     * @return Single 封装的响应
     */
    @POST("user/login")
    @FormUrlEncoded
    ReactiveSingle<ApiResponse<LoginInfoModel>> loginByAccount(@Field("account") String phone,
                                                               @Field("password") String password);

    @PUT("user/resetPassword")
    @FormUrlEncoded
    ReactiveSingle<ApiResponse<Object>> resetPassword(@Field("phone") String phone,
                                                      @Field("code") String code,
                                                      @Field("newPassword") String newPassword);

    /**
     * Same PUT, path and three fields as resetPassword, with only the wrapper changed to RxSingle.
     * Pick whichever matches the caller's reactive chain; the server sees identical requests.
     */
    @PUT("user/resetPassword")
    @FormUrlEncoded
    RxSingle<ApiResponse<Object>> resetPasswordRx(@Field("phone") String phone,
                                                  @Field("code") String code,
                                                  @Field("newPassword") String newPassword);

    /**
     * Both phone and type travel in the query string of a GET. type is passed through unchanged,
     * so this interface puts no limit on its values, and a null type is simply left out of the
     * URL.
     */
    @GET("user/getVerificationCodeNew")
    ReactiveSingle<ApiResponse<Object>> getVerificationCode(@Query("phone") String phone, @Query("type") String type);

    /**
     * Same GET and query names as getVerificationCode, returning RxSingle instead of
     * ReactiveSingle.
     */
    @GET("user/getVerificationCodeNew")
    RxSingle<ApiResponse<Object>> fetchVerificationCode(@Query("phone") String phone, @Query("type") String type);

    /**
     * The password goes in a field named newPassword, the same name the reset and update endpoints
     * use. The deviceNo argument is sent as equipmentId, matching loginByPhone and the WeChat
     * login calls.
     */
    @POST("user/register")
    @FormUrlEncoded
    ReactiveSingle<ApiResponse<Object>> registerUser(@Field("phone") String phone, @Field("code") String code,
                                                     @Field("newPassword") String newPassword,
                                                     @Field("equipmentId") String deviceNo);

    /**
     * Same three form fields as resetPassword but on user/updatePassword. How the two differ is
     * decided by the server, not by anything in this interface.
     */
    @PUT("user/updatePassword")
    @FormUrlEncoded
    ReactiveSingle<ApiResponse<Object>> updatePassword(@Field("phone") String phone, @Field("code") String code,
                                                       @Field("newPassword") String newPassword);

    /**
     * 添加新地址信息
     *
     * @param account  用户id
     * @param contact  联系人姓名
     * @param province 省
     * @param city     市
     * @param district 区
     * @param address  详细地址
     * @param phone    联系人手机号
     * @param zipcode  邮政编码
     * @param status   设置状态
     * @return Single 封装的响应
     */
    @POST("user/addAddress")
    @FormUrlEncoded
    ReactiveSingle<ApiResponse<AddressInfoModel>> addAddress(@Field("userId") String account,
                                                             @Field("contact") String contact,
                                                             @Field("province") String province,
                                                             @Field("city") String city,
                                                             @Field("district") String district,
                                                             @Field("address") String address,
                                                             @Field("phone") String phone,
                                                             @Field("zipcode") String zipcode,
                                                             @Field("isDefault") String status);

    /**
     * 获取所有用户的地址
     *
     * @param account 用户id
     * @return Single 封装的响应
     */
    @GET("user/getAddress")
    ReactiveSingle<ApiResponse<List<AddressInfoModel>>> getAddresses(@Query("userId") String account);

    /**
     * 删除指定id的地址
     *
     * @param id 地址id
     * @return Single 封装的响应
     */
    @DELETE("user/deleteAddress")
    ReactiveSingle<ApiResponse<Object>> deleteAddress(@Query("id") String id);

    /**
     * 修改指定id的地址
     *
     * @param id       地址id
     * @param account  用户id
     * @param contact  联系人姓名
     * @param province 省
     * @param city     市
     * @param district 区
     * @param address  详细地址
     * @param phone    联系人手机号
     * @param zipcode  邮政编码
     * @param status   设置状态
     * @return Single 封装的响应
     */
    @PUT("user/updateAddress")
    @FormUrlEncoded
    ReactiveSingle<ApiResponse<Object>> updateAddress(@Field("id") String id,
                                                      @Field("account") String account,
                                                      @Field("contact") String contact,
                                                      @Field("province") String province,
                                                      @Field("city") String city,
                                                      @Field("district") String district,
                                                      @Field("address") String address,
                                                      @Field("phone") String phone,
                                                      @Field("zipcode") String zipcode,
                                                      @Field("isDefault") String status);

    /**
     * 获取个人中心相关信息
     *
     * @param userId 用户id
     * @return Single 封装的响应
     */
    @GET("user/getPersonalCenter")
    ReactiveSingle<ApiResponse<PersonalCenterInfoModel>> getPersonalCenter(@Query("userId") String userId);

    /**
     * Whether the stored login (userId) is still valid on the server: the body is true or false.
     */
    @GET("user/checkLogin")
    ReactiveSingle<ApiResponse<Boolean>> checkLogin(@Query("userId") String userId);

    /**
     * Same GET and query as getPersonalCenter, but wrapped in RxSingle.
     */
    @GET("user/getPersonalCenter")
    RxSingle<ApiResponse<PersonalCenterInfoModel>> fetchPersonalCenter(@Query("userId") String userId);

    /**
     * 获取水费缴费记录
     *
     * @param no        水表号
     * @param companyId 水务公司ID
     * @return Single 封装的响应
     */
    @GET("waterMeter/getPaymentRecordList")
    ReactiveSingle<ApiResponse<List<PaymentRecordItemModel>>> getPaymentRecordList(@Query("userId") String userId,
                                                                                   @Query("waterMeterNo") String no,
                                                                                   @Query("waterCompanyId") String companyId,
                                                                                   @Query("year") String year,
                                                                                   @Query("businessType") String drinkingWater,
                                                                                   @Query("systemType") String system);

    /**
     * The Java argument date is sent as yearMonth. Retrofit only converts it with toString, so its
     * format is whatever the caller passes; no_check happens here.
     */
    @GET("waterMeter/getDrinkingWaterUseRecordList")
    ReactiveSingle<ApiResponse<List<DrinkUsageRecordModel>>> getDrinkingWaterUseRecords(@Query("waterCompanyId") String companyId,
                                                                                        @Query("waterMeterNo") String no,
                                                                                        @Query("yearMonth") String date);

    /**
     * 获取消息通知开关等配置项信息
     *
     * @param userId         用户id
     * @param lastUpdateTime 消息中心最近更新刷新时间
     * @return Single 封装的响应
     */
    @GET("message/getConfig")
    ReactiveSingle<ApiResponse<ConfigMessageModel>> getMessageConfig(@Query("userId") String userId,
                                                                     @Query("lastUpdateTime") String lastUpdateTime);

    /**
     * POST form carrying the account argument under userId, plus the phone. Both strings are sent
     * as given, and a null one is omitted from the body.
     */
    @POST("user/userCancel")
    @FormUrlEncoded
    ReactiveSingle<ApiResponse<Object>> cancelUser(@Field("userId") String account, @Field("phone") String phone);

    /**
     * GET that sends the code and device in the query and returns the same LoginInfoModel as the
     * phone and account logins. The Java deviceNo goes out as equipmentId.
     */
    @GET("user/wxInfo")
    ReactiveSingle<ApiResponse<LoginInfoModel>> getWechatLoginInfo(@Query("code") String code,
                                                                   @Query("equipmentId") String deviceNo);

    /**
     * Sends unionId as wechatUnionId together with phone, code and device. It returns a
     * LoginInfoModel, so a successful bind yields login data in the same shape as the other login
     * calls.
     */
    @PUT("user/bindPhoneByWXlogin")
    @FormUrlEncoded
    ReactiveSingle<ApiResponse<LoginInfoModel>> bindPhoneByWechat(@Field("wechatUnionId") String unionId,
                                                                  @Field("phone") String phone,
                                                                  @Field("code") String code,
                                                                  @Field("equipmentId") String deviceNo);

    /**
     * The Java names differ from the wire: account is sent as userId and company as
     * waterCompanyId.
     */
    @POST("user/updateUserWaterCompanyId")
    @FormUrlEncoded
    ReactiveSingle<ApiResponse<Object>> updateUserWaterCompany(@Field("userId") String account,
                                                               @Field("waterCompanyId") String company);

    /**
     * POST form with userId and city. A null city leaves the field out, so the server receives
     * only userId.
     */
    @POST("user/updateUserCity")
    @FormUrlEncoded
    ReactiveSingle<ApiResponse<Object>> updateUserCity(@Field("userId") String userId, @Field("city") String city);

    /**
     * The Java names differ from the wire: userId goes out as id, nickName as nickname, sex as
     * gender and url as avatar. Null arguments are skipped, so passing only a new nickname and id
     * sends just those two fields.
     */
    @PUT("user/updateUserInfo")
    @FormUrlEncoded
    ReactiveSingle<ApiResponse<Object>> updateUserInfo(@Field("id") String userId,
                                                       @Field("nickname") String nickName,
                                                       @Field("gender") String sex,
                                                       @Field("avatar") String url);

    /**
     * userId is sent under the field name account here, not userId as in most user endpoints,
     * together with the new phone and its code.
     */
    @PUT("user/changePhone")
    @FormUrlEncoded
    ReactiveSingle<ApiResponse<Object>> changePhone(@Field("account") String userId,
                                                    @Field("phone") String phone,
                                                    @Field("code") String code);

    /**
     * The file travels as a single form-encoded string field rather than a multipart part, so the
     * caller must first turn the file into text. The reply is an ImageUrlModel.
     */
    @FormUrlEncoded
    @POST("user/uploadFile")
    ReactiveSingle<ApiResponse<ImageUrlModel>> uploadFile(@Field("file") String file);

    /**
     * codeJson is one string field named paramsJson. Retrofit does not serialize it, so the caller
     * builds the JSON text itself. The reply is parsed as an AdvertisementModel.
     */
    @PUT("user/scanCodeValid")
    @FormUrlEncoded
    ReactiveSingle<ApiResponse<AdvertisementModel>> validateScanCode(@Field("userId") String account,
                                                                     @Field("paramsJson") String codeJson);

    /**
     * deviceId goes out as equipmentId and userId as staffId in this form POST, which returns an
     * untyped Object body.
     */
    @POST("user/conntDownload")
    @FormUrlEncoded
    ReactiveSingle<ApiResponse<Object>> connectDownload(@Field("equipmentId") String deviceId,
                                                        @Field("staffId") String userId);


    // ---- 缴费 / 账单相关 ----

    @GET("waterMeter/getHistoryBill")
    ReactiveSingle<Response<ResponseBody>> downloadHistoryBill(@Query("no") String no,
                                                                     @Query("companyId") String companyId,
                                                                     @Query("year") String year);

    @Streaming
    @Headers({
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:109.0) Gecko/20100101 Firefox/118.0"
    })
    @GET
    ReactiveSingle<ResponseBody> downloadFile(@Url String fileUrl);

    /**
     * 获取消费足迹记录
     * @param no        水表编号
     * @param year      年
     * @param companyId 水务公司编号
     * @return          Single 封装的响应
     */
    @GET("waterMeter/getHistoryBill")
    RxSingle<ApiResponse<List<WaterBillHistoryModel>>> getHistoryBill(@Query("no") String no,
                                                                      @Query("year") String year,
                                                                      @Query("companyId") String companyId);

    /**
     * Takes only the meter number and the company id, sent as waterMeterNo and waterCompanyId, and
     * returns a PaymentBillPreModel.
     */
    @GET("waterMeter/getWaterMeterArrears")
    ReactiveSingle<ApiResponse<PaymentBillPreModel>> getWaterMeterArrears(@Query("waterMeterNo") String no,
                                                                          @Query("waterCompanyId") String waterCompanyId);

    /**
     * The list of DrinkQualityReport items is fetched by company id and meter number; a null
     * argument is left out of the query.
     */
    @GET("waterMeter/getDrinkingWaterCheckReportList")
    ReactiveSingle<ApiResponse<List<DrinkQualityReport>>> getDrinkingWaterReports(@Query("waterCompanyId") String waterCompanyId,
                                                                                 @Query("waterMeterNo") String no);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, so any path segment
     * in the base URL is dropped, while paths without the slash are appended to it. arrearsDate is
     * passed through as the caller formats it.
     */
    @GET("/waterMeter/getWaterMeterBillDetail")
    ReactiveSingle<ApiResponse<WatermeterBillDetailsModel>> getWaterMeterBillDetail(@Query("waterMeterNo") String no,
                                                                                    @Query("waterCompanyId") String waterCompanyId,
                                                                                    @Query("arrearsDate") String date);

    /**
     * Same arguments and root-relative style as getWaterMeterBillDetail, on the V2 path, with the
     * reply parsed into WatermeterBillDetailsV2Model.
     */
    @GET("/waterMeter/getWaterMeterBillDetailV2")
    ReactiveSingle<ApiResponse<WatermeterBillDetailsV2Model>> getWaterMeterBillDetailV2(@Query("waterMeterNo") String no,
                                                                                        @Query("waterCompanyId") String waterCompanyId,
                                                                                        @Query("arrearsDate") String date);

    /**
     * Sends the record id plus businessType and systemType; the Java names drinkingWater and
     * system hold those two values.
     */
    @GET("waterMeter/getPaymentRecordDetail")
    ReactiveSingle<ApiResponse<PaymentDetailsModel>> getPaymentRecordDetail(@Query("id") String id,
                                                                            @Query("businessType") String drinkingWater,
                                                                            @Query("systemType") String system);

    /**
     * Same three query values as getPaymentRecordDetail on a separate path, with the reply parsed
     * into DrinkChargeDetailModel.
     */
    @GET("waterMeter/getPaymentRecordDetailForDrinkWater")
    ReactiveSingle<ApiResponse<DrinkChargeDetailModel>> getDrinkPaymentRecordDetail(@Query("id") String id,
                                                                                    @Query("businessType") String drinkingWater,
                                                                                    @Query("systemType") String system);

    /**
     * Returns a DrinkRechargeDiscountModel for one meter, with the meter number sent as
     * waterMeterNo and companyId as waterCompanyId.
     */
    @GET("waterMeter/getDrinkingWaterMeterCostConfigs")
    ReactiveSingle<ApiResponse<DrinkRechargeDiscountModel>> getDrinkingWaterCostConfigs(@Query("waterMeterNo") String no,
                                                                                        @Query("waterCompanyId") String companyId);

    /**
     * amount is a double converted with toString, so 30 is sent as 30.0 and 0.0001 as 1.0E-4. The
     * code argument goes out as waterCompanyCode.
     */
    @GET("market/getCouponForPaySuccess")
    ReactiveSingle<ApiResponse<List<CouponModel>>> getPaySuccessCoupons(@Query("userId") String userId,
                                                                        @Query("amount") double amount,
                                                                        @Query("waterCompanyCode") String code);

    /**
     * couponId is sent under couponIds as a single string, so whether it holds one id or several
     * is up to how the caller formats it.
     */
    @GET("market/getMarketList")
    ReactiveSingle<ApiResponse<List<CouponModel>>> getMarketCoupons(@Query("userId") String userId,
                                                                    @Query("couponIds") String couponId);

    /**
     * Only userId is sent; the reply is a MyCouponListModel, not a plain list.
     */
    @GET("market/getMyMarketList")
    ReactiveSingle<ApiResponse<MyCouponListModel>> getMyCoupons(@Query("userId") String userId);

    /**
     * Uses the query names no and companyId, like getHistoryBill, rather than waterMeterNo and
     * waterCompanyId. The reply is parsed into WaterMeterBillInfoModel, the same model that
     * getWaterMeterBill returns.
     */
    @GET("waterMeter/getHistoryBillForDrinkingWater")
    ReactiveSingle<ApiResponse<WaterMeterBillInfoModel>> getDrinkingWaterHistoryBill(@Query("no") String no,
                                                                                     @Query("companyId") String companyId,
                                                                                     @Query("year") String year,
                                                                                     @Query("businessType") String businessType,
                                                                                     @Query("systemType") String systemType);


    // ---- 水表相关 ----

    @POST("devops/uploadlog")
    @Multipart
    ReactiveSingle<ApiResponse<Object>> uploadLog(@Part List<MultipartBody.Part> files);

    /**
     * The reply type is one DrinkQualityRealtime object, not a list, so the server's data field
     * must match that class for the converter to fill it.
     */
    @GET("waterMeter/getDrinkingWaterQuotaList")
    ReactiveSingle<ApiResponse<DrinkQualityRealtime>> getDrinkingWaterQuota(@Query("waterCompanyId") String waterCompanyId,
                                                                            @Query("waterMeterNo") String no);

    /**
     * Null Strings are dropped from the query. For example, userId "7", no null, companyId null
     * and dataType "1" produce ?userId=7&dataType=1.
     */
    @GET("waterMeter/getWaterMeterListForVersion4")
    ReactiveSingle<ApiResponse<List<MyWaterMeterListItemModel>>> getWaterMeterList(@Query("userId") String userId,
                                                                                   @Query("waterMeterNo") String no,
                                                                                   @Query("waterCompanyId") String companyId,
                                                                                   @Query("dataType") String dataType);

    /**
     * All four values are Strings and pass through unchanged; businessType and systemType use the
     * same names as the bill and trend calls.
     */
    @GET("waterMeter/getWaterMeter")
    ReactiveSingle<ApiResponse<WaterMeterModel>> getWaterMeter(@Query("waterMeterNo") String no,
                                                               @Query("waterCompanyId") String companyId,
                                                               @Query("businessType") String businessType,
                                                               @Query("systemType") String systemType);

    /**
     * Sends the same four query names as getWaterMeter, with the Java names drinkingWater and
     * system carrying businessType and systemType. The reply is a list of WaterTrendsModel.
     */
    @GET("waterMeter/getWaterTrends")
    ReactiveSingle<ApiResponse<List<WaterTrendsModel>>> getWaterTrends(@Query("waterMeterNo") String no,
                                                                       @Query("waterCompanyId") String companyId,
                                                                       @Query("businessType") String drinkingWater,
                                                                       @Query("systemType") String system);

    /**
     * Nine String form fields, any of which is omitted when null. companyName goes out as
     * waterCompanyName, company as waterCompanyId and type as waterMeterType. The reply is a
     * BindWaterMeterResultModel.
     */
    @POST("waterMeter/addWaterMeter")
    @FormUrlEncoded
    ReactiveSingle<ApiResponse<BindWaterMeterResultModel>> addWaterMeter(@Field("userId") String userId,
                                                                         @Field("owner") String owner,
                                                                         @Field("waterCompanyName") String companyName,
                                                                         @Field("waterMeterNo") String no,
                                                                         @Field("waterCompanyId") String company,
                                                                         @Field("waterMeterType") String type,
                                                                         @Field("address") String address,
                                                                         @Field("businessType") String businessType,
                                                                         @Field("systemType") String systemType);

    /**
     * This DELETE carries no body, so id, businessType and systemType all go in the query string.
     */
    @DELETE("waterMeter/removeWaterMeter")
    ReactiveSingle<ApiResponse<Object>> removeWaterMeter(@Query("id") String id,
                                                         @Query("businessType") String drinkingWater,
                                                         @Query("systemType") String system);

    /**
     * Root-relative path like the other invoice calls, so it ignores any base URL path. The list
     * items are parsed as WaterFeeInfo.
     */
    @GET("/invoice/getbilllist")
    ReactiveSingle<ApiResponse<List<WaterFeeInfo>>> getInvoiceBillList(@Query("waterCompanyId") String waterCompanyId,
                                                                       @Query("waterMeterNo") String waterMeterNo);

    /**
     * feeId selects one fee of the meter; the reply is a single WaterBill. The path is
     * root-relative.
     */
    @GET("/invoice/getbilldetial")
    ReactiveSingle<ApiResponse<WaterBill>> getInvoiceBillDetail(@Query("waterCompanyId") String waterCompanyId,
                                                                @Query("waterMeterNo") String waterMeterNo,
                                                                @Query("feeId") String feeId);


    // ---- 购物商城订单既征 / 票据 相关 ----

    /**
     * 添加固定规格商品到购物车
     *
     * @param userId        用户编号
     * @param productId     商品编号
     * @param parameterJson 商品规格编号
     * @param count         商品数目
     * @return Single 封装的响应
     */
    @POST("cart/addCart")
    @FormUrlEncoded
    ReactiveSingle<ApiResponse<JoinCartResultModel>> addCart(@Field("userId") String userId,
                                                             @Field("productId") String productId,
                                                             @Field("productSpecId") String parameterJson,
                                                             @Field("count") int count);

    /**
     * Same POST and fields as addCart, but with productId first. Retrofit matches by annotation
     * name, so swapping the two String arguments at a call site still compiles and sends each
     * value under the other name. count is an int and is always sent.
     */
    @POST("cart/addCart")
    @FormUrlEncoded
    RxSingle<ApiResponse<JoinCartResultModel>> addCartWithProduct(@Field("productId") String productId,
                                                                  @Field("userId") String userId,
                                                                  @Field("productSpecId") String parameterJson,
                                                                  @Field("count") int count);

    /**
     * 获取我的购物车信息
     *
     * @param userId 用户编号
     * @return Single 封装的响应
     */
    @GET("cart/getMyCart")
    ReactiveSingle<ApiResponse<CartOutsideModel>> getMyCart(@Query("userId") String userId);

    /**
     * The id list is one string named cartIdListStr in the query of a DELETE, so the caller must
     * serialize the list before calling.
     */
    @DELETE("cart/deleteProductInCart")
    ReactiveSingle<ApiResponse<Object>> deleteCartProduct(@Query("cartIdListStr") String idListJson);

    /**
     * isChecked is an int and is always sent, so 1 becomes isChecked=1. The list string uses the
     * same name, cartIdListStr, as deleteCartProduct.
     */
    @PUT("cart/updateIsChecked")
    @FormUrlEncoded
    ReactiveSingle<ApiResponse<Object>> updateCartChecked(@Field("cartIdListStr") String idListJson,
                                                          @Field("isChecked") int isChecked);

    /**
     * The int count always goes out, while cartId and type are Strings passed through unchanged or
     * dropped when null.
     */
    @POST("cart/addProductCountInCart")
    @FormUrlEncoded
    ReactiveSingle<ApiResponse<Object>> addProductCountInCart(@Field("cartId") String cartId,
                                                              @Field("count") int count,
                                                              @Field("type") String type);

    /**
     * Returns a CartCountModel for the user rather than the full cart that getMyCart returns.
     */
    @GET("cart/getMyCartCount")
    ReactiveSingle<ApiResponse<CartCountModel>> getCartCount(@Query("userId") String userId);

    /**
     * product/getProductDetails is declared four times with different reply models:
     * GenericGoodsModel here and in fetchGoodsDetail, plus GenericCrowdGoodsModel and
     * GroupGoodsModel. The same JSON is read through whichever model the chosen method declares.
     */
    @GET("product/getProductDetails")
    ReactiveSingle<ApiResponse<GenericGoodsModel>> getGoodsDetail(@Query("productId") String productId,
                                                                  @Query("userId") String userId);

    /**
     * Same request as getGoodsDetail, wrapped in RxSingle.
     */
    @GET("product/getProductDetails")
    RxSingle<ApiResponse<GenericGoodsModel>> fetchGoodsDetail(@Query("productId") String productId,
                                                              @Query("userId") String userId);

    /**
     * pageSize and pageNum are Strings here, so null omits them, whereas getProductsByIdAndType
     * takes ints that are always sent. idListJson is one string named productIdList.
     */
    @GET("product/getProducts")
    RxSingle<ApiResponse<GoodsListModel>> getProductsByIdList(@Query("userId") String userId,
                                                              @Query("pageSize") String pageSize,
                                                              @Query("pageNum") String pageNum,
                                                              @Query("productIdList") String idListJson,
                                                              @Query("type") String type,
                                                              @Query("sortType") String sort,
                                                              @Query("sortMode") String sortMode);

    /**
     * Retrofit builds the query in parameter order, so this sends pageNum before pageSize. The
     * server reads the values by name, and the ints always appear.
     */
    @GET("product/getProducts")
    ReactiveSingle<ApiResponse<GoodsListModel>> getProductsByIdAndType(@Query("userId") String userId,
                                                                       @Query("pageNum") int pageNum,
                                                                       @Query("pageSize") int pageSize,
                                                                       @Query("type") String type,
                                                                       @Query("productIdList") String idListJson,
                                                                       @Query("sortType") String sort,
                                                                       @Query("sortMode") String sortMode);

    /**
     * The broadest of the product/getProducts searches. keywords is sent as productName and
     * topTypeId as categoryId, and any null String filter is dropped, so passing only userId,
     * paging, marketType and type sends just those.
     */
    @GET("product/getProducts")
    RxSingle<ApiResponse<GoodsListModel>> getProductsByMarketType(@Query("userId") String userId,
                                                                  @Query("pageSize") String pageSize,
                                                                  @Query("pageNum") String pageNum,
                                                                  @Query("marketType") String marketType,
                                                                  @Query("type") String type,
                                                                  @Query("productName") String keywords,
                                                                  @Query("categoryId") String topTypeId,
                                                                  @Query("hotWordId") String hotWordId,
                                                                  @Query("sortType") String sort,
                                                                  @Query("sortMode") String sortMode);

    /**
     * Same filters as getProductsByMarketType but with int paging. mallType goes out as
     * marketType, productType as type, keys as productName, classType as categoryId and typeId as
     * hotWordId.
     */
    @GET("product/getProducts")
    ReactiveSingle<ApiResponse<GoodsListModel>> getProducts(@Query("userId") String userId,
                                                            @Query("pageNum") int pageNum,
                                                            @Query("pageSize") int pageSize,
                                                            @Query("marketType") String mallType,
                                                            @Query("type") String productType,
                                                            @Query("productName") String keys,
                                                            @Query("categoryId") String classType,
                                                            @Query("hotWordId") String typeId,
                                                            @Query("sortType") String sortType,
                                                            @Query("sortMode") String sortMode);

    /**
     * Filters by marketId instead of marketType; the int paging values are always present, while a
     * null marketId removes that filter.
     */
    @GET("product/getProducts")
    ReactiveSingle<ApiResponse<GoodsListModel>> getProductsByTypeAndMarket(@Query("userId") String userId,
                                                                           @Query("pageNum") int pageNum,
                                                                           @Query("pageSize") int pageSize,
                                                                           @Query("type") String type,
                                                                           @Query("marketId") String marketId,
                                                                           @Query("sortType") String sortType,
                                                                           @Query("sortMode") String sortMode);

    /**
     * The Java argument majorTypeId is an int sent as marketId, so a market filter is always
     * present here. That differs from the String marketId of getProductsByTypeAndMarket, which
     * null removes.
     */
    @GET("product/getProducts")
    RxSingle<ApiResponse<GoodsListModel>> getProductsByMarket(@Query("userId") String userId,
                                                              @Query("pageSize") String pageSize,
                                                              @Query("pageNum") String pageNum,
                                                              @Query("marketId") int majorTypeId,
                                                              @Query("type") String type,
                                                              @Query("sortType") String sort,
                                                              @Query("sortMode") String sortMode);

    /**
     * Hot search words for the given type, returned as a list of SearchHotKeyModel.
     */
    @GET("search/getHotSearch")
    ReactiveSingle<ApiResponse<List<SearchHotKeyModel>>> getHotSearchKeys(@Query("type") String type);

    /**
     * Same GET as getHotSearchKeys, wrapped in RxSingle.
     */
    @GET("search/getHotSearch")
    RxSingle<ApiResponse<List<SearchHotKeyModel>>> getHotSearchList(@Query("type") String type);

    /**
     * PUT with form fields despite the get in the path. productListJson travels as one string
     * named productListJsonStr, and a null addressId or orderId leaves the body.
     */
    @PUT("order/getInitOrderV2")
    @FormUrlEncoded
    ReactiveSingle<ApiResponse<PreOrderInfoModel>> getInitOrderV2(@Field("userId") String userId,
                                                                  @Field("productListJsonStr") String productListJson,
                                                                  @Field("addressId") String addressId,
                                                                  @Field("orderId") String orderId);


    // ---- 售后 / 评论 相关 ----

    @PUT("order/orderNow")
    @FormUrlEncoded
    RxSingle<ApiResponse<PreOrderInfoModel>> getPreOrderNow(@Field("userId") String userId,
                                                            @Field("productSpecId") String specId,
                                                            @Field("count") String count,
                                                            @Field("productType") String productType,
                                                            @Field("pinType") String pinType);

    /**
     * Extends orderNow with relationOrderId, addressId and orderId. The Java orderId goes out as
     * relationOrderId and originOrderId as orderId, so the names cross over. count is an int here
     * but a String in getPreOrderNow.
     */
    @PUT("order/orderNowV2")
    @FormUrlEncoded
    ReactiveSingle<ApiResponse<PreOrderInfoModel>> getPreOrderNowV2(@Field("userId") String userId,
                                                                    @Field("productSpecId") String specId,
                                                                    @Field("count") int count,
                                                                    @Field("productType") String productType,
                                                                    @Field("pinType") String pinType,
                                                                    @Field("relationOrderId") String orderId,
                                                                    @Field("addressId") String addressId,
                                                                    @Field("orderId") String originOrderId);

    /**
     * 获取开票金额
     *
     * @param waterCompanyId 水务公司ID
     * @param no             水表号
     * @param feeIds         费用编号
     * @return Single 封装的响应
     */
    @GET("/invoice/getInvoiceMoney")
    ReactiveSingle<ApiResponse<String>> getInvoiceMoney(@Query("waterCompanyId") String waterCompanyId,
                                                        @Query("waterMeterNo") String no,
                                                        @Query("feeIds") String feeIds);

    /**
     * Twelve String form fields on a root-relative path. applyType is sent as applyInvoiceType,
     * companyName as accountFullName, taxNo as accountIdCode, householdName as owner, dateList as
     * feeDates and totalPay as feeTotal.
     */
    @POST("/invoice/submitinvoicerecord")
    @FormUrlEncoded
    ReactiveSingle<ApiResponse<Object>> submitInvoiceRecord(@Field("invoiceType") String invoiceType,
                                                            @Field("applyInvoiceType") String applyType,
                                                            @Field("accountFullName") String companyName,
                                                            @Field("accountIdCode") String taxNo,
                                                            @Field("owner") String householdName,
                                                            @Field("waterCompanyId") String waterCompanyId,
                                                            @Field("waterMeterNo") String waterMeterNo,
                                                            @Field("feeIds") String feeIds,
                                                            @Field("feeDates") String dateList,
                                                            @Field("feeTotal") String totalPay,
                                                            @Field("invoiceMoney") String invoiceMoney,
                                                            @Field("email") String email);

    /**
     * Returns invoice records for one meter and year as InvoiceInfo2 items, while the detail call
     * below parses into InvoiceInfo.
     */
    @GET("/invoice/getinvoicerecordlist")
    ReactiveSingle<ApiResponse<List<InvoiceInfo2>>> getInvoiceRecordList(@Query("waterCompanyId") String waterCompanyId,
                                                                              @Query("waterMeterNo") String waterMeterNo,
                                                                              @Query("year") String year);

    /**
     * The Java id is sent as recordId alongside the company and meter; the path is root-relative.
     */
    @GET("/invoice/getinvoicerecorddetail")
    ReactiveSingle<ApiResponse<InvoiceInfo>> getInvoiceRecordDetail(@Query("waterCompanyId") String waterCompanyId,
                                                                    @Query("waterMeterNo") String waterMeterNo,
                                                                    @Query("recordId") String id);

    /**
     * 获取订单中的虚拟商品信息
     *
     * @param orderId 订单编号
     * @param userId  用户编号
     * @return Observable 封装的响应
     */
    @GET("ordervirtualproduct/getOrderVirtualProducts")
    ReactiveSingle<ApiResponse<SectionItem>> getVirtualProducts(@Query("orderId") String orderId,
                                                                @Query("userId") String userId);

    /**
     * PUT form with userId, orderId and addressId; the reply data is an untyped Object.
     */
    @PUT("watermarket/submitorder")
    @FormUrlEncoded
    ReactiveSingle<ApiResponse<Object>> submitWaterMarketOrder(@Field("userId") String userId,
                                                               @Field("orderId") String orderId,
                                                               @Field("addressId") String addressId);

    /**
     * 获取订单确认界面
     *
     * @param userId          用户编号
     * @param productSpecId   规格编号
     * @param count           商品购买数目
     * @param productType     商品种类编号
     * @param pinType         拼单种类
     * @param relationOrderId 拼单订单编号
     * @return Observable 封装的响应
     */
    @PUT("order/orderNow")
    @FormUrlEncoded
    RxSingle<ApiResponse<PreOrderInfoModel>> getPreOrder(@Field("userId") String userId,
                                                         @Field("productSpecId") String productSpecId,
                                                         @Field("count") String count,
                                                         @Field("productType") String productType,
                                                         @Field("pinType") String pinType,
                                                         @Field("relationOrderId") String relationOrderId);

    /**
     * Declares only four of the orderNow fields, so pinType and relationOrderId never appear in
     * this body, whereas getPreOrder sends them whenever they are non-null.
     */
    @PUT("order/orderNow")
    @FormUrlEncoded
    RxSingle<ApiResponse<PreOrderInfoModel>> getPreOrderWithType(@Field("userId") String userId,
                                                                 @Field("productSpecId") String productSpecId,
                                                                 @Field("count") String count,
                                                                 @Field("productType") String productType);

    /**
     * Same as getPreOrderWithType, but count is an int and so is always sent: 2 becomes count=2.
     */
    @PUT("order/orderNow")
    @FormUrlEncoded
    RxSingle<ApiResponse<PreOrderInfoModel>> getPreOrderWithCount(@Field("userId") String userId,
                                                                  @Field("productSpecId") String productSpecId,
                                                                  @Field("count") int count,
                                                                  @Field("productType") String productType);

    /**
     * 提交评论
     *
     * @param userId      用户编号
     * @param orderId     订单编号
     * @param commentJson 评论内容json字符串
     * @return Single 封装的响应
     */
    @POST("message/addComment")
    @FormUrlEncoded
    ReactiveSingle<ApiResponse<Object>> addOrderComment(@Field("userId") String userId,
                                                        @Field("orderId") String orderId,
                                                        @Field("commentListJson") String commentJson);

    /**
     * 提交申请售后
     *
     * @param orderId         订单编号
     * @param description     问题描述
     * @param imageUrlJson    图片集合json字符串
     * @return Single 封装的响应
     */
    @POST("afterSale/addAfterSale")
    @FormUrlEncoded
    ReactiveSingle<ApiResponse<Object>> addAfterSale(@Field("orderId") String orderId,
                                                     @Field("note") String description,
                                                     @Field("fileUrlList") String imageUrlJson);

    /**
     * 获取指定id的售后详情
     *
     * @param orderId 订单编号
     * @return Observable 封装的响应
     */
    @GET("afterSale/getAfterSaleRecord")
    ReactiveSingle<ApiResponse<List<AfterSoldRecordsItemModel>>> getAfterSaleRecord(@Query("orderId") String orderId,
                                                                                    @Query("allFlag") boolean allFlag);

    /**
     * Overloads the ReactiveSingle getAfterSaleRecord, and Java chooses this version for a single
     * int argument. It sends no allFlag at all, whereas the other version sends allFlag as true or
     * false.
     */
    @GET("afterSale/getAfterSaleRecord")
    RxSingle<ApiResponse<List<AfterSoldRecordsItemModel>>> getAfterSaleRecord(@Query("orderId") int orderId);

    /**
     * The String orderId version, returning ReactiveSingle of AfterSoldResultModel.
     */
    @GET("afterSale/getAfterSaleResult")
    ReactiveSingle<ApiResponse<AfterSoldResultModel>> getAfterSaleResultByOrder(@Query("orderId") String orderId);

    /**
     * The int orderId version of the same GET, so the id is always present in the query; it
     * returns RxSingle.
     */
    @GET("afterSale/getAfterSaleResult")
    RxSingle<ApiResponse<AfterSoldResultModel>> getAfterSaleResult(@Query("orderId") int orderId);

    /**
     * 获取指定商品评论内容
     *
     * @param productId 商品id
     * @return Observable 封装的响应
     */
    @GET("/product/getComments")
    RxSingle<ApiResponse<List<CommentItemModel>>> getProductComments(@Query("productId") String productId,
                                                                     @Query("pageSize") int pageSize,
                                                                     @Query("pageNum") int pageNum,
                                                                     @Query("userId") String userId);

    /**
     * Same root-relative path as getProductComments, but the two int pages come in the opposite
     * Java order: pageNum then pageSize here, pageSize then pageNum there. Swapping them at a call
     * site still compiles.
     */
    @GET("/product/getComments")
    ReactiveSingle<ApiResponse<List<CommentItemModel>>> getCommentList(@Query("userId") String userId,
                                                                       @Query("productId") String productId,
                                                                       @Query("pageNum") int pageNum,
                                                                       @Query("pageSize") int pageSize);


    // ---- 订单 相关 ----

    /**
     * 更新订单状态
     *
     * @param userId  用户id
     * @param type    状态
     * @param orderId 订单id
     * @return Observable 封装的响应
     */
    @PUT("order/updateOrderStatus")
    @FormUrlEncoded
    ReactiveSingle<ApiResponse<Object>> updateOrderStatus(@Field("userId") String userId,
                                                          @Field("status") String type,
                                                          @Field("orderId") String orderId);

    /**
     * Raw ApiResponse with no type argument, so the reply's data is tied to no model. orderId is
     * an int and is always sent.
     */
    @PUT("order/updateOrderStatus")
    @FormUrlEncoded
    RxSingle<ApiResponse> updateOrderStatusById(@Field("userId") String userId,
                                                @Field("status") String type,
                                                @Field("orderId") int orderId);

    /**
     * 更新订单地址
     *
     * @param orderId   订单id
     * @param addressId 订单地址
     * @return Observable 封装的响应
     */
    @PUT("order/updateOrderAddress")
    @FormUrlEncoded
    ReactiveSingle<ApiResponse<Object>> updateOrderAddress(@Field("orderId") String orderId,
                                                           @Field("addressId") String addressId);

    /**
     * Both ids are ints, so both are always sent, and 0 goes out as 0 rather than being omitted.
     * The reply is a raw ApiResponse.
     */
    @PUT("order/updateOrderAddress")
    @FormUrlEncoded
    RxSingle<ApiResponse> updateOrderAddressById(@Field("orderId") int orderId,
                                                 @Field("addressId") int addressId);

    /**
     * 获取指定分类id的订单
     *
     * @param status 订单状态
     * @return Observable 封装的响应
     */
    @GET("order/selectByType")
    RxSingle<ApiResponse<List<OrderTypeModel>>> getOrdersByType(@Query("type") String status);

    /**
     * Adds allTwoLevel to the type query of getOrdersByType; a null allTwoLevel is left out, which
     * makes the request identical to the single-argument one.
     */
    @GET("order/selectByType")
    ReactiveSingle<ApiResponse<List<OrderTypeModel>>> getOrdersByTypeAll(@Query("type") String status,
                                                                         @Query("allTwoLevel") String allTwoLevel);

    /**
     * Same endpoint as getOrdersByTypeAll, read as RegionNode: the shop's categories (type
     * "product", "pinproduct", "chouproduct"; allTwoLevel "true" or "false").
     */
    @GET("order/selectByType")
    ReactiveSingle<ApiResponse<List<RegionNode>>> getProductList(@Query("type") String type,
                                                                  @Query("allTwoLevel") String allTwoLevel);

    /**
     * int orderId, always present, with the reply wrapped in RxSingle.
     */
    @GET("order/getOrderDetails")
    RxSingle<ApiResponse<OrderDetailsInfoModel>> getOrderDetailsById(@Query("orderId") int orderId);

    /**
     * String orderId version of the same GET, wrapped in ReactiveSingle.
     */
    @GET("order/getOrderDetails")
    ReactiveSingle<ApiResponse<OrderDetailsInfoModel>> getOrderDetails(@Query("orderId") String orderId);

    /**
     * The older traces path, parsed as StationRecord (AcceptTime, AcceptStation). getOrderTracesV2 returns
     * LogisticsPackageModel instead.
     */
    @GET("order/getOrderTraces")
    RxSingle<ApiResponse<List<StationRecord>>> getOrderTraces(@Query("orderId") int orderId);

    /**
     * status and both paging values are ints and always present. What each status number selects
     * is up to the server.
     */
    @GET("order/getOrdersV2")
    ReactiveSingle<ApiResponse<List<MyOrderOriginModel>>> getOrdersV2(@Query("userId") String userId,
                                                                      @Query("status") int status,
                                                                      @Query("pageNum") int pageNum,
                                                                      @Query("pageSize") int pageSize);

    /**
     * dataType is sent as type, next to year and the two int paging values.
     */
    @GET("order/getScoreList")
    ReactiveSingle<ApiResponse<ScoreMainModel>> getScoreList(@Query("userId") String userId,
                                                             @Query("year") String year,
                                                             @Query("type") String dataType,
                                                             @Query("pageNum") int pageNum,
                                                             @Query("pageSize") int pageSize);

    /**
     * orderId is a String here but an int in getOrderTraces. The reply is a list of
     * LogisticsPackageModel, not StationRecord.
     */
    @GET("order/getOrderTracesV2")
    ReactiveSingle<ApiResponse<List<LogisticsPackageModel>>> getOrderTracesV2(@Query("orderId") String orderId);

    /**
     * Sends only userId, with no order id, and returns an untyped body.
     */
    @GET("order/refreshMyTraces")
    ReactiveSingle<ApiResponse<Object>> refreshMyTraces(@Query("userId") String userId);

    /**
     * Returns an OrderDiscountModel for one order, identified by its String orderId.
     */
    @GET("order/getOrderDiscountTotal")
    ReactiveSingle<ApiResponse<OrderDiscountModel>> getOrderDiscountTotal(@Query("orderId") String orderId);


    // ---- 水管家 相关 ----

    /**
     * 修改指定id的通知为已读状态
     *
     * @param userId    用户id
     * @param messageId 消息id
     * @return Observable 封装的响应
     */
    @PUT("message/updateIsRead")
    @FormUrlEncoded
    ReactiveSingle<ApiResponse<Object>> markMessageRead(@Field("userId") String userId,
                                                        @Field("messageId") String messageId);

    /**
     * Both ids are ints here, including userId, which the other user methods pass as a String. The
     * reply is a raw ApiResponse.
     */
    @PUT("message/updateIsRead")
    @FormUrlEncoded
    RxSingle<ApiResponse> markMessageReadById(@Field("userId") int userId, @Field("messageId") int messageId);

    /**
     * 获取指定用户账号下首部通知的未读状态
     *
     * @param userId 用户id
     * @return Observable 封装的响应
     */
    @GET("message/getIsUnread")
    ReactiveSingle<ApiResponse<Boolean>> getUnreadStatus(@Query("userId") String userId);

    /**
     * 分页获取水管家消息
     *
     * @param userId   用户id
     * @param begin    页码
     * @param pageSize 获取条数
     * @return Observable 封装的响应
     */
    @GET("message/getMessageList")
    ReactiveSingle<ApiResponse<List<MessageItemModel>>> getMessageList(@Query("userId") String userId,
                                                                       @Query("pageNum") int begin,
                                                                       @Query("pageSize") int pageSize);

    /**
     * The verb is GET, so userId and pushId travel in the query string; the reply data is a
     * String.
     */
    @GET("message/deletePushRelation")
    ReactiveSingle<ApiResponse<String>> deletePushRelation(@Query("userId") String userId,
                                                           @Query("pushId") String pushId);

    /**
     * Paged flow records for a user, phone and company; pageNum and pageSize are ints and always
     * present.
     */
    @GET("flow/getFlowRecord")
    RxSingle<ApiResponse<List<FlowRecordModel>>> getFlowRecords(@Query("userId") String userId,
                                                                @Query("phone") String phone,
                                                                @Query("waterCompanyId") String waterCompanyId,
                                                                @Query("pageNum") int pageNum,
                                                                @Query("pageSize") int pageSize);

    /**
     * Same GET and query as getFlowRecords, wrapped in ReactiveSingle.
     */
    @GET("flow/getFlowRecord")
    ReactiveSingle<ApiResponse<List<FlowRecordModel>>> fetchFlowRecords(@Query("userId") String userId,
                                                                        @Query("phone") String phone,
                                                                        @Query("waterCompanyId") String waterCompanyId,
                                                                        @Query("pageNum") int pageNum,
                                                                        @Query("pageSize") int pageSize);

    /**
     * One flow record's detail by recordId, wrapped in ReactiveSingle.
     */
    @GET("flow/getRecordDetail")
    ReactiveSingle<ApiResponse<FlowDetailModel>> getRecordDetail(@Query("recordId") String recordId);

    /**
     * Same request as getRecordDetail, wrapped in RxSingle.
     */
    @GET("flow/getRecordDetail")
    RxSingle<ApiResponse<FlowDetailModel>> fetchRecordDetail(@Query("recordId") String recordId);

    /**
     * Returns the evaluation stored for a flow record as a FlowRecordEvaluateModel.
     */
    @GET("flow/getFlowGradeDetail")
    ReactiveSingle<ApiResponse<FlowRecordEvaluateModel>> getFlowGradeDetail(@Query("recordId") String recordId);

    /**
     * grade is an int and always sent, so 5 gives grade=5. suggest is free text that form encoding
     * escapes, so spaces and non-ASCII characters arrive intact.
     */
    @POST("flow/addFlowGrade")
    @FormUrlEncoded
    ReactiveSingle<ApiResponse<Object>> addFlowGrade(@Field("recordId") String recordId,
                                                     @Field("grade") int grade,
                                                     @Field("phone") String phone,
                                                     @Field("suggest") String suggest);

    /**
     * Agreements for a flow code, parsed as ProtocolModel like getAgreement.
     */
    @GET("flow/getFlowAgreement")
    ReactiveSingle<ApiResponse<List<ProtocolModel>>> getFlowAgreement(@Query("flowCode") String flowCode);

    /**
     * Same request as getFlowAgreement, wrapped in RxSingle.
     */
    @GET("flow/getFlowAgreement")
    RxSingle<ApiResponse<List<ProtocolModel>>> fetchFlowAgreement(@Query("flowCode") String flowCode);

    /**
     * Flow categories for a company, wrapped in RxSingle.
     */
    @GET("flow/getFlowList")
    RxSingle<ApiResponse<List<FlowCategoryModel>>> getFlowCategories(@Query("waterCompanyId") String waterCompanyId);

    /**
     * Same request as getFlowCategories, wrapped in ReactiveSingle.
     */
    @GET("flow/getFlowList")
    ReactiveSingle<ApiResponse<List<FlowCategoryModel>>> getFlowCategoryList(@Query("waterCompanyId") String waterCompanyId);

    /**
     * recordId may be null, in which case Retrofit leaves it out of the query and the request
     * carries only the user, company, phone and flow code.
     */
    @GET("flow/getFlowForm")
    RxSingle<ApiResponse<List<FlowFormModel>>> getFlowForm(@Query("userId") String userId,
                                                           @Query("waterCompanyId") String waterCompanyId,
                                                           @Query("phone") String phone,
                                                           @Query("flowCode") String flowCode,
                                                           @Query("recordId") String recordId);

    /**
     * 获取流程填写界面具体信息
     *
     * @param waterCompanyId 水务公司id
     * @param flowCode       流程编码
     * @param waterMeterNo   水表号
     * @param owner          户主
     * @return Observable 封装的响应
     */
    @POST("flow/getFormInfo")
    @FormUrlEncoded
    RxSingle<ApiResponse<JsonObject>> getFlowFormInfo(@Field("waterCompanyId") String waterCompanyId,
                                                      @Field("flowCode") String flowCode,
                                                      @Field("waterMeterNo") String waterMeterNo,
                                                      @Field("owner") String owner);

    /**
     * The file content goes in the form field file as text, alongside fileName and ext. The whole
     * body is form-encoded, so its size grows with the file and with escaping.
     */
    @POST("flow/upload64")
    @FormUrlEncoded
    RxSingle<ApiResponse<FlowUploadResponseModel>> uploadFlowFile(@Field("waterCompanyId") String waterCompanyId,
                                                                  @Field("fileName") String fileName,
                                                                  @Field("file") String file,
                                                                  @Field("ext") String ext);

    /**
     * The filled form is sent as one string named formListJsonStr next to user, company and phone;
     * the reply is a raw ApiResponse.
     */
    @POST("flow/submitForm")
    @FormUrlEncoded
    RxSingle<ApiResponse> submitFlowForm(@Field("userId") String userId,
                                         @Field("waterCompanyId") String waterCompanyId,
                                         @Field("phone") String phone,
                                         @Field("formListJsonStr") String formListJsonStr);

    /**
     * recordId is sent as stepId and customerNo as billno, together with flowCode and
     * waterCompanyId.
     */
    @GET("flow/getStepList")
    ReactiveSingle<ApiResponse<List<FlowStepModel>>> getFlowStepsList(@Query("flowCode") String flowCode,
                                                                      @Query("stepId") String recordId,
                                                                      @Query("billno") String customerNo,
                                                                      @Query("waterCompanyId") String waterCompanyId);

    /**
     * Same query mapping as getFlowStepsList, wrapped in RxSingle.
     */
    @GET("flow/getStepList")
    RxSingle<ApiResponse<List<FlowStepModel>>> getFlowSteps(@Query("flowCode") String flowCode,
                                                            @Query("stepId") String recordId,
                                                            @Query("billno") String customerNo,
                                                            @Query("waterCompanyId") String waterCompanyId);

    /**
     * 获取文章内容
     *
     * @param articleId 文章id
     * @return Observable 封装的响应
     */
    @GET("article/getArticleDetail")
    ReactiveSingle<ApiResponse<ArticleDetailModel>> getArticleDetail(@Query("articleId") String articleId);

    /**
     * Slides for a type and company, parsed as AnnouncementBannerModel.
     */
    @GET("article/getArticleSlide")
    ReactiveSingle<ApiResponse<List<AnnouncementBannerModel>>> getArticleSlides(@Query("type") String type,
                                                                                @Query("waterCompanyId") String waterCompanyId);

    /**
     * Same request as getArticleSlides, wrapped in RxSingle.
     */
    @GET("article/getArticleSlide")
    RxSingle<ApiResponse<List<AnnouncementBannerModel>>> fetchArticleSlides(@Query("type") String type,
                                                                            @Query("waterCompanyId") String waterCompanyId);

    /**
     * articleId is sent in a form field named id, and the reply data is a String.
     */
    @POST("article/sharePlusOne")
    @FormUrlEncoded
    ReactiveSingle<ApiResponse<String>> incrementArticleShare(@Field("id") String articleId);

    /**
     * pageNum and pageSize are ints and always sent. keyword goes out as searchWord, and any null
     * String filter is dropped from the query.
     */
    @GET("article/getWaterGuideList")
    ReactiveSingle<ApiResponse<List<AnnouncementItemModel>>> getWaterGuideList(@Query("pageNum") int pageNum,
                                                                               @Query("pageSize") int pageSize,
                                                                               @Query("waterCompanyId") String waterCompanyId,
                                                                               @Query("categoryId") String categoryId,
                                                                               @Query("searchWord") String keyword,
                                                                               @Query("hotWordId") String hotWordId,
                                                                               @Query("userId") String userId);

    /**
     * Same shape as getWaterGuideList but with no waterCompanyId parameter, so no company filter
     * can be sent.
     */
    @GET("article/getWaterHeadList")
    ReactiveSingle<ApiResponse<List<AnnouncementItemModel>>> getWaterHeadList(@Query("pageNum") int pageNum,
                                                                              @Query("pageSize") int pageSize,
                                                                              @Query("categoryId") String categoryId,
                                                                              @Query("searchWord") String keyword,
                                                                              @Query("hotWordId") String hotWordId,
                                                                              @Query("userId") String userId);

    /**
     * Same seven parameters and wire names as getWaterGuideList, on the notice path.
     */
    @GET("article/getWaterNoticeList")
    ReactiveSingle<ApiResponse<List<AnnouncementItemModel>>> getWaterNoticeList(@Query("pageNum") int pageNum,
                                                                                @Query("pageSize") int pageSize,
                                                                                @Query("waterCompanyId") String waterCompanyId,
                                                                                @Query("categoryId") String categoryId,
                                                                                @Query("searchWord") String keyword,
                                                                                @Query("hotWordId") String hotWordId,
                                                                                @Query("userId") String userId);

    /**
     * Agreements by type only, returned as a list of ProtocolModel.
     */
    @GET("article/getAgreement")
    ReactiveSingle<ApiResponse<List<ProtocolModel>>> getAgreement(@Query("type") String type);


    // ---- 广告 相关 ----

    /**
     * 获取广告
     *
     * @param type    广告类型
     * @param area    地区名称
     * @param version 版本
     * @return Single 封装的响应
     */
    @GET("product/getOnlineSlide")
    ReactiveSingle<ApiResponse<List<AdvertisementModel>>> getOnlineSlideByArea(@Query("type") String type,
                                                                               @Query("areaName") String area,
                                                                               @Query("version") String version);

    /**
     * area is sent as attrID here, whereas getOnlineSlideByArea sends it as areaName.
     */
    @GET("product/getSlideImage")
    ReactiveSingle<ApiResponse<List<AdvertisementModel>>> getSlideImages(@Query("type") String type,
                                                                         @Query("attrID") String area,
                                                                         @Query("version") String version);

    /**
     * Same path as getOnlineSlideByArea, but the reply is read as OperateItemModel and area goes
     * out as attrID. The Java order is area, type, version.
     */
    @GET("product/getOnlineSlide")
    ReactiveSingle<ApiResponse<List<OperateItemModel>>> getOnlineSlideWithVersion(@Query("attrID") String area,
                                                                                  @Query("type") String type,
                                                                                  @Query("version") String version);

    /**
     * Like getOnlineSlideWithVersion but with no version parameter, wrapped in RxSingle.
     */
    @GET("product/getOnlineSlide")
    RxSingle<ApiResponse<List<OperateItemModel>>> getOnlineSlideOperate(@Query("attrID") String area,
                                                                        @Query("type") String type);

    /**
     * Sends only type and version, with no area or attrID.
     */
    @GET("product/getOnlineSlide")
    ReactiveSingle<ApiResponse<List<AdvertisementModel>>> getOnlineSlideByVersion(@Query("type") String type,
                                                                                  @Query("version") String version);

    /**
     * 获取交易成功页广告
     *
     * @param type 广告类型
     * @return Observable 封装的响应
     */
    @GET("product/getAdvertisementForTradeSuccess")
    ReactiveSingle<ApiResponse<List<AdvertisementModel>>> getTradeSuccessAds(@Query("type") String type);

    /**
     * Same request as getTradeSuccessAds, wrapped in RxSingle.
     */
    @GET("product/getAdvertisementForTradeSuccess")
    RxSingle<ApiResponse<List<AdvertisementModel>>> fetchTradeSuccessAds(@Query("type") String type);


    // ---- 订单支付 相关 ----

    @FormUrlEncoded
    @POST("WX/wxAppPay")
    ReactiveSingle<ApiResponse<WaterAffairsWechatPrePayModel>> prePayWechat(@Field("arrears") String arrears,
                                                                            @Field("owner") String owner,
                                                                            @Field("createIp") String createIp,
                                                                            @Field("price") String price,
                                                                            @Field("userId") String userId,
                                                                            @Field("waterCompanyId") String waterCompanyId,
                                                                            @Field("waterMeterNo") String waterMeterNo,
                                                                            @Field("address") String address,
                                                                            @Field("currentPeriod") String currentPeriod,
                                                                            @Field("priorPeriod") String priorPeriod,
                                                                            @Field("waterQuantity") String waterQuantity,
                                                                            @Field("lastReadDate") String lastReadDate,
                                                                            @Field("deductionAmount") String deductionAmount,
                                                                            @Field("marketId") String marketId,
                                                                            @Field("marketSubId") String marketSubId);

    /**
     * Same WX/wxAppPay path as prePayWechat, but the bill fields are not declared, so arrears, the
     * periods, waterQuantity, lastReadDate and deductionAmount never appear in this body.
     */
    @FormUrlEncoded
    @POST("WX/wxAppPay")
    ReactiveSingle<ApiResponse<WaterAffairsWechatPrePayModel>> prePayWechatWithOwner(@Field("owner") String owner,
                                                                                     @Field("createIp") String createIp,
                                                                                     @Field("price") String price,
                                                                                     @Field("userId") String userId,
                                                                                     @Field("waterCompanyId") String waterCompanyId,
                                                                                     @Field("waterMeterNo") String waterMeterNo,
                                                                                     @Field("address") String address,
                                                                                     @Field("marketId") String marketId,
                                                                                     @Field("marketSubId") String marketSubId);

    /**
     * 生成阿里支付请求
     *
     * @return Observable 封装的响应
     */
    @POST("ALI/mallAliAppPay")
    @FormUrlEncoded
    ReactiveSingle<ApiResponse<WaterAffairsAlipayPrePayModel>> prePayAlipayMallString(@Field("userId") String userId,
                                                                         @Field("price") String price,
                                                                         @Field("addressId") String addressId,
                                                                         @Field("note") String note,
                                                                         @Field("couponId") String couponIds,
                                                                         @Field("productContent") String productContent,
                                                                         @Field("totalPrice") double totalPrice,
                                                                         @Field("totalDiscount") double totalDiscount,
                                                                         @Field("postage") double postage,
                                                                         @Field("orderId") String orderId,
                                                                         @Field("useScore") String useScore);

    /**
     * The int addressId, couponId and orderId are always sent, so 0 goes out as 0, whereas
     * prePayAlipayMallString can drop them with null. Doubles use toString, so 10 becomes 10.0.
     */
    @POST("ALI/mallAliAppPay")
    @FormUrlEncoded
    RxSingle<ApiResponse<WaterAffairsAlipayPrePayModel>> prePayAlipayMall(@Field("userId") String userId,
                                                                      @Field("price") double price,
                                                                      @Field("addressId") int addressId,
                                                                      @Field("note") String note,
                                                                      @Field("couponId") int couponId,
                                                                      @Field("productContent") String productContent,
                                                                      @Field("totalPrice") double totalPrice,
                                                                      @Field("totalDiscount") double totalDiscount,
                                                                      @Field("postage") double postage,
                                                                      @Field("orderId") int orderId,
                                                                      @Field("useScore") String useScore);

    /**
     * Two overloads share this name; a String orderId selects this ReactiveSingle version, whose
     * argument order is orderId, then userId.
     */
    @POST("ALI/mallAliAppPayForNotPaid")
    @FormUrlEncoded
    ReactiveSingle<ApiResponse<WaterAffairsAlipayPrePayModel>> prePayAlipayMallUnpaid(@Field("orderId") String orderId,
                                                                           @Field("userId") String userId);
    /**
     * The int orderId overload, wrapped in RxSingle, so the order id is always present in the
     * body.
     */
    @POST("ALI/mallAliAppPayForNotPaid")
    @FormUrlEncoded
    RxSingle<ApiResponse<WaterAffairsAlipayPrePayModel>> prePayAlipayMallUnpaid(@Field("orderId") int orderId,
                                                                                @Field("userId") String userId);

    /**
     * Fifteen String form fields, each omitted when null. costConfig is one string that the caller
     * builds. prePayWechatDrinkWater sends the same field set to the WeChat path.
     */
    @POST("ALI/aliAppPayForDrinkWater")
    @FormUrlEncoded
    ReactiveSingle<ApiResponse<WaterAffairsAlipayPrePayModel>> prePayAlipayDrinkWater(@Field("address") String address,
                                                                            @Field("amount") String amount,
                                                                            @Field("arrears") String arrears,
                                                                            @Field("createIp") String createIp,
                                                                            @Field("deductionAmount") String deductionAmount,
                                                                            @Field("lastMoney") String lastMoney,
                                                                            @Field("lastQuantity") String lastQuantity,
                                                                            @Field("owner") String owner,
                                                                            @Field("staffPerson") String staffPerson,
                                                                            @Field("userId") String userId,
                                                                            @Field("waterCompanyId") String waterCompanyId,
                                                                            @Field("waterMeterNo") String waterMeterNo,
                                                                            @Field("businessType") String businessType,
                                                                            @Field("systemType") String systemType,
                                                                            @Field("costConfig") String costConfig);

    /**
     * Uses the same field names as prePayWechat minus createIp, in a different Java order. Every
     * argument is a String, so a swapped position compiles and sends a value under the wrong name.
     */
    @POST("ALI/aliAppPay")
    @FormUrlEncoded
    ReactiveSingle<ApiResponse<WaterAffairsAlipayPrePayModel>> prePayAlipayWithArrears(@Field("arrears") String arrears,
                                                                             @Field("price") String price,
                                                                             @Field("waterCompanyId") String waterCompanyId,
                                                                             @Field("userId") String userId,
                                                                             @Field("owner") String owner,
                                                                             @Field("waterMeterNo") String waterMeterNo,
                                                                             @Field("address") String address,
                                                                             @Field("currentPeriod") String currentPeriod,
                                                                             @Field("priorPeriod") String priorPeriod,
                                                                             @Field("waterQuantity") String waterQuantity,
                                                                             @Field("lastReadDate") String lastReadDate,
                                                                             @Field("deductionAmount") String deductionAmount,
                                                                             @Field("marketId") String marketId,
                                                                             @Field("marketSubId") String marketSubId);

    /**
     * The short Alipay form on ALI/aliAppPay: no arrears, periods, quantity, read date or
     * deduction fields are declared.
     */
    @POST("ALI/aliAppPay")
    @FormUrlEncoded
    ReactiveSingle<ApiResponse<WaterAffairsAlipayPrePayModel>> prePayAlipay(@Field("price") String price,
                                                                  @Field("waterCompanyId") String waterCompanyId,
                                                                  @Field("userId") String userId,
                                                                  @Field("owner") String owner,
                                                                  @Field("waterMeterNo") String waterMeterNo,
                                                                  @Field("address") String address,
                                                                  @Field("marketId") String marketId,
                                                                  @Field("marketSubId") String marketSubId);

    /**
     * Same fifteen form fields as prePayAlipayDrinkWater on the WeChat path, with the reply parsed
     * as WaterAffairsWechatPrePayModel.
     */
    @POST("WX/wxAppPayForDrinkWater")
    @FormUrlEncoded
    ReactiveSingle<ApiResponse<WaterAffairsWechatPrePayModel>> prePayWechatDrinkWater(@Field("address") String address,
                                                                            @Field("amount") String amount,
                                                                            @Field("arrears") String arrears,
                                                                            @Field("createIp") String createIp,
                                                                            @Field("deductionAmount") String deductionAmount,
                                                                            @Field("lastMoney") String lastMoney,
                                                                            @Field("lastQuantity") String lastQuantity,
                                                                            @Field("owner") String owner,
                                                                            @Field("staffPerson") String staffPerson,
                                                                            @Field("userId") String userId,
                                                                            @Field("waterCompanyId") String waterCompanyId,
                                                                            @Field("waterMeterNo") String waterMeterNo,
                                                                            @Field("businessType") String businessType,
                                                                            @Field("systemType") String systemType,
                                                                            @Field("costConfig") String costConfig);

    /**
     * 生成微信支付请求
     *
     * @return Observable 封装的响应
     */
    @POST("WX/mallWxAppPayForNotPaid")
    @FormUrlEncoded
    RxSingle<ApiResponse<WaterAffairsWechatPrePayModel>> prePayWechatMallUnpaid(@Field("userId") String userId,
                                                                      @Field("orderId") int orderId,
                                                                      @Field("createIp") String ip);

    /**
     * Takes a String orderId and puts it first, whereas prePayWechatMallUnpaid takes userId first
     * and an int orderId.
     */
    @POST("WX/mallWxAppPayForNotPaid")
    @FormUrlEncoded
    ReactiveSingle<ApiResponse<WaterAffairsWechatPrePayModel>> prePayWechatMallUnpaidByOrder(@Field("orderId") String orderId,
                                                                                    @Field("userId") String userId,
                                                                                    @Field("createIp") String ip);

    /**
     * 生成微信支付请求
     *
     * @return Observable 封装的响应
     */
    @POST("WX/mallWxAppPay")
    @FormUrlEncoded
    ReactiveSingle<ApiResponse<WaterAffairsWechatPrePayModel>> prePayWechatMallString(@Field("userId") String userId,
                                                                          @Field("createIp") String ip,
                                                                          @Field("price") String price,
                                                                          @Field("addressId") String addressId,
                                                                          @Field("note") String note,
                                                                          @Field("couponId") String couponIds,
                                                                          @Field("productContent") String productContent,
                                                                          @Field("totalPrice") double totalPrice,
                                                                          @Field("totalDiscount") double totalDiscount,
                                                                          @Field("postage") double postage,
                                                                          @Field("orderId") String orderId,
                                                                          @Field("useScore") String useScore);

    /**
     * addressId, couponId and orderId are ints and always sent, while price is a String here,
     * unlike the double price of prePayAlipayMall.
     */
    @POST("WX/mallWxAppPay")
    @FormUrlEncoded
    RxSingle<ApiResponse<WaterAffairsWechatPrePayModel>> prePayWechatMall(@Field("userId") String userId,
                                                                @Field("createIp") String ip,
                                                                @Field("price") String price,
                                                                @Field("addressId") int addressId,
                                                                @Field("note") String note,
                                                                @Field("couponId") int couponId,
                                                                @Field("productContent") String productContent,
                                                                @Field("totalPrice") double totalPrice,
                                                                @Field("totalDiscount") double totalDiscount,
                                                                @Field("postage") double postage,
                                                                @Field("orderId") int orderId,
                                                                @Field("useScore") String useScore);


    // ---- 购物商城其他 相关 ----

    @GET("watermarket/getwatermarket")
    ReactiveSingle<ApiResponse<WaterMeterPaymentDiscountModel>> getWaterMarketDiscount(@Query("userId") String userId,
                                                                             @Query("waterMeterNo") String no,
                                                                             @Query("waterCompanyId") String companyId);

    /**
     * waterCostId identifies the cost being ordered; the reply is a WaterMarketOrderDetailModel.
     */
    @GET("watermarket/getwatermarketorderdetail")
    ReactiveSingle<ApiResponse<WaterMarketOrderDetailModel>> getWaterMarketOrderDetail(@Query("userId") String userId,
                                                                             @Query("waterCostId") String waterCostId,
                                                                             @Query("waterCompanyId") String waterCompanyId);

    /**
     * Takes no arguments and returns a PinChouStatusModel.
     */
    @GET("product/getChouPinProduct")
    ReactiveSingle<ApiResponse<PinChouStatusModel>> getChouPinProduct();

    /**
     * Reads product/getProductDetails through GenericCrowdGoodsModel; the request is the same as
     * in getGoodsDetail.
     */
    @GET("product/getProductDetails")
    RxSingle<ApiResponse<GenericCrowdGoodsModel>> getProductDetails(@Query("productId") String productId,
                                                                        @Query("userId") String userId);

    /**
     * Reads the same product details endpoint through GroupGoodsModel.
     */
    @GET("product/getProductDetails")
    RxSingle<ApiResponse<GroupGoodsModel>> getGroupGoodsDetails(@Query("productId") String productId,
                                                                            @Query("userId") String userId);

    /**
     * Same query as getProductsByCategoryId, with the reply parsed as GroupProductsListModel.
     */
    @GET("product/getProducts")
    RxSingle<ApiResponse<GroupProductsListModel>> getProductsByCategory(@Query("userId") String userId,
                                                                        @Query("pageSize") String pageSize,
                                                                        @Query("pageNum") String pageNum,
                                                                        @Query("type") String type,
                                                                        @Query("categoryId") String categoryId);

    /**
     * Same query as getProductsByCategory, with the reply parsed as CrowdGoodsListModel.
     */
    @GET("product/getProducts")
    RxSingle<ApiResponse<CrowdGoodsListModel>> getProductsByCategoryId(@Query("userId") String userId,
                                                                       @Query("pageSize") String pageSize,
                                                                       @Query("pageNum") String pageNum,
                                                                       @Query("type") String type,
                                                                       @Query("categoryId") String categoryId);

    /**
     * The path is root-relative, so it ignores any base URL path; the reply lists
     * CommentOriginalModel items.
     */
    @GET("/order/getOrderProductListForComment")
    ReactiveSingle<ApiResponse<List<CommentOriginalModel>>> getOrderProductsForComment(@Query("orderId") String orderId);

    /**
     * Form POST of userId then marketId, returning a FetchCouponResultModel.
     */
    @POST("market/addCoupon")
    @FormUrlEncoded
    ReactiveSingle<ApiResponse<FetchCouponResultModel>> addCoupon(@Field("userId") String userId,
                                                        @Field("marketId") String marketId);

    /**
     * Same POST with the two String arguments in the opposite Java order, wrapped in RxSingle; the
     * wire names still decide which value is which.
     */
    @POST("market/addCoupon")
    @FormUrlEncoded
    RxSingle<ApiResponse<FetchCouponResultModel>> addCouponSingle(@Field("marketId") String marketId,
                                                        @Field("userId") String userId);

    /**
     * version and brand are sent as query values, and the reply is a VersionModel.
     */
    @GET("message/getVersion")
    ReactiveSingle<ApiResponse<VersionModel>> getVersion(@Query("version") String version, @Query("brand") String brand);


}
