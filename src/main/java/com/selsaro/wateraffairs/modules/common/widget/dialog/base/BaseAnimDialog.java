/*
 * Base for dialogs pinned full width to the bottom of the screen. onCreate asks the subclass for
 * its content view, optionally binds annotated fields with ButterKnife, and then lays out the
 * window. It calls initViews last, so subclasses can already use bound views there.
 */
package com.selsaro.wateraffairs.modules.common.widget.dialog.base;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.selsaro.wateraffairs.R;

public abstract class BaseAnimDialog extends AlertDialog {

    public boolean bindViews = true;

    public BaseAnimDialog(Context context) {
        this(context, R.style.CommonAnimDialog);
    }

    public BaseAnimDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        // AlertDialog windows set this flag by default; clearing it lets the soft keyboard serve
        // text fields in the custom content.
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = createContentView(inflater);
        setContentView(contentView);
        // Subclasses that find their own views set this to false before calling show.
        if (bindViews) {
            ButterKnife.bind(BaseAnimDialog.this, contentView);
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        dialogWindow.setGravity(Gravity.START | Gravity.BOTTOM);
        lp.x = 0;
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        initViews(contentView);
    }

    public abstract void initViews(View contentView);

    public abstract View createContentView(LayoutInflater inflater);

}
