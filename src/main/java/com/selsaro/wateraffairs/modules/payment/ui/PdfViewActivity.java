/*
 * Downloads a PDF from the URL in the launching Intent into app storage, then shows it in the
 * embedded PDFView or hands it to another app, and offers a popup menu to copy it to the public
 * Downloads folder or share it. start packs the extras; onCreate checks them, builds
 * PdfViewHolder, fixes the target file and calls downloadPdf. HttpApi.download reports back
 * through downloadListener, which on success calls openPdf and on failure shows a no-network view
 * whose reload calls downloadPdf again. The fields url, pdfFile, showMore and bySelf are set in
 * onCreate and read by these later callbacks.
 */
package com.selsaro.wateraffairs.modules.payment.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;

import com.github.barteksc.pdfviewer.PDFView;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.global.application.MyApplication;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;

import glong.libs.util.Logger;
import glong.libs.widget.CommonTitleBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import unnamed.AndroidUtils;
import unnamed.HttpApi;
import unnamed.IoUtils;

@SuppressLint("NonConstantResourceId")
public class PdfViewActivity extends BaseActivity {

    /**
     * Created in onCreate, which also sets the content view through it; null until then.
     */
    public PdfViewHolder viewHolder;

    /**
     * Kept as a field because each retry from the no-network view downloads from the same URL
     * again.
     */
    public String url;

    /**
     * pdf文件
     */
    public File pdfFile;

    /**
     * 是否显示更多按钮
     */
    public boolean showMore;

    /**
     * 是否在本应用内打开
     */
    public boolean bySelf;

    /**
     * Every string extra is required: onCreate finishes at once if title, url or fileName is
     * empty. fileName is given without an extension, since ".pdf" is appended when the target file
     * is built.
     */
    public static void start(
            Activity activity,
            String title,
            String url,
            String fileName,
            boolean showMore,
            boolean bySelf
    ) {
        Intent intent = new Intent(activity, PdfViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("fileName", fileName);
        intent.putExtra("showMore", showMore);
        intent.putExtra("bySelf", bySelf);
        activity.startActivity(intent);
    }

    public static boolean openPdfExternally(String path) {
        Context context = MyApplication.getInstance2();
        File file = new File(path);
        Uri uri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);
        } else {
            uri = FileProvider.getUriForFile(context, "com.selsaro.wateraffairs.fileProvider", file);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(uri, "application/pdf");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // With one matching app the intent is launched directly; with two or more a chooser is
        // shown; with none nothing starts and false is returned.
        List<ResolveInfo> infoList = context.getPackageManager().queryIntentActivities(intent, 0);
        if (infoList.size() > 1) {
            intent = Intent.createChooser(intent, "打开pdf");
        } else if (infoList.size() == 0) {
            intent = null;
        }

        if (intent != null) {
            // The chooser is a new Intent that does not carry the flags set above, so NEW_TASK is
            // added again before starting it from the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        return false;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so BaseActivity sees them while it runs; views are found by
        // PdfViewHolder instead.
        bindViewsEnabled = false;
        immersionBarEnabled = false;
        super.onCreate(savedInstanceState);
        viewHolder = new PdfViewHolder(this);
        setStatusBarForView(viewHolder.titleBar, true);


        String title = getIntent().getStringExtra("title");
        String fileName = getIntent().getStringExtra("fileName");
        showMore = getIntent().getBooleanExtra("showMore", false);
        bySelf = getIntent().getBooleanExtra("bySelf", false);

        this.url = getIntent().getStringExtra("url");
        // Returning after finish keeps the rest of onCreate from running with a null title, URL or
        // file name.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(title)) {
            showDebugToast("参数错误");
            finish();
            return;
        }

        viewHolder.titleBar.setTitle(title);
        // Stays hidden until a download succeeds, and then only if showMore is true.
        viewHolder.titleBar.setRightButtonVisible(false);
        viewHolder.titleBar.setListener(new CommonTitleBar.TitleBarListener() {
            @Override
            public void onRightButtonClick() {
                showMorePopup(viewHolder.titleBar.getRightBtnTextView());
            }
        });

        // For fileName "bill" the target is <storage dir "file">/bill.pdf; the same name is
        // reused, so a second download replaces the first file.
        this.pdfFile = new File(AndroidUtils.getStorageDir(getApplicationContext(), "file"), fileName + ".pdf");

        downloadPdf();
    }


