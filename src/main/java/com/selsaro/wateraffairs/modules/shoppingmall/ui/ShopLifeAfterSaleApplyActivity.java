/*
 * Lets the user apply for after-sale service on an order. It reads the order id, number and type
 * from the launching intent, shows the number, requires a remark, allows up to three images and
 * submits them through ShopLifeOrderAfterSaleViewModel. Picked images live in
 * MediaAdapter.mediaList and are shown in a three-column grid whose extra cell is an add slot
 * while fewer than three are picked. The add slot opens the picture selector once the gallery read
 * permission is held, and a picked image opens a preview. The submit result comes back through
 * resultLiveData; on success the page posts a ToggleItem event and closes.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.vm.ShopLifeOrderAfterSaleViewModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.SandboxTransformUtils;

import glong.libs.util.EventLiveData;
import glong.libs.widget.CommonTitleBar;
import glong.libs.widget.ScaleFrameLayout;

import java.io.File;
import java.util.ArrayList;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import unnamed.CompressListener;
import unnamed.EventBusHelper;
import unnamed.ImageCompressor;
import unnamed.ImageLoader2;
import unnamed.ListUtils2;
import unnamed.PictureImageEngine;
import unnamed.StringUtils;
import unnamed.ToggleItem;

/**
 * 【申请售后】页面
 */
public class ShopLifeAfterSaleApplyActivity extends BaseActivity {

    /**
     * 跳转至【申请售后】页面
     *
     * @param context            调用者
     * @param type               类型标识
     * @param orderId            订单id
     * @param orderNumber        订单编号
     */
    public static void start(Context context, String type, String orderId, String orderNumber) {
        // The extra keys must match the ones read in onCreate; an empty orderId makes the new page
        // close right away.
        Intent intent = new Intent(context, ShopLifeAfterSaleApplyActivity.class);
        intent.putExtra("shopType", type);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderNumber", orderNumber);
        context.startActivity(intent);
    }



    /**
     * Passed to the view model with each submit, and observed in onCreate so that
     * handleSubmitResult gets the outcome.
     */
    public final EventLiveData<Boolean> resultLiveData = new EventLiveData<>();

    public ApplyViews views;
    public ShopLifeOrderAfterSaleViewModel viewModel;

    public MediaAdapter adapter;

    // 跳转而来的类型标识
    public String shopType;
    // 跳转而来的订单id
    public String orderId;
    // 跳转而来的订单编号
    public String orderNumber;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // Set before super.onCreate so they are in place while the base class's onCreate runs;
        // this page sets its own content view in ApplyViews.
        bindViewsEnabled = false;
        immersionBarEnabled = false;
        super.onCreate(savedInstanceState);

        orderId = getIntent().getStringExtra("orderId");
        shopType = getIntent().getStringExtra("shopType");
        orderNumber = getIntent().getStringExtra("orderNumber");

        // Returns before ApplyViews, the view model or the adapter are created, so nothing else on
        // the page is set up.
        if(TextUtils.isEmpty(orderId)) {
            showDebugToast("orderId为空");
            finish();
            return;
        }

        views = new ApplyViews(this);
        setStatusBarForView(views.titleBar, true);

        viewModel = getViewModel(ShopLifeOrderAfterSaleViewModel.class);
        observeModel(viewModel);

        views.orderNumberText.setText(orderNumber);

        adapter = new MediaAdapter();
        // The span count equals maxCount, so all three cells fit on a single row.
        views.recyclerView.setLayoutManager(new GridLayoutManager(getHostActivity(), adapter.maxCount, GridLayoutManager.VERTICAL, false));
        views.recyclerView.setAdapter(adapter);

