/*
 * Runs the personal info page. It shows the user's nickname, gender, phone and avatar from
 * UserInfoViewModel and lets the user change them. A static weak reference to the live instance
 * lets other code reach its view model through getViewModel without keeping the activity alive.
 * The avatar flow goes from a photo dialog to either the camera or the gallery. Each path first
 * checks runtime permission and retries from onRequestPermissionsResult once it is granted;
 * onActivityResult then decodes the bitmap and hands it to the view model for upload. The camera's
 * target file is kept in the saved instance state so a recreated activity can still read the
 * photo.
 */
package com.selsaro.wateraffairs.modules.mine.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.jxccp.ui.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.entity.LoginInfoModel;
import com.selsaro.wateraffairs.modules.common.widget.dialog.SelectPhotoDialog;
import com.selsaro.wateraffairs.modules.common.widget.dialog.WheelSingleSelectDialog;
import com.selsaro.wateraffairs.modules.mine.vm.UserInfoViewModel;

import glong.libs.util.EventLiveData;
import glong.libs.util.Logger;
import glong.libs.widget.CommonTitleBar;
import glong.libs.widget.RequestPermissionTipsDialog;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.AndroidUtils;
import unnamed.ImageLoader2;
import unnamed.PermissionUtils;
import unnamed.StringUtils;

/**
 * 个人信息页面。
 *
 */
public class UserInfoActivity extends BaseActivity {

    /**
     * Weak, so this static field does not keep a finished activity in memory; it is set in
     * onCreate and cleared in onDestroy.
     */
    private static WeakReference<UserInfoActivity> activityRef;

    public static void start(Activity hostActivity) {
        Intent intent = new Intent(hostActivity, UserInfoActivity.class);
        hostActivity.startActivity(intent);
    }

    private UserInfoViewModel viewModel;

    /**
     * Returns null if no instance has been created, if the reference was cleared in onDestroy, or
     * if the activity has been garbage collected.
     */
    public static UserInfoViewModel getViewModel() {
        if (activityRef != null) {
            UserInfoActivity activity = activityRef.get();
            if (activity != null) {
                return activity.viewModel;
            }
        }

        return null;
    }

    private UserInfoViewHolder views;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        bindViewsEnabled = false;
        immersionBarEnabled = false;
        super.onCreate(savedInstanceState);
        // photoFile is restored before anything else uses it, so a camera result that arrives
        // after the activity was recreated still finds the file the camera wrote to.
        activityRef = new WeakReference<>(this);
        if (savedInstanceState != null) {
            String photoPath = savedInstanceState.getString("photoFile");
            if (photoPath != null) {
                photoFile = new File(photoPath);
            }
        }
        // The holder also sets the content view, so it must be built before setStatusBarForView
        // reads its title bar.
        views = new UserInfoViewHolder(this);
        setStatusBarForView(views.titleBar, true);

        viewModel = getViewModel(UserInfoViewModel.class);
        observeModel(viewModel);