    /**
     * One listener serves the first download and every retry.
     */
    public final HttpApi.DownloadListener2 downloadListener = new HttpApi.DownloadListener2() {
        // On success it hides a no-network view if one was shown and opens the file. On failure
        // the first call inflates the stub and hooks its reload to downloadPdf; later failures
        // only make the already inflated view visible again.
        private void handleResult(Throwable error) {
            dismissLoading();
            if (error == null) {
                if (showMore) {
                    viewHolder.titleBar.setRightButtonVisible(true);
                }
                if (viewHolder.noNetworkView != null) {
                    viewHolder.noNetworkView.setVisibility(View.GONE);
                }
                openPdf();
            } else {
                showShortToast(getString(R.string.toast_net_error));
                // inflateNoNetworkView returns true only the first time, so the reload listener is
                // attached exactly once.
                if (viewHolder.inflateNoNetworkView()) {
                    viewHolder.noNetworkView.setOnClickReloadListener(() -> downloadPdf());
                } else {
                    viewHolder.noNetworkView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onResult(Throwable error, String url, File file) {
            runOnUiThread(() -> handleResult(error));
        }
    };

    /**
     * With bySelf the embedded viewer is used directly. Otherwise an external app is tried; if one
     * was launched this activity finishes, and if none handles PDFs the embedded viewer is used as
     * a fallback.
     */
    public final void openPdf() {
        if (this.bySelf || !openPdfExternally(this.pdfFile.getAbsolutePath())) {
            viewHolder.pdfView.fromFile(this.pdfFile).f();
        } else {
            finish();
        }
    }

    /**
     * The loading indicator is dismissed in handleResult. An existing file is deleted so the
     * download starts from an empty target; when there is no file yet, its parent directories are
     * created first.
     */
    public final void downloadPdf() {
        showLoading(getString(R.string.loading));
        if (this.pdfFile.exists()) {
            this.pdfFile.delete();
        } else {
            this.pdfFile.getParentFile().mkdirs();
        }
        HttpApi.download(getHostActivity(), this.url, this.pdfFile, downloadListener);
    }


    /**
     * Works like openPdfExternally but sends the file as EXTRA_STREAM with ACTION_SEND, and the
     * chooser title comes from R.string.share_to.
     */
    public final boolean sharePdf(String path) {
        Context context = MyApplication.getInstance2();
        File file = new File(path);
        Uri uri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);
        } else {
            uri = FileProvider.getUriForFile(context, "com.selsaro.wateraffairs.fileProvider", file);
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        List<ResolveInfo> infoList = context.getPackageManager().queryIntentActivities(intent, 0);
        if (infoList.size() > 1) {
            intent = Intent.createChooser(intent, getString(R.string.share_to));
        } else if (infoList.size() == 0) {
            intent = null;
        }

        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Sets the activity's content view and looks up its views. noNetworkView starts null and is
     * filled only when the stub is inflated.
     */
    public class PdfViewHolder {

        public CommonTitleBar titleBar;
        public ViewStub noNetworkStub;
        public CustomNoNetworkView noNetworkView;
        public FrameLayout container;
        public PDFView pdfView;

        public PdfViewHolder(Activity host) {
            host.setContentView(R.layout.activity_pdf_view);

            titleBar = host.findViewById(R.id.titleBar);
            noNetworkStub = host.findViewById(R.id.sswStab);
            container = host.findViewById(R.id.sswContainer);
            pdfView = host.findViewById(R.id.pdfView);
        }

        /**
         * A ViewStub can be inflated only once, so the stub reference is cleared afterwards; the
         * first call returns true and every later call returns false.
         */
        public final boolean inflateNoNetworkView() {
            if (noNetworkStub == null) {
                return false;
            }
            final View view = noNetworkStub.inflate();
            noNetworkStub = null;
            noNetworkView = view.findViewById(R.id.cnnErrorLayout);
            return true;
        }
    }

    /**
     * Content of the more-options popup. The popup is dismissed before the chosen action runs;
     * morePopup is already set because showMorePopup creates it before this menu can be clicked.
     */
    public class MoreMenu implements View.OnClickListener {
        public View rootView;
        public AppCompatTextView saveButton;
        public AppCompatTextView shareButton;

        public MoreMenu(LayoutInflater inflater, ViewGroup parent) {
            this(inflater.inflate(R.layout.view_pdf_more, parent, false));
        }

        public MoreMenu(View rootView) {
            this.rootView = rootView;
            saveButton = rootView.findViewById(R.id.vparmTvSave);
            saveButton.setOnClickListener(this);
            shareButton = rootView.findViewById(R.id.vparmTvShare);
            shareButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            morePopup.dismiss();
            if (R.id.vparmTvSave == id) {
                saveToDownloads();
            } else if (R.id.vparmTvShare == id) {
                sharePdf(pdfFile.getAbsolutePath());
            }
        }
    }

    /**
     * From Android Q the file is inserted through MediaStore into the Downloads collection; on
     * older versions it is copied directly into the public Downloads directory. The toast runs
     * after either branch, and any exception is logged instead, so no toast is shown then.
     */
    public final void saveToDownloads() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Downloads.DESCRIPTION, this.pdfFile.getName());
                values.put(MediaStore.Downloads.DISPLAY_NAME, this.pdfFile.getName());
                values.put(MediaStore.Downloads.TITLE, this.pdfFile.getName());
                values.put(MediaStore.Downloads.MIME_TYPE, "application/pdf");
                // RELATIVE_PATH places the new entry in the top-level Downloads folder of shared
                // storage.
                values.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);

                Uri collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI;

                ContentResolver contentResolver = getContentResolver();
                Uri insertUri = contentResolver.insert(collection, values);
                if (insertUri != null) {
                    OutputStream outputStream = contentResolver.openOutputStream(insertUri);
                    if (outputStream != null) {
                        InputStream inputStream = new FileInputStream(this.pdfFile);
                        IoUtils.copy(inputStream, outputStream);
                    }

                }
            } else {
                // For pdfFile bill.pdf the destination is <public Downloads>/bill.pdf.
                String desPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        + File.separator + this.pdfFile.getName();
                IoUtils.copyFile(this.pdfFile, new File(desPath));
            }
            showLongToast(this.getString(R.string.file_saved_to_downloads, this.pdfFile.getName()));
        } catch (Exception ex) {
            Logger.errorWithThrowable(this.tag, ex);
        }
    }

    /**
     * Both are created on the first call to showMorePopup and reused after that.
     */
    public MoreMenu moreMenu;
    public PopupWindow morePopup;

    /**
     * Focusable plus outside-touchable lets a tap outside the popup dismiss it. The popup opens
     * below the anchor, 10 pixels lower.
     */
    public final void showMorePopup(View anchor) {
        if (this.morePopup == null) {
            this.morePopup = new PopupWindow(getHostActivity());
            this.moreMenu = new MoreMenu(LayoutInflater.from(getHostActivity()), null);
            this.morePopup.setContentView(moreMenu.rootView);
            this.morePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.morePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.morePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            this.morePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            this.morePopup.setFocusable(true);
            this.morePopup.setOutsideTouchable(true);
        }
        this.morePopup.showAsDropDown(anchor, 0, 10);
    }
}
