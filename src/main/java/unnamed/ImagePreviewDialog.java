/*
 * Bottom-anchored dialog that previews an image with cancel, confirm and close buttons and hands
 * the compressed image bytes to a listener. loadImage fetches the URL through Glide and falls back
 * to a bundled resource when the URL is empty or the load fails. compressBitmap then compresses
 * off the main thread and reports through onSaved. The confirm and cancel paths record the choice
 * in confirmed and, if present, in the ShareHelper.Options, before notifying the listener. Build
 * it with create, because it requests no title bar, and Android requires that before onCreate sets
 * the content view.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.selsaro.wateraffairs.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.functions.Function;

public class ImagePreviewDialog extends Dialog {

    public final ImagePreviewListener listener;
    /**
     * Set by onConfirm and onCancel and read when compression finishes, so bytes that arrive
     * before any button press report false.
     */
    public boolean confirmed = false;
    public ShareHelper.Options options;
    public Object tag;

    public ButtonBar buttonBar;

    public ImagePreviewDialog(@NonNull Activity context, ImagePreviewListener listener) {
        super(context);
        this.listener = listener;
    }

    public static ImagePreviewDialog create(Activity context, ImagePreviewListener listener) {
        ImagePreviewDialog dialog = new ImagePreviewDialog(context, listener);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Both branches end in compressBitmap, so a failed or skipped download still produces bytes,
     * taken from the fallback image.
     */
    public void loadImage(String url) {
        if (TextUtils.isEmpty(url)) {
            Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), 2131558400);
            compressBitmap(bitmap);
        } else {
            Glide.with(getContext()).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> de) {
                    compressBitmap(resource);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    Bitmap bitmap = BitmapFactory.decodeResource(ImagePreviewDialog.this.getContext().getResources(), 2131558400);
                    compressBitmap(bitmap);
                }
            });
        }
    }

    /**
     * Runs from onCreate after setContentView, when the window exists; it spans the full screen
     * width and is 180 dp tall.
     */
    public final void configureWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), 2131231770));
        setCancelable(true);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getContext().getResources().getDisplayMetrics().widthPixels;
        params.height = DensityUtils.dp2px(getContext(), 180.0F);

        window.setAttributes(params);
    }

    /**
     * Dismisses first, then clears the flag and the options selection, then notifies the listener,
     * which therefore sees confirmed already false.
     */
    public final void onCancel() {
        dismiss();
        confirmed = false;
        if (options != null) {
            options.selected = false;
        }
        if (listener != null) {
            listener.onCancel(this);
        }
    }

    /**
     * Same as onCancel but with the flag set to true; the dialog is already dismissed when
     * listener.onConfirm runs.
     */
    public final void onConfirm() {
        dismiss();
        confirmed = true;
        if (options != null) {
            options.selected = true;
        }
        if (listener != null) {
            listener.onConfirm(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with no parent; ButtonBar binds its buttons before the view becomes the
        // dialog's content.
        View view = LayoutInflater.from(getContext()).inflate(2131493034, null);
        buttonBar = new ButtonBar(view);
        setContentView(view);

        configureWindow();
    }

    /**
     * 压缩处理Bitmap
     *
     * @param bitmap 需要压缩的Bitmap
     */
    public final void compressBitmap(final Bitmap bitmap) {
        // Compression runs on the IO scheduler and results are delivered on the main thread, so
        // options and the listener are touched only on the UI thread. onError does nothing, so a
        // failed compression produces no onSaved callback.
        RxSingle.just(bitmap)
            .subscribeOn(Schedulers.io())
            .map(new Function<Bitmap, byte[]>() {
                @Override
                public byte[] apply(@NonNull Bitmap bitmap) throws Throwable {
                    return ImageLoader2.compress(bitmap);
                }
            }).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SingleObserver<byte[]>() {
                @Override
                public void onSuccess(byte[] data) {
                    if (options != null) {
                        options.data = data;
                    }
                    if (listener != null) {
                        // Passes confirmed as it stands when compression finishes, not as it stood
                        // when loadImage was called.
                        listener.onSaved(ImagePreviewDialog.this, confirmed, data);
                    }
                }

                @Override
                public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {

                }

                @Override
                public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

                }

            });

    }

    public Object getTag() {
        return tag;
    }

    public ShareHelper.Options getOptions() {
        return options;
    }

    /**
     * Used by the close button: it dismisses without changing confirmed or options and without
     * calling the listener.
     */
    public final void dismissDialog() {
        dismiss();
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setOptions(ShareHelper.Options options) {
        this.options = options;
    }

    /**
     * Binds the three buttons from the inflated layout and routes their clicks back to the dialog;
     * close() detaches the click listeners and drops the references.
     */
    public class ButtonBar implements View.OnClickListener, AutoCloseable {
        public AppCompatTextView cancelButton, confirmButton;
        public AppCompatTextView closeButton;

        /**
         * The findViewById results are used without null checks, so the layout must contain all
         * three ids.
         */
        public ButtonBar(@NonNull View view) {
            cancelButton = view.findViewById(R.id.cancel_button);
            cancelButton.setOnClickListener(this);
            confirmButton = view.findViewById(R.id.confirm_button);
            confirmButton.setOnClickListener(this);
            closeButton = view.findViewById(R.id.iv_close);
            closeButton.setOnClickListener(this);
        }

        @Override
        public void close() {
            if (cancelButton != null) {
                cancelButton.setOnClickListener(null);
                cancelButton = null;
            }

            if (confirmButton != null) {
                confirmButton.setOnClickListener(null);
                confirmButton = null;
            }

            if (closeButton != null) {
                closeButton.setOnClickListener(null);
                closeButton = null;
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.cancel_button == id) {
                onCancel();
            } else if (R.id.confirm_button == id) {
                onConfirm();
            } else if (R.id.iv_close == id) {
                dismissDialog();
            }
        }
    }

    /**
     * onCancel and onConfirm fire after a button has dismissed the dialog. onSaved fires each time
     * compressed bytes are ready and carries the confirmed flag at that moment.
     */
    public interface ImagePreviewListener {

        void onCancel(ImagePreviewDialog dialog);

        void onConfirm(ImagePreviewDialog dialog);

        void onSaved(ImagePreviewDialog dialog, boolean confirmed, byte[] bytes);
    }
}
