/*
 * Shows a local file named by the "fileName" and "filePath" intent extras. onCreate checks the
 * path and sets the toolbar title. initReader then adds a full-size TbsReaderView to the root
 * layout and calls openFile. openFile previews the file in that view when the reader accepts its
 * extension; otherwise it hands the file to an external app through a FileProvider URI and a
 * chooser, and closes this screen. onStop forwards to the reader once it exists.
 */
package com.selsaro.wateraffairs.modules.flow.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.tencent.smtt.sdk.TbsReaderView;

import glong.libs.util.Logger;

import java.io.File;

import unnamed.StringUtils;

public class FlowFilePreviewActivity extends BaseActivity {

    @BindView(R.id.ll_root)
    public LinearLayout mLlRoot;

    @BindView(R.id.toolbar)
    public Toolbar mToolBar;
    @BindView(R.id.tv_toolbar_title)
    public TextView mToolbarTitle;

    /**
     * Created in initReader; it stays null when onCreate finishes early, which onStop checks for.
     */
    public TbsReaderView reader;

    public final void setupToolbar(String fileName) {
        // An empty title is passed to the base setup, and the file name is shown through
        // mToolbarTitle instead.
        setupToolbar(mToolBar, true, "");
        mToolbarTitle.setText(fileName);
    }

    public void initReader(String filePath){
        // The callback ignores every action the reader reports.
        reader = new TbsReaderView(this, new TbsReaderView.ReaderCallback() {
            @Override
            public void onCallBackAction(Integer integer, Object o, Object o1) {

            }
        });
        // MATCH_PARENT in both directions makes the reader take the root layout's full size.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mLlRoot.addView(reader, params);
        // openFile uses reader, so it must run after the assignment above.
        openFile(filePath);
    }

    /**
     * 打开文件：优先用 TbsReaderView 预览，无法预览时调用第三方应用打开，系统会弹出列表供用户选择
     * @param path 本地文件路径
     */
    public final void openFile(String path){
        File file = new File(path);
        // A missing file ends the activity before the temp folder or the reader is used.
        if (!file.exists()) {
            showShortToast(getString(R.string.file_not_exist));
            finish();
            return;
        }
        // Folder under the app's internal files directory, passed to the reader as "tempPath" and
        // created if absent.
        String tempPath = getFilesDir() + "/" + "TbsReaderTemp";
        File tempF = new File(tempPath);
        if (!tempF.exists()) {
            tempF.mkdirs();
        }

        // The extension is the text after the last dot, so "/a/b/report.pdf" gives "pdf"; with no
        // dot lastIndexOf returns -1 and the whole path is used.
        String suffix_name = path.substring(path.lastIndexOf(".") + 1);
        // A false result means the reader cannot show this extension, which sends the file to the
        // external-app branch.
        boolean isOpen = reader.preOpen(suffix_name, false);
        if (isOpen) {
            Bundle bundle = new Bundle();
            bundle.putString("filePath", path);
            bundle.putString("tempPath", tempPath);
            reader.openFile(bundle);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            //在intent上设置setCategory（Intent.CATEGORY_DEFAULT）代表这个 intent 可以被系统的默认应用可以处理
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            File f = new File(path);
            // getUriForFile throws IllegalArgumentException unless a provider with this authority
            // is declared and covers the file's folder; the content URI replaces a raw path for
            // other apps.
            Uri uri = FileProvider.getUriForFile(getApplicationContext(), "com.selsaro.wateraffairs.fileProvider", f);
            // Lets whichever app is chosen read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // PDF, DOC and DOCX get their MIME type; other extensions go to any app that opens a
            // file.
            if (f.getName().toUpperCase().endsWith(".PDF")) {
                intent.setDataAndType(uri, "application/pdf");
            } else if (f.getName().toUpperCase().endsWith(".DOC")) {
                intent.setDataAndType(uri, "application/msword");
            } else if (f.getName().toUpperCase().endsWith(".DOCX")) {
                intent.setDataAndType(uri, "application/msword");
            } else {
                intent.setDataAndType(uri, "*/*");
            }

            // resolveActivity returns null when no installed app handles the intent, and a toast
            // is shown instead of the chooser.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(Intent.createChooser(intent, getString(R.string.chooser_select_app_to_open)));
                Logger.debug(tag, "使用外部程序打开：%s", path);
            } else {
                showShortToast(getString(R.string.res_not_fount));
            }
            // The activity closes in both outcomes, since the reader view has nothing to show on
            // this path.
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_filepreview);
        String fileName = getIntent().getStringExtra("fileName");
        String filePath = getIntent().getStringExtra("filePath");
        // A null or empty path stops here, before the toolbar or the reader are set up.
        if (StringUtils.isEmpty(filePath)) {
            showShortToast(getResources().getString(R.string.file_url_empty));
            finish();
            return;
        }
        setupToolbar(fileName);
        initReader(filePath);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Guards the early returns in onCreate, where initReader never ran.
        if (reader != null)
            reader.onStop();
    }

}
