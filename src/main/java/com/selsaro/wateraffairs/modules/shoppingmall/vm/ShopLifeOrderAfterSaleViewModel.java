/*
 * Serves the order after-sale screens by loading order details, after-sale records and an
 * after-sale result, and by submitting after-sale requests. Each call goes through HttpApi with an
 * observer class from this package that posts into an EventLiveData. Order details land in this
 * view model's orderDetailsData, while the other calls write to the live data the caller passes
 * in. Submitting with images runs a reactive chain that turns each picked file into compressed
 * Base64, uploads it, and then sends the joined image URLs with the request.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.vm;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.message.model.AfterSoldResultModel;
import com.selsaro.wateraffairs.modules.mine.model.ImageUrlModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.AfterSoldRecordsItemModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.OrderDetailsInfoModel;
import com.luck.picture.lib.entity.LocalMedia;

import glong.libs.util.EventLiveData;

import java.util.List;

import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.SingleSource;
import unnamed.ApiResponse;
import unnamed.AndroidUtils;
import unnamed.BitmapUtils;
import unnamed.HttpApi;
import unnamed.ListUtils2;
import io.reactivex.rxjava3.functions.Function;
import unnamed.MessageOpener;
import unnamed.RxObservable;
import unnamed.SchedulerUtil;

public class ShopLifeOrderAfterSaleViewModel extends BaseViewModel {
    /**
     * Filled by OrderDetailsObserver, which on failure re-posts the current value together with
     * the error.
     */
    public final EventLiveData<OrderDetailsInfoModel> orderDetailsData = new EventLiveData<>();


    public ShopLifeOrderAfterSaleViewModel(@NonNull Application application) {
        super(application);
    }

    @Deprecated
    public void loadAfterSoldResult(String id, EventLiveData<AfterSoldResultModel> data) {
        HttpApi.getApiService(getApplication())
                .getAfterSaleResultByOrder(id)
                .subscribe(new AfterSoldResultObserver(this, true, data));
    }

    public void loadAfterSoldRecords(String id, EventLiveData<List<AfterSoldRecordsItemModel>> data) {
        HttpApi.getApiService(getApplication())
                .getAfterSaleRecord(id, true)
                .subscribe(new AfterSoldRecordsObserver(this, true, data));
    }


    public void submitAfterSale(String orderId, String serviceType, List<LocalMedia> localMedia, EventLiveData<Boolean> data) {
        // With no media, the request is sent directly with a null image field and the image
        // pipeline is skipped.
        if (ListUtils2.isEmpty(localMedia)) {
            HttpApi.getApiService(getApplication())
                    .addAfterSale(orderId, serviceType, null)
                    .subscribe(new AfterSaleSubmitObserver(this, true, data));
        } else {
            // The source, and the map steps that run on its thread, use the scheduler returned by
            // SchedulerUtil.io().
            RxObservable.fromIterable(localMedia)
                    .subscribeOn(SchedulerUtil.io())
                    .map(new Function<LocalMedia, String>() {
                        @Override
                        public String apply(LocalMedia localMedia) throws Throwable {
                            String path = localMedia.getAvailablePath();
                            if (path == null) {
                                throw new RuntimeException(getApplication().getString(R.string.values_compress_error));
                            }
                            Bitmap bitmap;
                            // Content URIs are read through the ContentResolver. Any other path is
                            // decoded as a file, and an inSampleSize of 1 means no downscaling.
                            if (path.startsWith("content://")) {
                                bitmap = MediaStore.Images.Media
                                        .getBitmap(getApplication().getContentResolver(), Uri.parse(path));
                            } else {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inSampleSize = 1;
                                bitmap = BitmapFactory.decodeFile(path, options);
                            }
                            // A missing path or an undecodable image throws. That ends the whole
                            // chain and reaches AfterSaleUploadSubmitObserver.onError, so
                            // addAfterSale is not called.
                            if (bitmap == null) {
                                throw new RuntimeException(getApplication().getString(R.string.values_compress_error));
                            }
                            // The bitmap is compressed with the limit 1024 * 1024 passed to
                            // BitmapUtils, then Base64-encoded into the string that uploadFile
                            // sends.
                            return AndroidUtils.encodeBase64(BitmapUtils.compressBitmap(bitmap, 1024 * 1024));
                        }
                    })
                    .flatMap(new Function<String, ObservableSource<ApiResponse<ImageUrlModel>>>() {
                        @Override
                        public ObservableSource<ApiResponse<ImageUrlModel>> apply(String s) throws Throwable {
                            // Each image becomes its own upload request, and one failed request
                            // errors the chain.
                            return HttpApi.getApiService(getApplication()).uploadFile(s).toObservable();
                        }
                    })
                    .toList()
                    .flatMap(new Function<List<ApiResponse<ImageUrlModel>>, SingleSource<ApiResponse<Object>>>() {
                        @Override
                        public SingleSource<ApiResponse<Object>> apply(List<ApiResponse<ImageUrlModel>> apiResponses) throws Throwable {
                            // toList waits for every upload, so this runs once with one response
                            // per selected image. Any invalid response aborts before the
                            // submission.
                            StringBuilder images = new StringBuilder();
                            for (ApiResponse<ImageUrlModel> apiResponse : apiResponses) {
                                if (apiResponse.isDataValid()) {
                                    images.append(apiResponse.data.getUrl()).append(",");
                                } else {
                                    throw new RuntimeException("图片上传失败");
                                }
                            }
                            // Drops the trailing comma. The list holds at least one response
                            // because localMedia was not empty, so two URLs a and b become "a,b".
                            images.deleteCharAt(images.length() - 1);
                            return HttpApi.getApiService(getApplication()).addAfterSale(orderId, serviceType, images.toString());
                        }
                    })
                    .subscribe(new AfterSaleUploadSubmitObserver(this, true, data));
        }

    }

    public void loadOrderDetails(String orderId) {
        HttpApi.getApiService(getApplication())
                .getOrderDetails(orderId)
                .subscribe(new OrderDetailsObserver(this, true));
    }

    // 供同包的回调类访问父类的受保护方法
    public static String networkErrorTextOf(ShopLifeOrderAfterSaleViewModel model) {
        return model.getNetworkErrorText();
    }

    public static void postNetworkErrorTo(ShopLifeOrderAfterSaleViewModel model, EventLiveData data, Object value, Object[] args) {
        // Forwards to postNetworkError. The value is what the live data keeps alongside the error:
        // false, null or the current order details, depending on the caller.
        model.postNetworkError(data, value, args);
    }

    public void showToast(String message) {
        // The toast uses the application context rather than an activity.
        MessageOpener.showToast(getApplication(), message);
    }
}