        resultLiveData.observe(this, this::handleSubmitResult);

    }

    public final void submitApply() {

        // Only the remark is required; the image list goes to the view model as it is, including
        // when nothing was picked.
        String remark = StringUtils.getText(views.remarkInput);

        if(TextUtils.isEmpty(remark)) {
            showShortToast(getString(R.string.app_products_need_remark));
            return;
        }

        viewModel.submitAfterSale(orderId, remark, adapter.mediaList, resultLiveData);
    }

    public final void handleSubmitResult(EventLiveData.EventData<Boolean> event) {

        // True means success. Otherwise the first event parameter holds the message to show.
        if(event.getData()) {
            showShortToast(getString(R.string.app_product_after_sale_ok));
            // Tells event-bus subscribers that the item for this order id has changed, before the
            // page closes.
            EventBusHelper.getDefault().post(new ToggleItem(true, orderId));
            finish();
        } else {
            showShortToast((String) event.getParam(0));
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what lets the @AfterPermissionGranted(402) method run
        // once the request is granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    // 相册权限获取后重新打开图片选择
    @AfterPermissionGranted(402)
    public void onPermissionsGranted_TACK_PHOTO() {
        // Position 3 is never below the list size, because the selector caps picks at three. So
        // this call always takes the gallery branch, which checks the permission again and opens
        // the selector.
        adapter.onImageClick(3);
    }

    /**
     * The result replaces the whole list. Because earlier picks are passed in as selected data,
     * the result holds them too; the count and every cell may change, so the full data set is
     * refreshed.
     */
    public final OnResultCallbackListener<LocalMedia> mediaResultCallback = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            adapter.setMediaList(result);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onCancel() {
        }
    };

    public class MediaAdapter extends RecyclerView.Adapter<MediaViewHolder> {

        public final String placeholderUri;
        public ArrayList<LocalMedia> mediaList;
        /**
         * Used as the grid span, the item-count cap and the selector's maximum pick count.
         */
        public final int maxCount = 3;

        public MediaAdapter() {
            // A resource URI for the upload_image drawable of this package, drawn in the add slot.
            this.placeholderUri
                    = "android.resource://"
                    + getHostActivity().getApplication().getPackageName()
                    + "/drawable/upload_image";

        }

        public void setMediaList(ArrayList<LocalMedia> mediaList) {
            this.mediaList = mediaList;
        }

        @Override
        public int getItemCount() {
            // With n picked images there are n+1 cells while n is below 3: 0 gives 1 cell, 2 gives
            // 3. At n = 3 the count stays 3, so the add slot disappears.
            int count = ListUtils2.size(mediaList);
            return count < maxCount ? count + 1 : maxCount;
        }

        @NonNull
        @Override
        public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return MediaViewHolder.create(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull MediaViewHolder holder, int position) {

            // The add slot is the position just past the list, and a null item there is drawn as
            // the placeholder with no delete button.
            LocalMedia local = ListUtils2.get(mediaList, position);

            if(null == local) {

                MediaViewHolder.getDeleteButton(holder).setVisibility(View.GONE);

                ImageLoader2.load(
                        MediaViewHolder.getImage(holder),
                        placeholderUri);
            } else {

                MediaViewHolder.getDeleteButton(holder).setVisibility(View.VISIBLE);

                ImageLoader2.load(
                        MediaViewHolder.getImage(holder),
                        local.getAvailablePath());
            }
        }

        public void onImageClick(int position) {

            // A position inside the list is an existing image, so it is previewed starting at that
            // image instead of opening the gallery.
            if(position < ListUtils2.size(mediaList)) {

                PictureSelector.create(getHostActivity())
                        .openPreview()
                        .setImageEngine(PictureImageEngine.get())
                        .startActivityPreview(position, false, mediaList);

            } else {

                // Android 13 (TIRAMISU) and later use READ_MEDIA_IMAGES; older releases use
                // READ_EXTERNAL_STORAGE.
                String[] selectImagesPerms =
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                        new String[]{Manifest.permission.READ_MEDIA_IMAGES} :
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

                if(!EasyPermissions.hasPermissions(getHostActivity(), selectImagesPerms)) {

                    // Request code 402 matches the @AfterPermissionGranted method, which retries
                    // this click once the user grants it.
                    EasyPermissions.requestPermissions(
                            getHostActivity(),
                            getString(R.string.app_photo_permission_denied_tip),
                            402,
                            selectImagesPerms);

                    return;
                }

                // The current list is passed as selected data, so earlier picks stay checked and
                // count toward the limit of three.
                PictureSelector
                        .create(getHostActivity())
                        .openGallery(SelectMimeType.ofImage())
                        .setImageEngine(PictureImageEngine.get())

                        .setMaxSelectNum(maxCount)
                        .setSelectedData(mediaList)

                        .setSandboxFileEngine(new UriToFileTransformEngine() {
                            @Override
                            public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
                                // Copies the file into the app sandbox and reports the copy's path
                                // under the source path as key.
                                call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
                            }
                        })

                        .setCompressEngine(new CompressFileEngine() {
                            @Override
                            public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener callback) {
                                // Each result is reported under its source key so the selector can
                                // match it. A failed compression reports null for that key instead
                                // of a path.
                                ImageCompressor.with(context).load(source).ignoreBy(100).setCompressListener(new CompressListener() {
                                    @Override
                                    public void onError(String onlyKey, Throwable e) {
                                        if (callback != null) {
                                            callback.onCallback(onlyKey, null);
                                        }
                                    }

                                    @Override
                                    public void onSuccess(String onlyKey, File compressFile) {
                                        if (callback != null) {
                                            callback.onCallback(onlyKey, compressFile.getAbsolutePath());
                                        }
                                    }

                                    @Override
                                    public void onStart() {
                                    }
                                }).launch();
                            }
                        })

                        .forResult(mediaResultCallback);
            }
        }

        /**
         * Only item positions have a visible delete button, so the add slot is not removed here.
         * From a full list the add slot comes back at the end.
         */
        public void removeItem(int position) {
            // Example: with three images there are three cells and no add slot. Removing one
            // leaves two images plus the add slot at index 2, so that cell is announced as
            // inserted. Starting from two images, only the removal is needed.
            mediaList.remove(position);
            notifyItemRemoved(position);
            if (mediaList.size() == maxCount - 1) {
                notifyItemInserted(maxCount - 1);
            }
        }



    }

    /**
     * A static holder, so it keeps no reference to the activity. Clicks reach the adapter through
     * getBindingAdapter, and close() drops both listeners.
     */
    public static class MediaViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, AutoCloseable {

        public ScaleFrameLayout container;
        public AppCompatImageView image;
        public AppCompatImageView deleteButton;

        public MediaViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.frame_layout);
            // The container and the delete button share this listener, and onClick tells them
            // apart by view id.
            container.setOnClickListener(this);

            image = itemView.findViewById(R.id.iv_img);

            deleteButton = itemView.findViewById(R.id.iv_delete_img);
            deleteButton.setOnClickListener(this);
        }

        public static AppCompatImageView getImage(MediaViewHolder holder) {
            return holder.image;
        }

        public static MediaViewHolder create(ViewGroup parent) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_select_apply_sale_image, parent, false);
            return new MediaViewHolder(itemView);
        }

        public static AppCompatImageView getDeleteButton(MediaViewHolder holder) {
            return holder.deleteButton;
        }

        @Override
        public void close() {

            if(null != container) {
                container.setOnClickListener(null);
                container = null;
            }

            image = null;

            if(null != deleteButton) {
                deleteButton.setOnClickListener(null);
                deleteButton = null;
            }
        }

        @Override
        public void onClick(View v) {

            int id = v.getId();

            // The cast relies on this holder only ever being created by MediaAdapter.
            MediaAdapter bindingAdapter = (MediaAdapter) getBindingAdapter();
            // With no bound adapter, for example after the holder is detached, or no position, as
            // while its removal is pending, the click is ignored.
            if(null == bindingAdapter || getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;

            if(R.id.frame_layout == id) {
                bindingAdapter.onImageClick(getBindingAdapterPosition());
            } else
            if(R.id.iv_delete_img == id) {
                bindingAdapter.removeItem(getBindingAdapterPosition());
            }

        }

    }

    /**
     * Its constructor calls setContentView, so an instance must exist before any of its fields are
     * used. onCreate creates it only after the orderId check.
     */
    public class ApplyViews implements AutoCloseable, View.OnClickListener {

        public CommonTitleBar titleBar;
        public AppCompatTextView orderNumberText;
        public AppCompatEditText remarkInput;
        public RecyclerView recyclerView;
        public AppCompatTextView submitButton;

        public ApplyViews(Activity activity) {

            activity.setContentView(R.layout.activity_shop_life_after_sale_apply);

            this.titleBar = activity.findViewById(R.id.title_bar);
            this.orderNumberText = activity.findViewById(R.id.order_no_text);
            this.remarkInput = activity.findViewById(R.id.remark_input);
            this.recyclerView = activity.findViewById(R.id.recycler_view);

            this.submitButton = activity.findViewById(R.id.go_submit_button);
            this.submitButton.setOnClickListener(this);
        }

        @Override
        public void close() {

            this.titleBar = null;
            this.orderNumberText = null;
            this.remarkInput = null;
            this.recyclerView = null;

            if(null != submitButton) {
                submitButton.setOnClickListener(null);
                submitButton = null;
            }
        }

        @Override
        public void onClick(View v) {

            int id = v.getId();

            // Only the submit button has this listener, so no other id reaches here.
            if(R.id.go_submit_button == id) {
                submitApply();
            }
        }

    }

}
