/*
 * A dialog fills the window with a transparent background. It lifts a view out of its parent to
 * show it full-screen, then puts it back when dismissed. attachContent records the view, its
 * parent and its layout params, moves the view into the dialog's container and shows the dialog.
 * Any dismissal, including the close button, reaches onDismiss through the listener set in the
 * constructor. onDismiss reverses the move. The three fields are shared between these two steps.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.selsaro.wateraffairs.R;

import java.lang.ref.WeakReference;

/**
 * 覆盖在窗口的最上层，透明的dialog。
 */

public class FullScreenDialog extends Dialog implements DialogInterface.OnDismissListener {
    public FullScreenDialogViews holder;

    /**
     * Weak references keep the dialog from holding the view tree alive; if either is cleared,
     * onDismiss skips the restore.
     */
    public WeakReference<View> contentRef;
    public WeakReference<ViewGroup> parentRef;
    public ViewGroup.LayoutParams originalParams;

    public FullScreenDialog(@NonNull Context context) {
        super(context);
        setCancelable(true);
        holder = new FullScreenDialogViews(LayoutInflater.from(context), null);
        // The -1 values are MATCH_PARENT, so the content and window fill the screen.
        setContentView(holder.getRootView(), new ViewGroup.LayoutParams(-1, -1));
        Window window = getWindow();
        if (window != null) {
            window.setLayout(-1, -1);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        setOnDismissListener(this);
    }

    /**
     * The content must have a ViewGroup parent, because removeView is called on it; a null content
     * returns without showing the dialog.
     */
    public void attachContent(View content) {
        if (content == null) {
            return;
        }
        final ViewGroup parent = (ViewGroup) content.getParent();
        contentRef = new WeakReference<>(content);
        parentRef = new WeakReference<>(parent);
        // Saved so the view returns to its parent with the same size rules it had before.
        originalParams = content.getLayoutParams();

        // 从父容器移除
        parent.removeView(content);

        // 添加到当前容器中
        holder.getContainer().addView(content, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        super.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Relies on attachContent having set both references before the dismissal.
        View content = contentRef.get();
        ViewGroup parent = parentRef.get();
        if (parent == null || content == null) {
            return;
        }

        holder.getContainer().removeView(content);
        // Re-added at the end of the parent's children, because the original index is not
        // recorded.
        parent.addView(content, originalParams);
        originalParams = null;
    }

    public class FullScreenDialogViews implements View.OnClickListener {
        public View rootView;

        public FrameLayout container;

        public AppCompatImageView closeButton;

        public FullScreenDialogViews(LayoutInflater inflater, ViewGroup parent) {
            this(inflater.inflate(2131493020, parent, false));
        }

        public FullScreenDialogViews(View parent) {
            rootView = parent;
            container = parent.findViewById(R.id.flContainer);

            closeButton = parent.findViewById(R.id.ivClose);
            closeButton.setOnClickListener(this);
        }

        View getRootView() {
            return rootView;
        }

        FrameLayout getContainer() {
            return container;
        }

        @Override
        public void onClick(View v) {
            int vid = v.getId();
            if (R.id.ivClose == vid) {
                dismiss();
            }
        }
    }
}