        viewModel.userInfoLiveData.observe(this, (e) -> handleUserInfoState(e));
    }

    @Override
    public void onStart() {
        super.onStart();

        // Refreshing on every start, not only on create, reloads the info when the user comes back
        // from the edit pages opened here.
        viewModel.refreshUserInfo();
    }

    /**
     * Both error types show param 0 as a toast. REFRESH has no break, so after its success toast
     * it falls into DEFAULT and also shows the data; DEFAULT alone shows the data without a toast.
     */
    private void handleUserInfoState(EventLiveData.EventData<LoginInfoModel> e) {
        switch (e.getType()) {
            case ERROR_NETWORK:
            case ERROR_CONTENT:
                String errorMessage = (String)e.getParam(0);
                showShortToast(errorMessage);
                break;

            case REFRESH:
                showShortToast(this.getString(R.string.tips_info_refresh_successfully));

            case DEFAULT:
                LoginInfoModel model = e.getData();
                showUserInfo(model);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Clears the shared reference only if it still points at this instance, so an old instance
        // destroyed after a new one was created does not wipe the new one's reference.
        if (activityRef != null && this == activityRef.get()) {
            activityRef = null;
        }

        super.onDestroy();
    }

    private void showPhotoDialog() {
        // Both dialogs are built on the first tap and reused afterwards; their callbacks route
        // back to onPhotoTypeChosen and onGenderSelected.
        if (photoDialog == null) {
            photoDialog = SelectPhotoDialog.show(this, (e) -> onPhotoTypeChosen(e));
        } else {
            photoDialog.show();
        }
    }

    private void showGenderDialog() {
        if (genderDialog == null) {
            // Position 0 is 女 and position 1 is 男; the selected string itself, not its position,
            // is sent to the view model.
            List<String> values = new ArrayList<>();
            values.add("女");
            values.add("男");
            genderDialog = WheelSingleSelectDialog.showDialog(this, values, "", (dialog, item, position) -> onGenderSelected(dialog, item, position));
        } else {
            genderDialog.show();
        }
    }

    private SelectPhotoDialog photoDialog;
    private WheelSingleSelectDialog genderDialog;
    private RequestPermissionTipsDialog permissionDialog;

    private void onGenderSelected(WheelSingleSelectDialog dialog, Object item, int pos) {

        // The label changes at once, without waiting for the server; any later user info event
        // redraws it through showUserInfo.
        views.genderText.setText(item.toString());
        viewModel.updateGender(item.toString());
    }

    private void onPhotoTypeChosen(SelectPhotoDialog.ChoosePhotoType e) {
        // Any type other than CAMERA opens the gallery.
        if (e == SelectPhotoDialog.ChoosePhotoType.CAMERA) {
            takePhoto();
        } else {
            pickPhoto();
        }
    }


    private void takePhoto() {
        // 调取相机
        String[] permissions = new String[] {Manifest.permission.CAMERA};
        // Below M, permissions are granted at install time, so the check only runs from M up.
        // Without permission, a tips dialog explains the request, code 201 is requested and the
        // method returns; onRequestPermissionsResult calls takePhoto again once the permission is
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.checkPermissions(this, permissions)) {
                if (permissionDialog == null) {
                    permissionDialog = new RequestPermissionTipsDialog(this);
                }
                permissionDialog.showTips(R.string.tips_request_permission_title_camera,
                        R.string.tips_request_permission_content_camera_personal,
                        null);
                requestPermissions(permissions, 201);
                return;
            }
        }
        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Creates a fresh timestamped file in the app's img directory and stores it in photoFile
        // so the 102 result can decode it.
        photoFile = new File(AndroidUtils.getStorageDir(this, "img"), newPhotoFileName());
        Uri uri = Uri.fromFile(photoFile);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            uri = FileProvider.getUriForFile(getApplicationContext(), "com.selsaro.wateraffairs.fileProvider", photoFile);
            takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }

        takeIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 表明目标应用读这个uri
        takeIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION); // 表明目标应用写这个uri
        startActivityForResult(takeIntent, 102);
    }

    private void pickPhoto() {
        String[] permissions;
        // From TIRAMISU, reading images needs READ_MEDIA_IMAGES instead of READ_EXTERNAL_STORAGE;
        // the same version split chooses ACTION_PICK_IMAGES over ACTION_PICK below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[] {Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            permissions = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE};
        }

        // 调取相册
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.checkPermissions(this, permissions)) {
                if (permissionDialog == null) {
                    permissionDialog = new RequestPermissionTipsDialog(this);
                }
                permissionDialog.showTips(R.string.tips_request_permission_title_storage,
                        R.string.tips_request_permission_content_storage_personal,
                        null);
                // Code 202 ties this request to the pickPhoto retry branch in
                // onRequestPermissionsResult.
                requestPermissions(permissions, 202);
                return;
            }
        }

        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
        } else {
            intent = new Intent(Intent.ACTION_PICK);
        }
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 101);
    }

    private File photoFile;

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only the path is saved; on recreation, onCreate rebuilds photoFile from it.
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getAbsolutePath());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        switch (requestCode) {
            case 101:
                // 101 is the gallery pick: the picked URI is read into a bitmap, a JPEG copy is
                // written to the img directory and the bitmap is uploaded. An IOException from
                // reading or saving is logged and shown as a system error toast.
                if (data != null) {
                    Uri uri = data.getData();
                    try {
                        Bitmap photo = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                        // 保存到文件中
                        File imgFile = new File(AndroidUtils.getStorageDir(getHostActivity(), "img"), newPhotoFileName());
                        AndroidUtils.saveBitmapAsJpeg(imgFile, photo);
                        onPhotoLoaded(photo, imgFile.getAbsolutePath());
                    } catch (IOException e) {
                        Logger.errorWithThrowable(tag, e);
                        showShortToast(getString(R.string.tips_system_error));
                    }
                }
                return;
            case 102: {
                // 102 is the camera: decodeFile returns null if the file is missing or cannot be
                // decoded, and onPhotoLoaded turns that into an error toast instead of an upload.
                Bitmap photo = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
                onPhotoLoaded(photo, photoFile.getAbsolutePath());
                return;
            }
            case 103: {
                // 103 decodes the path parsed from ImageCutterActivity's result and uploads it;
                // its break, like the one for 104, leads to the shared decode of photoFile and the
                // upload after the switch.
                String path = ImageCutterActivity.parseResultPath(resultCode, data);
                Bitmap photo = BitmapFactory.decodeFile(path);
                viewModel.uploadAvatar(photo);
                break;
            }
            case 104:
                break;
            default:
                return;
        }
        // Only 103 and 104 reach this point; every other code returns inside the switch.
        Bitmap photo = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
        viewModel.uploadAvatar(photo);

    }

    //photo：上传得图片  path:存本地得地址
    private void onPhotoLoaded(Bitmap photo, String path) {
        // A null bitmap means decoding failed, so nothing is uploaded.
        if (photo != null) {
            viewModel.uploadAvatar(photo);
        } else {
            showShortToast(getString(R.string.tips_system_error));
        }
    }

    // 更新个人信息到界面
    private void showUserInfo(LoginInfoModel model) {
        // The fallback name is the mobile number passed through StringUtils.maskMiddle; it is
        // shown only when the nickname is null or empty.
        String nickname = model.getMobile();
        nickname = StringUtils.maskMiddle(nickname);
        if (TextUtils.isEmpty(model.getNickname())) {
            views.nicknameText.setText(nickname);
        } else {
            views.nicknameText.setText(model.getNickname());
        }

        // 男 女
        views.genderText.setText(model.getGender());

        views.phoneText.setText(StringUtils.maskMiddle(nickname));

        String avatarUrl = model.getAvatar();
        // With no avatar URL the image view keeps whatever it showed before; when a URL exists,
        // male_head_default is handed to the loader with it.
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader2.load(views.avatarView, avatarUrl, R.drawable.male_head_default);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                            @NonNull String[] permissions,
                                            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The tips dialog is dismissed for every result, granted or not; only a full grant retries
        // the action that asked, and a denial simply ends the flow.
        if (permissionDialog != null) {
            permissionDialog.dismissTips();
        }

        if (201 == requestCode) {
            if (PermissionUtils.allGranted(grantResults)) {
                takePhoto();
            }
        } else if (202 == requestCode) {
            if (PermissionUtils.allGranted(grantResults)) {
                pickPhoto();
            }
        }
    }

    /**
     * Names come from the millisecond clock; for example, a time of 12345 gives 12345.jpg.
     */
    private String newPhotoFileName() {
        return System.currentTimeMillis() + ".jpg";
    }

    // 修改昵称
    private void openModifyUserName() {
        ModifyUserNameActivity.start(this);
    }

    // 修改手机号
    public void openModifyPhone() {
        ModifyPhoneActivity.start(this);
    }

    // 修改密码
    public void openModifyPassword() {
        ModifyPwdActivity.start(this);
    }

    /**
     * Looks up each row and uses this holder as the shared click listener for every clickable row.
     */
    class UserInfoViewHolder implements View.OnClickListener, AutoCloseable {
        CommonTitleBar titleBar;
        LinearLayout avatarLayout;
        ImageView avatarView;
        LinearLayout nicknameLayout;
        TextView nicknameText;
        LinearLayout genderLayout;
        TextView genderText;
        LinearLayout phoneLayout;
        TextView phoneText;
        LinearLayout passwordLayout;

        public UserInfoViewHolder(Activity rootView) {
            // Because the content view is set here, the holder must exist before the activity
            // looks up any view.
            rootView.setContentView(R.layout.user_info_activity);
            titleBar = rootView.findViewById(R.id.title_bar);

            avatarLayout = rootView.findViewById(R.id.avatar_layout);
            avatarLayout.setOnClickListener(this);
            avatarView = rootView.findViewById(R.id.avatar_img);

            nicknameLayout = rootView.findViewById(R.id.nickname_layout);
            nicknameLayout.setOnClickListener(this);
            nicknameText = rootView.findViewById(R.id.nickname_text);

            genderLayout = rootView.findViewById(R.id.gender_layout);
            genderLayout.setOnClickListener(this);
            genderText = rootView.findViewById(R.id.gender_text);

            phoneLayout = rootView.findViewById(R.id.phone_layout);
            phoneLayout.setOnClickListener(this);
            phoneText = rootView.findViewById(R.id.phone_text);

            passwordLayout = rootView.findViewById(R.id.password_layout);
            passwordLayout.setOnClickListener(this);
        }

        /**
         * Removes the listener from each clickable row and drops every view reference.
         */
        @Override
        public void close() {
            if (titleBar != null) {
                titleBar = null;
            }

            if (avatarLayout != null) {
                avatarLayout.setOnClickListener(null);
                avatarLayout = null;
            }
            if (avatarView != null) {
                avatarView = null;
            }

            if (nicknameLayout != null) {
                nicknameLayout.setOnClickListener(null);
                nicknameLayout = null;
            }
            if (nicknameText != null) {
                nicknameText = null;
            }

            if (genderLayout != null) {
                genderLayout.setOnClickListener(null);
                genderLayout = null;
            }
            if (genderText != null) {
                genderText = null;
            }

            if (phoneLayout != null) {
                phoneLayout.setOnClickListener(null);
                phoneLayout = null;
            }
            if (phoneText != null) {
                phoneText = null;
            }

            if (passwordLayout != null) {
                passwordLayout.setOnClickListener(null);
                passwordLayout = null;
            }
        }


        @Override
        public void onClick(View v) {
            // A click from a view whose id is not listed does nothing.
            int vId = v.getId();
            if (R.id.avatar_layout == vId) {
                showPhotoDialog();
            } else if (R.id.nickname_layout == vId) {
                openModifyUserName();
            } else if (R.id.gender_layout == vId) {
                showGenderDialog();
            } else if (R.id.phone_layout == vId) {
                openModifyPhone();
            } else if (R.id.password_layout == vId) {
                openModifyPassword();
            }
        }
    }
}
