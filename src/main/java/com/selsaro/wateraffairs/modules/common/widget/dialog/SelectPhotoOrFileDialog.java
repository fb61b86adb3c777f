/*
 * Same flow as the photo chooser plus a file option: initViews finds four buttons and gives each
 * its own anonymous click listener. Camera, photo and file report the matching ChoosePhotoType to
 * the optional listener, and each of the four buttons then dismisses the dialog. Unlike
 * SelectPhotoDialog, show leaves the dialog cancelable, so it can also close without any callback.
 */
package com.selsaro.wateraffairs.modules.common.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.selsaro.wateraffairs.modules.common.widget.dialog.base.BaseAnimDialog;

/**
 * 选择照片对话框
 * 可以选择文件
 */
public class SelectPhotoOrFileDialog extends BaseAnimDialog {
    /**
     * May stay null; each handler checks it before calling.
     */
    public OnFileChoiceListener listener;

    /**
     * A separate enum from SelectPhotoDialog.ChoosePhotoType, so values of the two aren't
     * interchangeable even though CAMERA and PHOTO share names.
     */
    public enum ChoosePhotoType {
        CAMERA, PHOTO, FILE;
    }

    public interface OnFileChoiceListener {
        void onChosen(ChoosePhotoType type);
    }

    public SelectPhotoOrFileDialog(Context context) {
        super(context);
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(2131493033, null);
    }

    @Override
    public void initViews(View customView) {
        // The layout must contain these four ids as Buttons; a missing one gives null, and the
        // setOnClickListener calls below then throw.
        Button btn_camera = (Button) customView.findViewById(2131297404);
        Button btn_photo = (Button) customView.findViewById(2131297407);
        Button btn_file = (Button) customView.findViewById(2131297406);
        Button btn_cancel = (Button) customView.findViewById(2131297405);
        // Cancel only dismisses, so the listener hears nothing when the user backs out this way.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              dismiss();
                                          }
                                      }
        );
        btn_camera.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              // The listener runs before dismiss, while the dialog
                                              // is still showing.
                                              if (listener != null) {
                                                  listener.onChosen(ChoosePhotoType.CAMERA);
                                              }
                                              dismiss();
                                          }
                                      }
        );
        btn_photo.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             if (listener != null) {
                                                 listener.onChosen(ChoosePhotoType.PHOTO);
                                             }
                                             dismiss();
                                         }
                                     }
        );
        btn_file.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (listener != null) {
                                                listener.onChosen(ChoosePhotoType.FILE);
                                            }
                                            dismiss();
                                        }
                                    }
        );
    }

    /**
     * The listener is set before show so it is ready for the first click, and the dialog is
     * returned so the caller can dismiss it early.
     */
    public static SelectPhotoOrFileDialog show(Context context, OnFileChoiceListener listener) {
        SelectPhotoOrFileDialog dialog = new SelectPhotoOrFileDialog(context);
        dialog.listener = listener;
        dialog.show();
        return dialog;
    }

}
