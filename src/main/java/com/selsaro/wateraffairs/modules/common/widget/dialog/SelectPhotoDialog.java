/*
 * Offers camera, photo or cancel choices. When initViews runs, the inner PhotoChoiceButtons object
 * looks up the three text views and handles all their clicks in one onClick by comparing view ids.
 * Camera and photo report the matching ChoosePhotoType to the listener if one is set, and each of
 * the three buttons closes the dialog. The static show makes the dialog non-cancelable, so back
 * presses and outside touches don't close it.
 */
package com.selsaro.wateraffairs.modules.common.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selsaro.wateraffairs.modules.common.widget.dialog.base.BaseAnimDialog;

/**
 * 选择照片对话框
 */
public class SelectPhotoDialog extends BaseAnimDialog {
    public OnPhotoChosenListener listener;
    /**
     * Created in initViews and null until then.
     */
    public PhotoChoiceButtons buttons;

    public enum ChoosePhotoType {
        CAMERA, PHOTO;
    }

    public interface OnPhotoChosenListener {
        void onChosen(ChoosePhotoType type);
    }

    public SelectPhotoDialog(Context context) {
        super(context);
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(2131493032, null);
    }

    @Override
    public void initViews(View customView) {
        buttons = new PhotoChoiceButtons(customView);
    }
    /**
     * The listener is assigned before show(), so it is in place before any button can be tapped.
     */
    public static SelectPhotoDialog show(Context context, OnPhotoChosenListener listener) {
        SelectPhotoDialog dialog = new SelectPhotoDialog(context);
        dialog.setCancelable(false);
        dialog.listener = listener;
        dialog.show();
        return dialog;
    }

    /**
     * 选择照片的按钮
     */
    public class PhotoChoiceButtons implements View.OnClickListener, AutoCloseable {
        public TextView cameraButton;
        public TextView photoButton;
        public TextView cancelButton;


        /**
         * Each lookup is cast and used at once, so the layout must hold all three ids as TextViews
         * or this throws.
         */
        public PhotoChoiceButtons(View customView) {
            cameraButton = (TextView) customView.findViewById(2131298150);
            cameraButton.setOnClickListener(this);

            photoButton = (TextView) customView.findViewById(2131298025);
            photoButton.setOnClickListener(this);

            cancelButton = (TextView) customView.findViewById(2131297788);
            cancelButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Dispatch by view id; a click from any other id does nothing.
            int id = v.getId();
            if (2131298150 == id) {
                if (listener != null) {
                    listener.onChosen(ChoosePhotoType.CAMERA);
                }
                // dismiss runs whether or not a listener was set.
                dismiss();
            } else if (2131298025 == id) {
                if (listener != null) {
                    listener.onChosen(ChoosePhotoType.PHOTO);
                }
                dismiss();
            } else if (2131297788 == id) {
                dismiss();
            }
        }

        /**
         * Detaches and drops each button; the null checks make repeated close calls harmless.
         */
        @Override
        public void close() {
            if (cameraButton != null) {
                cameraButton.setOnClickListener(null);
                cameraButton = null;
            }
            if (photoButton != null) {
                photoButton.setOnClickListener(null);
                photoButton = null;
            }
            if (cancelButton != null) {
                cancelButton.setOnClickListener(null);
                cancelButton = null;
            }
        }
    }

}
