/*
 * Shows a top-anchored tip dialog explaining a permission request alongside the system prompt, and
 * reports the combined grant result to a listener. Construction binds to an Activity or a
 * Fragment. It keeps the context weakly, registers a lifecycle observer and, when given a
 * listener, registers a multiple-permission launcher. The launcher's callback dismisses the tip
 * and reports whether every permission was granted. requestPermissionsWithTips reports true at
 * once when all permissions are already held; otherwise it launches the request (when a launcher
 * exists) and shows the tip. On ON_DESTROY the observer dismisses a showing tip, unregisters
 * itself and clears the launcher, listener and tag.
 */
package glong.libs.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import glong.libs.R;
import glong.libs.util.Logger;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 权限请求器
 * 在权限申请前显示当前权限用意提示弹窗
 */
public class RequestPermissionTipsDialog {
    /**
     * result is true when every requested permission is granted, either at once because they are
     * already held or after the system prompt.
     */
    public interface PermissionResultListener{
        void onResult(RequestPermissionTipsDialog dialog, boolean result);
    }

    /**
     * Static, so it holds no reference to the requester, only the context it was built with.
     */
    public static class PermissionTipsDialog extends Dialog{

        public class DialogViews{
            public View rootView;
            public AppCompatTextView titleView;
            public AppCompatTextView contentView;
            public DialogViews(View container){
                this.rootView = container;

                this.titleView = container.findViewById(R.id.tv_title);
                this.contentView = container.findViewById(R.id.tv_content);
            }

            public DialogViews(LayoutInflater inflater, ViewGroup viewGroup){
                // Inflated with a null parent, so the XML root's layout_ attributes are not
                // applied. The window parameters in onCreate set the size instead.
                this(inflater.inflate(R.layout.dialog_request_permission_tip, viewGroup, false));
            }
        }

        public DialogViews views;
        /**
         * Texts set before onCreate, when no views exist yet, are kept here and applied once the
         * dialog is created.
         */
        public String titleText;
        public String contentText;

        public PermissionTipsDialog(@NonNull Context context) {
            super(context);
        }

        public void setTexts(String titleText, String contentText){
            this.titleText = titleText;
            this.contentText = contentText;

            // Views exist only after onCreate, which Dialog runs on the first show() or create().
            // Before that, the texts are only stored.
            if(null != this.views){
                this.views.titleView.setText(titleText);
                this.views.contentView.setText(contentText);
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            this.views = new DialogViews(inflater, null);
            setContentView(views.rootView);

            final Window dialogWindow = getWindow();
            // Top-left gravity with zero offsets, full width and wrap-content height makes the tip
            // a full-width band at the top of the screen.
            dialogWindow.setGravity(Gravity.START | Gravity.TOP);
            final WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.x = 0;
            params.y = 0;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            // A transparent background and zero dim leave the content behind the tip visible and
            // undimmed.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            dialogWindow.setDimAmount(0.0f);

            // An empty text keeps whatever the layout defines.
            if(!TextUtils.isEmpty(titleText)){
                views.titleView.setText(titleText);
            }
            if(!TextUtils.isEmpty(contentText)){
                views.contentView.setText(contentText);
            }
        }
    }

    /**
     * Created lazily on the first request and reused for later ones. ON_DESTROY clears it only if
     * it was showing.
     */
    public PermissionTipsDialog tipsDialog;
    /**
     * Replaced on every request and cleared on ON_DESTROY. Listeners can read it through the
     * requester passed to onResult.
     */
    public Object requestTag;

    /**
     * Weak, so this object does not keep its Activity alive. get() may return null; hasPermissions
     * and showTips check for that.
     */
    public final WeakReference<Context> contextRef;

    public PermissionResultListener resultListener;

    /**
     * Non-null only when a listener was given to the Fragment constructor or to the Activity
     * constructor with a ComponentActivity. Without it, requests only show the tip and never reach
     * the system.
     */
    public ActivityResultLauncher<String[]> permissionLauncher;

    public final ActivityResultCallback<Map<String, Boolean>> permissionResultCallback = new ActivityResultCallback<Map<String, Boolean>>() {
        @Override
        public void onActivityResult(Map<String, Boolean> result) {
            // The tip is dismissed even when no listener remains.
            if (null != tipsDialog && tipsDialog.isShowing()) {
                tipsDialog.dismiss();
            }
            if (null == resultListener) {
                return;
            }
            // AND over every entry, stopping at the first false. For example, {CAMERA=true,
            // RECORD_AUDIO=false} reports false, and an empty map reports true.
            boolean grantedAll = true;
            for (Map.Entry<String, Boolean> entry : result.entrySet()) {
                grantedAll = entry.getValue();
                if (!grantedAll) {
                    break;
                }
            }

            // A failing listener is logged instead of propagating into the activity-result
            // dispatch.
            try{
                resultListener.onResult(RequestPermissionTipsDialog.this, grantedAll);
            }catch (Exception e){
                Logger.errorWithThrowable("RequestPermissionTipsDialog", e);
            }
        }
    };

