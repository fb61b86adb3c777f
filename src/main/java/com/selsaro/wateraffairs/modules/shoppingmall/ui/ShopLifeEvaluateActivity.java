/*
 * Lets the user rate and review the product of one order, attach up to three photos and send the
 * review. onCreate reads the order id and type from the Intent and closes at once when the id is
 * empty. Otherwise it asks ShopLifeEvaluateViewModel to load the product into commentData, whose
 * observer shows the picture and name and closes the screen on error. Photos sit in a three-column
 * grid whose last cell is an add slot; it asks for the image permission and opens the
 * PictureSelector gallery, whose result replaces the adapter's list. submit passes the text, star
 * grade and photos to the view model; a successful submitResult posts a ToggleState for the order
 * and finishes.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.selsaro.wateraffairs.modules.shoppingmall.model.CommentOriginalModel;
import com.selsaro.wateraffairs.modules.shoppingmall.vm.ShopLifeEvaluateViewModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.umeng.analytics.MobclickAgent;
import com.willy.ratingbar.ScaleRatingBar;

import glong.libs.util.EventLiveData;
import glong.libs.widget.CommonTitleBar;
import glong.libs.widget.ScaleFrameLayout;

import java.io.File;
import java.util.ArrayList;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import unnamed.CompressHelper;
import unnamed.CompressListener;
import unnamed.EventBusHelper;
import unnamed.ImageEngines;
import unnamed.ImageLoader2;
import unnamed.ListUtils2;
import unnamed.StringUtils;
import unnamed.ToggleState;

public class ShopLifeEvaluateActivity extends BaseActivity {

    /**
     * Required: an empty value ends onCreate before any view or view model is created.
     */
    private String orderId;
    /**
     * Read from the "shopType" extra; in submit only "shop" and "pin" send an analytics event, and
     * any other value sends none.
     */
    private String orderType;
    private ShopLifeEvaluateViewModel viewModel;
    private EvaluateViews views;
    private ImageAdapter imageAdapter;


    /**
     * The order type is stored under the key "shopType", which onCreate reads back into orderType.
     */
    public static void start(Context context, String orderId, String orderType) {
        Intent starter = new Intent(context, ShopLifeEvaluateActivity.class);
        starter.putExtra("orderId", orderId);
        starter.putExtra("shopType", orderType);
        context.startActivity(starter);
    }

    /**
     * Inner class, so its click handler can call the activity's submit; building it is what sets
     * the activity's layout.
     */
    private class EvaluateViews implements AutoCloseable, View.OnClickListener {

        private CommonTitleBar titleBar;
        private AppCompatImageView imageView;
        private AppCompatTextView productNameText;
        private ScaleRatingBar ratingBar;
        private AppCompatEditText editText;
        private AppCompatTextView countText;
        private RecyclerView recyclerView;
        private AppCompatTextView submitButton;

        private EvaluateViews(Activity activity) {
            // The layout must be set before the lookups below, or every findViewById would return
            // null.
            activity.setContentView(R.layout.activity_shop_life_evaluate);
            this.titleBar = activity.findViewById(R.id.common_title_bar);
            this.imageView = activity.findViewById(R.id.product_image);
            this.productNameText = activity.findViewById(R.id.name_text);
            this.ratingBar = activity.findViewById(R.id.rating_bar);
            this.editText = activity.findViewById(R.id.edit_text);
            this.countText = activity.findViewById(R.id.count_text);
            this.recyclerView = activity.findViewById(R.id.recyclerview);
            this.submitButton = activity.findViewById(R.id.submit_button);
            this.submitButton.setOnClickListener(this);
        }

        @Override
        public void close() {
            this.titleBar = null;
            this.imageView = null;
            this.productNameText = null;
            this.ratingBar = null;
            this.editText = null;
            this.countText = null;
            this.recyclerView = null;
            if (null != this.submitButton) {
                this.submitButton.setOnClickListener(null);
                this.submitButton = null;
            }
        }

        /**
         * Only the submit button has this listener, so any other id is ignored.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.submit_button == id) {
                submit();
            }
        }
    }

    /**
     * One grid cell, holding either a chosen photo with a delete button or the add slot; being
     * static, it reaches its adapter through getBindingAdapter.
     */
    private static class ImageViewHolder extends RecyclerView.ViewHolder implements AutoCloseable, View.OnClickListener {

        private ScaleFrameLayout addButton;
        private AppCompatImageView imageView;
        private AppCompatImageView deleteButton;

        private ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            this.addButton = itemView.findViewById(R.id.add_button);
            this.addButton.setOnClickListener(this);
            this.imageView = itemView.findViewById(R.id.image_view);
            this.deleteButton = itemView.findViewById(R.id.delete_button);
            this.deleteButton.setOnClickListener(this);
        }

        @Override
        public void close() {
            if (null != this.addButton) {
                this.addButton.setOnClickListener(null);
                this.addButton = null;
            }
            this.imageView = null;
            if (null != this.deleteButton) {
                this.deleteButton.setOnClickListener(null);
                this.deleteButton = null;
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // getBindingAdapter() is null while the holder is not bound, and the position is
            // NO_POSITION while its removal is pending, so such clicks are ignored.
            ImageAdapter adapter = (ImageAdapter) getBindingAdapter();
            if (null == adapter || getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // The adapter decides by position whether this cell previews a chosen photo or opens
            // the gallery.
            if (R.id.add_button == id) {
                adapter.openPreviewOrGallery(getBindingAdapterPosition());
            } else if (R.id.delete_button == id) {
                adapter.removeAt(getBindingAdapterPosition());
            }
        }

        private static ImageViewHolder create(ViewGroup container) {
            return inflate(container);
        }

        private static ImageViewHolder inflate(ViewGroup container) {
            return new ImageViewHolder(LayoutInflater.from(container.getContext()).inflate(R.layout.item_evaluate_image, container, false));
        }
    }

    /**
     * media stays null until the first gallery result; the grid shows the chosen photos plus a
     * trailing add slot while fewer than maxCount are chosen.
     */
    private class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {

        private final int maxCount = 3;
        private final String placeholderUri;
        private ArrayList<LocalMedia> media;

        private ImageAdapter() {
            // An android.resource URI naming the upload_image drawable, so ImageLoader2 loads the
            // placeholder the same way as a photo path.
            this.placeholderUri = "android.resource://" + getHostActivity().getApplication().getPackageName() + "/drawable/upload_image";
        }

        @Override
        public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
            LocalMedia localMedia = ListUtils2.getItem(this.media, position);
            // A position with no chosen photo is the add slot, so it gets the placeholder and no
            // delete button.
            if (null == localMedia) {
                holder.deleteButton.setVisibility(View.GONE);
                ImageLoader2.loadImage(holder.imageView, this.placeholderUri);
            } else {
                holder.deleteButton.setVisibility(View.VISIBLE);
                ImageLoader2.loadImage(holder.imageView, localMedia.getAvailablePath());
            }
        }

        /**
         * A position below the number of chosen photos previews them starting from that photo; any
         * other position is the add slot. Example: with 2 chosen, positions 0 and 1 preview and
         * position 2 opens the gallery.
         */
        private void openPreviewOrGallery(int position) {
            if (position < ListUtils2.size(this.media)) {
                PictureSelector.create(getHostActivity())
                        .openPreview()
                        .setImageEngine(ImageEngines.create())
                        .startActivityPreview(position, false, this.media);
            } else {
                String[] permissions;
                // Android 13 (TIRAMISU) and later use READ_MEDIA_IMAGES; older versions use
                // READ_EXTERNAL_STORAGE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
                } else {
                    permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                }
                boolean hasPermission = EasyPermissions.hasPermissions(getHostActivity(), permissions);
                if (!hasPermission) {
                    // Request code 302 matches @AfterPermissionGranted(302), so once the user
                    // grants it afterPermissionGranted calls back into this method.
                    EasyPermissions.requestPermissions(getHostActivity(), getString(R.string.check_permission), 302, permissions);
                } else {
                    // The current choices are passed in as selected data, and mediaCallback later
                    // replaces media with the whole returned list instead of appending to it.
                    PictureSelector.create(getHostActivity())
                            .openGallery(SelectMimeType.ofImage())
                            .setImageEngine(ImageEngines.create())
                            .setMaxSelectNum(this.maxCount)
                            .setSelectedData(this.media)
                            .setSandboxFileEngine(new UriToFileTransformEngine() {

                                @Override
                                public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
                                    // Copies each picked file into the app sandbox and reports the
                                    // source path paired with its sandbox copy.
                                    call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
                                }
                            })
                            .setCompressEngine(new CompressFileEngine() {
                                @Override
                                public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener callback) {
                                    // Each source is reported with the path of its compressed file
                                    // on success, or with null if compression fails.
                                    CompressHelper.with(context).load(source).setQuality(100).setListener(new CompressListener() {
                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onSuccess(String source, File compressFile) {
                                            if (callback != null) {
                                                callback.onCallback(source, compressFile.getAbsolutePath());
                                            }
                                        }

                                        @Override
                                        public void onError(String source, Throwable e) {
                                            if (callback != null) {
                                                callback.onCallback(source, null);
                                            }
                                        }
                                    }).launch();
                                }
                            })
                            .forResult(mediaCallback);
                }
            }
        }

        /**
         * Removes one chosen image. With 3 chosen, the count stays 3 because the add slot comes
         * back at the end.
         */
        private void removeAt(int position) {
            this.media.remove(position);
            notifyItemRemoved(position);
            // Only when the list was full does the add slot come back; otherwise it already
            // existed and moves up together with the removal. Example: 2 chosen (3 cells), remove
            // one, 1 chosen (2 cells), and the removal alone matches the new count.
            if (this.media.size() == this.maxCount - 1) {
                notifyItemInserted(this.maxCount - 1);
            }
        }

        @NonNull
        @Override
        public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return ImageViewHolder.create(parent);
        }

        @Override
        public int getItemCount() {
            // one extra slot for the add button until the limit is reached
            int size = ListUtils2.size(this.media);
            if (size < this.maxCount) {
                return size + 1;
            } else {
                return maxCount;
            }
        }
    }

    /**
     * A result replaces the adapter's list outright and redraws every cell, since the cell count
     * may change; a cancel keeps the current choices.
     */
    private final OnResultCallbackListener<LocalMedia> mediaCallback = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            imageAdapter.media = result;
            imageAdapter.notifyDataSetChanged();
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * submit reads the loaded product from here, so it does nothing until loading has succeeded.
     */
    private final EventLiveData<CommentOriginalModel> commentData = new EventLiveData<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Both flags are assigned before super.onCreate, so they are already set while it runs.
        this.bindViewsEnabled = false;
        this.immersionBarEnabled = false;
        super.onCreate(savedInstanceState);
        this.orderId = getIntent().getStringExtra("orderId");
        this.orderType = getIntent().getStringExtra("shopType");
        // Returning here leaves views, viewModel and imageAdapter null.
        if (TextUtils.isEmpty(this.orderId)) {
            showDebugToast("orderId为空");
            finish();
            return;
        }
        this.views = new EvaluateViews(this);
        setStatusBarForView(views.titleBar, true);
        this.viewModel = getViewModel(ShopLifeEvaluateViewModel.class);
        observeModel(this.viewModel);
        this.imageAdapter = new ImageAdapter();
        // Three columns match maxCount, so all cells, add slot included, fit on one row.
        GridLayoutManager layoutManager = new GridLayoutManager(getHostActivity(), 3, RecyclerView.VERTICAL, false);
        this.views.recyclerView.setLayoutManager(layoutManager);
        this.views.recyclerView.setAdapter(this.imageAdapter);
        this.views.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only shows the current length against 150, e.g. "42/150".
                views.countText.setText(s.length() + "/150");
            }
        });
        // Both observers are tied to this activity's lifecycle.
        this.submitResult.observe(this, event -> onSubmitResult(event));
        this.commentData.observe(this, event -> onCommentResult(event));
        this.viewModel.loadComment(this.orderId, this.commentData);
    }

    private void showOriginal(CommentOriginalModel data) {
        ImageLoader2.displayImage(this.views.imageView, data.getPicture());
        this.views.productNameText.setText(data.getProductName());
        // Every time the product shows, the stars reset to 5, which is the grade submit sends
        // unless the user changes it.
        this.views.ratingBar.setRating(5);
    }

    /**
     * Blank text, after trimming, gets a prompt toast. The grade is the rating cast to int, so 4.5
     * stars send 4, and media is still null when no photo was chosen.
     */
    private void submit() {
        String comment = StringUtils.getTrimmedText(this.views.editText);
        if (TextUtils.isEmpty(comment)) {
            showShortToast(getString(R.string.let_talk_about_the_useing_feeling));
            return;
        }
        CommentOriginalModel data = this.commentData.getData();
        if (null == data) {
            return;
        }
        int grade = (int) this.views.ratingBar.getRating();
        this.viewModel.submitComment(data, this.orderId, comment, grade, this.imageAdapter.media, this.submitResult);
        //打点
        if("shop".equals(orderType)){
            MobclickAgent.onEvent(getHostActivity(), "4150", "发布评价");
        }else if("pin".equals(orderType)){
            MobclickAgent.onEvent(getHostActivity(), "4152", "发布评价");
        }
    }

    private final EventLiveData<Boolean> submitResult = new EventLiveData<>();

    private void onSubmitResult(EventLiveData.EventData<Boolean> event) {
        String tips = event.getParam(0);
        // Parameter 0 is the message shown on failure; on success the order id must parse as an
        // int for the ToggleState event.
        if (event.getData()) {
            showShortToast(getString(R.string.evaluate_success));
            EventBusHelper.getDefault().post(new ToggleState(true, Integer.parseInt(this.orderId)));
            finish();
        } else {
            showShortToast(tips);
        }
    }

    @AfterPermissionGranted(302)
    private void afterPermissionGranted() {
        // 3 is never below the number of chosen photos (at most three), so this always takes the
        // permission-and-gallery branch.
        this.imageAdapter.openPreviewOrGallery(3);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing results to EasyPermissions is what lets it invoke the method marked
        // @AfterPermissionGranted(302).
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void onCommentResult(EventLiveData.EventData<CommentOriginalModel> event) {
        String tips = event.getParam(0);
        // Without product data there is nothing to rate, so either error shows its message and
        // closes the screen; other event types are ignored.
        switch (event.getType()) {
            case ERROR_NETWORK:
            case ERROR_CONTENT:
                showShortToast(tips);
                finish();
                break;
            case REFRESH:
                showOriginal(event.getData());
                break;
        }
    }
}
