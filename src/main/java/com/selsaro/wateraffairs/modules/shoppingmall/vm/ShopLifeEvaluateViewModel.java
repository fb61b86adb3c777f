/*
 * Loads the product an order can be commented on, and submits a comment for that single product
 * with or without images. Results go to EventLiveData objects passed in by the caller. A
 * submission builds one CommentUploadModel from the loaded product, the text and the star count.
 * Without images, its JSON is posted at once. With images, each image is decoded, compressed,
 * Base64-encoded and uploaded, the returned URLs are joined into the model, and then the same
 * comment call is made. The static helpers let the callback classes fetch the network error text
 * and post network errors on this view model.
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
import com.selsaro.wateraffairs.modules.mine.model.ImageUrlModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.CommentOriginalModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.CommentUploadModel;
import com.luck.picture.lib.entity.LocalMedia;

import glong.libs.util.EventLiveData;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.SingleSource;
import unnamed.ApiResponse;
import unnamed.AndroidUtils;
import unnamed.BitmapUtils;
import unnamed.HttpApi;
import unnamed.JsonUtils;
import unnamed.ListUtils2;
import unnamed.LoginUtils;
import io.reactivex.rxjava3.functions.Function;
import unnamed.RxObservable;
import unnamed.SchedulerUtil;

public class ShopLifeEvaluateViewModel extends BaseViewModel {

  public ShopLifeEvaluateViewModel(@NonNull Application application) {
    super(application);
  }

  /**
   * 加载评论条目
   */
  public void loadComment(String orderId, EventLiveData<CommentOriginalModel> evaluateData) {
    // FetchCommentCallback posts the first returned product into evaluateData, and that is the
    // model submitComment later expects as originalModel.
    HttpApi.getApiService(getApplication())
        .getOrderProductsForComment(orderId)
        .subscribe(new FetchCommentCallback(this, true, evaluateData));
  }

  /**
   * 提交评论
   */
  public void submitComment(
      CommentOriginalModel originalModel,
      String orderId,
      String content,
      int ratingStarCount,
      List<LocalMedia> imageList,
      EventLiveData<Boolean> result) {

    // The user id is read once here and captured by the image chain, which sends it later on
    // another thread.
    String userId = LoginUtils.getUserId2(getApplication());

    // The request body is the JSON of this one-element list, not of the bare model, so both
    // branches send an array.
    List<CommentUploadModel> commentUploadModels = new ArrayList<>(1);
    CommentUploadModel commentUploadModel = new CommentUploadModel();
    commentUploadModel.setCommentContent(content);
    commentUploadModel.setStar(ratingStarCount);
    commentUploadModel.setProductId(originalModel.getProductId());
    // This copies the product's own picture, which is a separate value from the uploaded comment
    // images set in fileUrlList.
    commentUploadModel.setPicture(originalModel.getPicture());
    commentUploadModel.setSpec(originalModel.getSpec());
    commentUploadModel.setProductName(originalModel.getProductName());
    commentUploadModels.add(commentUploadModel);

    // The image chain relies on at least one uploaded URL because it trims a trailing comma, so an
    // empty list takes the text-only path with SubmitTextOnlyCallback.
    boolean imageListIsEmpty = ListUtils2.isEmpty(imageList);
    if (imageListIsEmpty) {
      String commentJsonBody = JsonUtils.toJson(commentUploadModels);
      HttpApi.getApiService(getApplication())
          .addOrderComment(userId, orderId, commentJsonBody)
          .subscribe(new SubmitTextOnlyCallback(this, true, result));
    } else {
      // Decoding and compression run on the scheduler from SchedulerUtil.io(), applied at the
      // source of the chain.
      RxObservable
          .fromIterable(imageList)
          .subscribeOn(SchedulerUtil.io())
          .map(new Function<LocalMedia, String>() {
            @Override
            public String apply(LocalMedia localMedia) throws Throwable {
              // A missing path or an undecodable file throws, which aborts the whole chain and
              // reaches SubmitWithImagesCallback.onError.
              String path = localMedia.getAvailablePath();
              Bitmap bitmap;
              if (path == null) {
                throw new RuntimeException(getApplication().getString(R.string.toast_loading_image_local_file_error));
              } else if (path.startsWith("content://")) {
                bitmap = MediaStore.Images.Media.getBitmap(getApplication().getContentResolver(), Uri.parse(path));
              } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 1 decodes at full resolution, and shrinking is left to
                // compressBitmap.
                options.inSampleSize = 1;
                bitmap = BitmapFactory.decodeFile(path, options);
              }
              if (bitmap == null) {
                throw new RuntimeException(getApplication().getString(R.string.toast_loading_image_local_file_error));
              }
              // The size argument is 1024 * 1024 = 1,048,576, and the compressed result is
              // Base64-encoded into the string that is uploaded next.
              return AndroidUtils.encodeBase64(BitmapUtils.compressBitmap(bitmap, 1024 * 1024));
            }
          })
          .concatMapEager(new Function<String, ObservableSource<ApiResponse<ImageUrlModel>>>() {
            // concatMapEager may run the uploads concurrently but emits their responses in source
            // order, so the URLs keep the order of imageList.
            @Override
            public ObservableSource<ApiResponse<ImageUrlModel>> apply(String base64Data) throws Throwable {
              return HttpApi.getApiService(getApplication()).uploadFile(base64Data).toObservable();
            }
          })
          .toList()
          .flatMap(new Function<List<ApiResponse<ImageUrlModel>>, SingleSource<ApiResponse<Object>>>() {
            @Override
            public SingleSource<ApiResponse<Object>> apply(List<ApiResponse<ImageUrlModel>> apiResponses) throws Throwable {
              StringBuilder imageUrls = new StringBuilder();
              // toList gathers every upload response first, and any response without data throws,
              // so the comment is never sent with only some images.
              for (ApiResponse<ImageUrlModel> response : apiResponses) {
                if (response.hasData()) {
                  ImageUrlModel imageUrlModel = response.data;
                  imageUrls.append(imageUrlModel.getUrl()).append(",");
                } else {
                  throw new RuntimeException("图片上传失败");
                }
              }
              // Each URL was followed by a comma, so for urls a and b the text "a,b," becomes
              // "a,b".
              imageUrls.deleteCharAt(imageUrls.length() - 1);
              // commentUploadModel is the same object held in commentUploadModels, so the JSON
              // built next includes these URLs.
              commentUploadModel.setFileUrlList(imageUrls.toString());
              return HttpApi.getApiService(getApplication()).addOrderComment(userId, orderId, JsonUtils.toJson(commentUploadModels));
            }
          })
          .subscribe(new SubmitWithImagesCallback(this, true, result));
    }
  }

  /**
   * Used by FetchCommentCallback to get the base class's network error text as the error
   * parameter.
   */
  public static String errorMessageForFetch(ShopLifeEvaluateViewModel shopLifeEvaluateViewModel) {
    return shopLifeEvaluateViewModel.getNetworkErrorText();
  }

  /**
   * Lets FetchCommentCallback call the base postNetworkError on this view model, with evaluateData
   * as the target.
   */
  public static void reportFetchError(ShopLifeEvaluateViewModel shopLifeEvaluateViewModel, EventLiveData evaluateData, Object initData, Object[] errorParams) {
    shopLifeEvaluateViewModel.postNetworkError(evaluateData, initData, errorParams);
  }

  /**
   * Same text as errorMessageForFetch, used by SubmitTextOnlyCallback.
   */
  public static String errorMessageForSubmit(ShopLifeEvaluateViewModel shopLifeEvaluateViewModel) {
    return shopLifeEvaluateViewModel.getNetworkErrorText();
  }

  public static void reportSubmitError(ShopLifeEvaluateViewModel shopLifeEvaluateViewModel, EventLiveData result, Object initData, Object[] errorParams) {
    shopLifeEvaluateViewModel.postNetworkError(result, initData, errorParams);
  }

  /**
   * Same text again, used by SubmitWithImagesCallback.
   */
  public static String errorMessageForSubmitImages(ShopLifeEvaluateViewModel shopLifeEvaluateViewModel) {
    return shopLifeEvaluateViewModel.getNetworkErrorText();
  }

  public static void reportSubmitImagesError(ShopLifeEvaluateViewModel shopLifeEvaluateViewModel, EventLiveData result, Object initData, Object[] errorParams) {
    shopLifeEvaluateViewModel.postNetworkError(result, initData, errorParams);
  }

}