    public RequestPermissionTipsDialog(Fragment emptyFragment){
        this(emptyFragment, null);
    }

    public RequestPermissionTipsDialog(Activity emptyActivity){
        this(emptyActivity, null);
    }

    /**
     * Only a ComponentActivity gets the lifecycle observer and the launcher. With any other
     * Activity the listener is ignored and requests only show the tip. A listener requires a state
     * below STARTED, e.g. a call from onCreate, because launchers must be registered before STARTED.
     */
    public RequestPermissionTipsDialog(Activity emptyActivity, PermissionResultListener listener){
        this.contextRef = new WeakReference<>(emptyActivity);

        if(emptyActivity instanceof ComponentActivity){
            final ComponentActivity componentActivity = (ComponentActivity) emptyActivity;
            componentActivity.getLifecycle().addObserver(lifecycleObserver);
            if(null != listener){
                if(componentActivity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)){
                    throw new RuntimeException("constructor must run onCreate");
                }
                this.resultListener = listener;
                this.permissionLauncher = componentActivity.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), permissionResultCallback);
            }else{
                this.permissionLauncher = null;
                this.resultListener = null;
            }
        }
    }

    public RequestPermissionTipsDialog(Fragment emptyFragment, PermissionResultListener listener){
        // The fragment must already be attached. Before attachment getContext() returns null, and
        // every later lookup through contextRef finds nothing.
        this.contextRef = new WeakReference<>(emptyFragment.getContext());

        emptyFragment.getLifecycle().addObserver(lifecycleObserver);
        if(null != listener){
            // Registration needs a lifecycle below STARTED, as in the Activity form. Passing a
            // listener at STARTED or later throws RuntimeException.
            if(emptyFragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)){
                throw new RuntimeException("constructor must run onCreate");
            }
            this.resultListener = listener;
            this.permissionLauncher = emptyFragment.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), permissionResultCallback);
        }else{
            this.permissionLauncher = null;
            this.resultListener = null;
        }
    }

    /**
     * Field initializers run before the constructor bodies, so this observer already exists when
     * the constructors register it.
     */
    public final LifecycleEventObserver lifecycleObserver = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            switch (event){
                case ON_DESTROY:{
                    if(null != tipsDialog && tipsDialog.isShowing()){
                        tipsDialog.dismiss();
                        // Reset only in the showing branch. A created but hidden dialog stays
                        // referenced.
                        tipsDialog = null;
                    }

                    // Removing itself means the observer reacts to only one ON_DESTROY.
                    source.getLifecycle().removeObserver(this);

                    permissionLauncher = null;
                    resultListener = null;
                    requestTag = null;
                    break;
                }
                default:
                    break;
            }
        }
    };

    public final boolean hasPermissions(String... permission){
        // Returns false once the context is gone. An empty argument list returns true because
        // nothing fails the check.
        final Context context = contextRef.get();
        if(null == context){
            return false;
        }
        for (String item : permission) {
            if(ContextCompat.checkSelfPermission(context, item) != PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }

    /**
     * Does not clear the field, so the next request reuses the same dialog.
     */
    public void dismissTips(){
        if(null != tipsDialog){
            tipsDialog.dismiss();
        }
    }

    public void showTips(@StringRes int titleId, @StringRes int contentId, Object tag, String... permissions){
        // If the context has been collected, the call does nothing and no resource is resolved.
        Context context = this.contextRef.get();
        if(null == context){
            return;
        }
        requestPermissionsWithTips(
                context.getString(titleId),
                context.getString(contentId),
                tag,
                permissions);
    }

    public void requestPermissionsWithTips(String title, String content, Object tag, String... permissions){
        // The tag is replaced even when the call returns early below.
        this.requestTag = tag;

        // Null or empty permissions skip both the check and the launch, and only the tip is shown.
        if(null != permissions && permissions.length > 0){
            if(hasPermissions(permissions)){
                try{
                    if(null != resultListener){
                        // When everything is already granted, true is reported synchronously and
                        // the method returns without showing the tip. With no listener, nothing
                        // happens.
                        resultListener.onResult(this, true);
                    }
                }catch (Exception e){
                    Logger.errorWithThrowable("RequestPermissionTipsDialog", e);
                }
                return;
            }else if(null != permissionLauncher){
                // The launch is asynchronous. The tip shown next is dismissed by
                // permissionResultCallback. Without a launcher, the tip is shown with no request
                // made.
                permissionLauncher.launch(permissions);
            }
        }

        if(null == tipsDialog){
            tipsDialog = new PermissionTipsDialog(this.contextRef.get());
        }
        // Both texts must be non-empty to replace the current ones. Otherwise the dialog keeps its
        // previous texts or the layout's defaults.
        if(!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)){
            tipsDialog.setTexts(title, content);
        }
        tipsDialog.show();
    }
}
