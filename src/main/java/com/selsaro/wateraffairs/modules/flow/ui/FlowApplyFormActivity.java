/*
 * Loads the form for one business flow through FlowPresenter, shows its rows in a RecyclerView via
 * FlowFormAdapter, lets the user attach photos or documents to dossier slots, and submits
 * everything as one JSON string. onCreate reads the intent extras and then runs initView, which
 * creates the presenter, and initAdapter, which wires the listeners and starts loadFormList.
 * showFormList then moves the PHOTO and FILE entries out of the rows and into the adapter's file
 * section. Each picker stores the slot index in currentPosition before starting an activity;
 * onActivityResult encodes the result and uploads it, and the upload callbacks write into that
 * same slot. submitForm checks the required fields and files, asks for confirmation, and calls
 * presenter.submitFlow.
 */
package com.selsaro.wateraffairs.modules.flow.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.common.widget.dialog.SelectPhotoOrFileDialog;
import com.selsaro.wateraffairs.modules.flow.adapter.FlowFormAdapter;
import com.selsaro.wateraffairs.modules.flow.model.FlowDossierFileModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowFormModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowInsModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowSelectModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowUploadResponseModel;
import com.selsaro.wateraffairs.modules.payment.model.CompanyInfoModel;
import com.umeng.analytics.MobclickAgent;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import unnamed.AndroidUtils;
import unnamed.ApiResult;
import unnamed.BitmapUtils;
import unnamed.EventBusHelper;
import unnamed.FileOpenUtils;
import unnamed.FileSizeUtils;
import unnamed.FlowPresenter;
import unnamed.FlowSelectPopupWindow;
import unnamed.FlowUploadView;
import unnamed.LocationPrefs;
import unnamed.MessageDialog2;
import unnamed.StreamUtils;
import unnamed.StringUtils;
import unnamed.SubmitFlowSuccessEvent;
import unnamed.UriUtils;

/**
 * 业务办理的申请表单界面。
 */
public class FlowApplyFormActivity extends BaseActivity implements FlowUploadView, CustomNoNetworkView.OnReloadClickListener {
    @BindView(R.id.rvFlowForm)
    public RecyclerView mRvFlowForm;
    @BindView(R.id.llFlowFormSubmit)
    public LinearLayout mllFlowFormSubmit;
    @BindView(R.id.noContent)
    public CustomNoContentView mCustomNoContentView;
    @BindView(R.id.noNetWork)
    public CustomNoNetworkView mCustomNoNetworkView;
    @BindView(R.id.toolbar)
    public Toolbar mToolBar;
    @BindView(R.id.toolbar_title)
    public TextView mTvToolbarTitle;
    @BindView(R.id.tv_bfc)
    public TextView mTvBfc;

    /**
     * Taken from the "waterCompanyId" extra, or from the company stored by LocationPrefs when the
     * extra is empty; it is passed to every load, upload and submit call.
     */
    public String waterCompanyId;
    public String waterCompanyName;
    /**
     * Read from the "flowInsModel" extra. initAdapter, submitForm and onReload call getFlowCode on
     * it without a null check, so the extra has to be present.
     */
    public FlowInsModel flowIns;
    /**
     * Optional. When set, it is passed to loadFormList, makes prepareDossierFiles split the stored
     * file lists, and is sent as "oldRecordId"; showProgress can replace it with a non-empty
     * value.
     */
    public String recordId;
    /**
     * Rows shown by the adapter, indexed by adapter position minus the header count. After
     * showFormList it holds only non-file rows, because PHOTO and FILE entries are removed.
     */
    public List<FlowFormModel> formList = new ArrayList<>();
    public FlowFormAdapter adapter;
    public FlowPresenter presenter;
    public FlowFormModel columnForm;
    /**
     * onFileSelected refuses to open a picker once a slot already has this many files. For
     * example, a fileCount of 5 shows the limit toast.
     */
    public int maxFileCount = 5;
//当前选择文件对应的位置
    public int currentPosition;
    /**
     * The three document MIME types are used in two ways by openDocumentPicker: joined with "|" as
     * the intent type, and as the EXTRA_MIME_TYPES array.
     */
    public String mimeDoc = "application/msword";
    public String mimeDocx = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    public String mimePdf = "application/pdf";
    /**
     * Written by openCamera before the camera starts, and read back when result code 90 arrives.
     */
    public String cameraFilePath = "";
    /**
     * prepareDossierFiles matches these anywhere in a file name with contains. So "scan.pdf" is a
     * FILE, and so is "pdfscan.jpg"; a name matching none of them is a PHOTO.
     */
    public String extPdfUpper = "PDF";
    public String extPdfLower = "pdf";
    public String extDocUpper = "DOC";
    public String extDocLower = "doc";
    public String extDocxUpper = "DOCX";
    public String extDocxLower = "docx";
    /**
     * Holds the most recent Base64 image built in onActivityResult; an upload is started only when
     * it is non-empty.
     */
    public String base64Image = "";
    /**
     * True during the window after onAccountVerified has filled rows. While it is true,
     * onValueChanged does not store edits reported by the adapter.
     */
    public boolean dataLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        immersionBarEnabled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_form);
        setStatusBarForView(mToolBar, false);
        waterCompanyId = getIntent().getStringExtra("waterCompanyId");
        waterCompanyName = getIntent().getStringExtra("waterCompanyName");
        // Falls back to the stored chosen company only when no id came with the intent. If neither
        // source has one, waterCompanyId stays empty or null.
        if (StringUtils.isEmpty(waterCompanyId)) {
            CompanyInfoModel companyInfoModel = LocationPrefs.getChoosedCompany(this);
            if (companyInfoModel != null) {
                waterCompanyId = companyInfoModel.getId();
            }
        }
        flowIns = (FlowInsModel) getIntent().getSerializableExtra("flowInsModel");
        recordId = getIntent().getStringExtra("recordId");
        mCustomNoNetworkView.setOnClickReloadListener(this);
        // initView has to run first, because initAdapter uses the presenter it creates.
        initView();
        initAdapter();
    }

    public final void initView() {
        setupToolbar(mToolBar, true, "");
        mTvToolbarTitle.getPaint().setFakeBoldText(true);
        mTvBfc.getPaint().setFakeBoldText(true);
        presenter = new FlowPresenter(this, this);
        // Gaining focus submits the form too, in addition to the click binding on the same view.
        mTvBfc.setOnFocusChangeListener(this::onTitleFocusChanged);
    }

    public final void initAdapter() {
        adapter = new FlowFormAdapter(this, formList, new FlowFormAdapter.OnFormChangeListener() {
            @Override
            public void onValueChanged(int position, String value) {
                // This drops adapter edits while account data is being written into the rows, so
                // the filled values are not replaced.
                if (!dataLoaded) {
                    formList.get(position).setValue(value);
                }
            }

            @Override
            public void onCardInfoChanged(String cardNo, String cardName) {
                if (flowIns != null) {
                    String flowWaterCompanyId = flowIns.getWaterCompanyId();
                    // Verification uses the flow's own company id when it has one, and
                    // waterCompanyId otherwise. For example, an empty flow company id with an
                    // activity id of "12" sends "12".
                    String id = StringUtils.isEmpty(flowWaterCompanyId) ? waterCompanyId : flowWaterCompanyId;
                    presenter.verifyAccount(id, flowIns.getFlowCode(), cardNo, cardName);
                }
            }

            @Override
            public void onFileClick(String url, String localPath) {
                File file = null;
                if (!StringUtils.isEmpty(localPath)) {
                    file = new File(localPath);
                }
                // When there is no local copy, the url goes to deleteLocalFile, which hands it to
                // presenter.downloadFile. Only an existing local file is opened directly.
                if (file == null || !file.exists()) {
                    deleteLocalFile(url);
                    return;
                }
                FileOpenUtils.openFile(getHostActivity(), file.getName(), localPath);
            }

            @Override
            public void onFileSelected(int position, FlowDossierFileModel flowDossierFileModel, int fileCount) {
                // fileCount is the slot's current number of files. Once it reaches maxFileCount
                // only the toast is shown; below that, the chooser offers camera, gallery or
                // document picking, and each choice records the position.
                if (fileCount >= maxFileCount) {
                    showShortToast(getString(R.string.select_max_photo_number, maxFileCount));
                } else {
                    SelectPhotoOrFileDialog.show(FlowApplyFormActivity.this, type -> {
                        if (type == SelectPhotoOrFileDialog.ChoosePhotoType.CAMERA) {
                            openCamera(position);
                        } else if (type == SelectPhotoOrFileDialog.ChoosePhotoType.PHOTO) {
                            openPhotoPicker(position);
                        } else if (type == SelectPhotoOrFileDialog.ChoosePhotoType.FILE) {
                            openDocumentPicker(position);
                        }
                    });
                }
            }
        });
        // The position passed here is the adapter position, which still includes header rows.
        // showSelectPopup converts it.
        adapter.setOnItemClickListener((RecyclerHolder viewHolder, View view, int position) -> {
            showSelectPopup(viewHolder, view, position);
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getHostActivity());
        mRvFlowForm.setLayoutManager(layoutManager);
        mRvFlowForm.setAdapter(adapter);
        HorizontalDividerItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(getHostActivity())
                .j(ContextCompat.getColor(this, R.color.decoration_color))
                .w(R.dimen.left_divider_margin_left, R.dimen.left_divider_margin_left)
                .p(R.dimen.default_divider_height).build();
        mRvFlowForm.addItemDecoration(decoration);

        if (!StringUtils.isEmpty(waterCompanyName)) {
            presenter.setCompanyName(waterCompanyName);
        }

        // Loading starts as soon as the adapter is attached; the rows are displayed when
        // showFormList receives them.
        presenter.loadFormList(waterCompanyId, flowIns.getFlowCode(), recordId);
    }

    private void showSelectPopup(RecyclerHolder viewHolder, View view, int position) {
        ImageView imageView = viewHolder.itemView.findViewById(R.id.image);
        // Example: with one header row, adapter position 3 maps to formList index 2.
        int realPosition = position - adapter.getHeaderCount();
        final FlowFormModel item = formList.get(realPosition);
        // Only rows of type 4 open the option popup, and rows whose isRd is "1" are skipped.
        if (item.getType() == 4) {
            if ("1".equals(item.getIsRd())) return;
            List<FlowSelectModel> options = presenter.parseSelectOptions(realPosition, formList);
            String value = item.getValue();
            View popView = getHostActivity().getLayoutInflater().inflate(R.layout.layout_flow_select_popup, null);
            FlowSelectPopupWindow popWindow = new FlowSelectPopupWindow(getHostActivity(), popView, options, value, new FlowSelectPopupWindow.ItemSelectListener() {
                @Override
                public void onItemSelected(int selectedIndex) {
                    FlowSelectModel flowSelectModel = options.get(selectedIndex);
                    // The option key becomes the row value that submitForm sends, and the chosen
                    // model is kept for display. notifyItemChanged takes the adapter position, not
                    // realPosition.
                    item.setValue(flowSelectModel.getKey());
                    item.setFlowSelectModel(flowSelectModel);
                    adapter.notifyItemChanged(position);
                }
            });
            popWindow.toggleAtAnchor(imageView);
            // Dismissing the popup resets the window alpha to 1, which is fully opaque.
            popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(1f);
                }
            });
        }
    }

    private void onTitleFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            submitForm();
        }
    }

    @OnClick(R.id.tv_bfc)
    public void submitForm() {
        // Nothing is submitted while the form has no rows.
        if (formList != null && formList.size() == 0) return;
        MobclickAgent.onEvent(getHostActivity(), "4284", "业务办理-提交");
        JSONObject formJson = new JSONObject();
//解析form
        for (FlowFormModel model : formList) {
            String formType = model.getFormType();
            // DEFAULT rows are neither validated nor sent.
            if (FlowFormModel.DEFAULT.equals(formType)) continue;
            String isBlank = model.getIsBlank();
            String isRd = model.getIsRd();
            String value = model.getValue();
            // An isBlank of "1" marks a required row. An empty value stops the submit with the row
            // name. A PHONE row must also be exactly 11 characters, so a 10-character entry is
            // rejected.
            if ("1".equals(isBlank)) {//非空
                String name = model.getName();
                if (StringUtils.isEmpty(value)) {
                    showShortToast("请补充信息：" + name);
                    return;
                }
                if (FlowFormModel.PHONE.equals(formType)) {
                    if (value.length() != 11) {
                        showShortToast("请输入正确信息：" + name);
                        return;
                    }
                }
            }
            try {
                String code = model.getCode();
                // Only non-empty values are added under the row code. The flow keys below are
                // re-put on every pass, which leaves a single copy of each; they are added only if
                // at least one row is not DEFAULT.
                if (!StringUtils.isEmpty(value)) {
                    formJson.put(code, value);
                }
                formJson.put("flowcode", flowIns.getFlowCode());
                formJson.put("flowname", flowIns.getFlowName());
                if (columnForm != null) {
                    formJson.put("columnname", columnForm.getCode());
                }
                if (!StringUtils.isEmpty(recordId)) {
                    formJson.put("oldRecordId", recordId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
//解析files
        List<FlowDossierFileModel> files = adapter.getFiles();
        // All required dossiers are checked before any JSON is built, so a missing one returns
        // with a toast and nothing is sent.
        if (files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                FlowDossierFileModel curFile = files.get(i);
                //如果此文件是必传的isupload==1且fileids是空的，提示"请补充信息：" + curFile.getDossiername()
                if ("1".equals(curFile.getIsupload())) {
                    if (StringUtils.isEmpty(curFile.getFileids())) {
                        showShortToast("请补充信息：" + curFile.getDossiername());
                        return;
                    }
                }
            }
            JSONArray jsonArray = new JSONArray();
            try {
                for (int i = 0; i < files.size(); i++) {
                    FlowDossierFileModel curFile = files.get(i);
                        //没有fileids的文件不添加到json中
                        if (!StringUtils.isEmpty(curFile.getFileids())) {
                            JSONObject json = new JSONObject();
                            json.put("fileType", curFile.getDossierno());
                            json.put("fileids", curFile.getFileids());
                            json.put("fileUrl", curFile.getFileUrl());
                            json.put("fileName", curFile.getFileName());
                            jsonArray.put(json);
                        }
                }
                // The "files" key is added only when at least one dossier has file ids.
                if (jsonArray.length() > 0) {
                    formJson.put("files", jsonArray);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // The request is sent only from the positive button; formJson is captured as it stands
        // now.
        MessageDialog2 dialog2 = MessageDialog2.showConfirm(this, getResources().getString(R.string.form_submit_message),
                getResources().getString(R.string.form_submit_warning_message), new MessageDialog2.DialogListener() {
                    @Override
                    public void onPositiveClick(MessageDialog2 dialog) {
                        //提交表单
                        String json = formJson.toString().replace("\\/", "/");
                        // JSONObject.toString escapes "/" as "\/". The replace just before this
                        // turns "a\/b" back into "a/b", so urls go out with plain slashes.
                        presenter.submitFlow(waterCompanyId, json);
                    }

                    @Override
                    public void onNegativeClick(MessageDialog2 dialog) {
                    }
                });
        dialog2.setPositiveText(getResources().getString(R.string.submit_agree));
        dialog2.setPositiveColor(R.color.main_blue);
    }

    @Override
    public void showFormList(List<FlowFormModel> data) {
        // A null list is ignored. An empty one shows the no-content view and hides both the list
        // and the submit bar.
        if (data == null) return;
        int size = data.size();
        if (size > 0) {
            mllFlowFormSubmit.setVisibility(View.VISIBLE);
            mCustomNoContentView.setVisibility(View.GONE);
            mCustomNoNetworkView.setVisibility(View.GONE);
            formList.clear();
            // The presenter builds the leading rows from flowIns, and the server rows are appended
            // after them. prepareDossierFiles has to run while PHOTO and FILE entries are still in
            // the list, because the loop below removes them.
            formList = presenter.buildFormItems(formList, flowIns);
            formList.addAll(data);
            prepareDossierFiles();
            adapter.notifyDataSetChanged();
            for (int i = 0; i < formList.size(); i++) {
                FlowFormModel model = formList.get(i);
                String modelType = model.getFormType();
                // PHOTO and FILE entries are taken out of the visible rows, and their dossier
                // lists are handed to the adapter's file section. The last such entry becomes
                // columnForm, whose code is later sent as "columnname". The index steps back after
                // a removal, so the entry that moves into its place is looked at too.
                if (FlowFormModel.PHOTO.equals(modelType) || FlowFormModel.FILE.equals(modelType)) {
                    List<FlowDossierFileModel> fileList = model.getDataArray();
                    if (fileList != null) {
                        adapter.bindFiles(fileList, modelType);
                        columnForm = model;
                        formList.remove(i--);
                        adapter.notifyDataSetChanged();
                    } else {
                        // Entries without a dossier list are removed as well, but they add no
                        // files and do not become columnForm.
                        formList.remove(i--);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } else {
            // onReload makes the list and the submit bar visible again.
            mCustomNoContentView.setVisibility(View.VISIBLE);
            mllFlowFormSubmit.setVisibility(View.GONE);
            mRvFlowForm.setVisibility(View.GONE);
        }

    }

    public final void prepareDossierFiles() {
        // Only a record loaded again by recordId carries comma-joined ids, urls and names that
        // need splitting into lists.
        if (StringUtils.isEmpty(recordId)) return;
        for (int i = 0; i < formList.size(); i++) {
            FlowFormModel model = formList.get(i);
            List<FlowDossierFileModel> fileList = model.getDataArray();
            if (fileList == null) {
                continue;
            }

            // An exception here stops the remaining dossiers of the current row, and processing
            // moves on to the next row.
            try {
                for (int j = 0; j < fileList.size(); j++) {
                    FlowDossierFileModel dossierFileModel = fileList.get(j);
                    // Example: fileids "a,b" and names "x.pdf,y.jpg" give id lists [a, b], name
                    // lists [x.pdf, y.jpg] and form types [FILE, PHOTO].
                    List<String> fileIdsList = splitToList(dossierFileModel.getFileids());
                    dossierFileModel.setFileidsList(fileIdsList);
                    List<String> fileUrlList = splitToList(dossierFileModel.getFileUrl());
                    dossierFileModel.setFileUrlList(fileUrlList);
                    List<String> fileNameList = splitToList(dossierFileModel.getFileName());
                    dossierFileModel.setFileNameList(fileNameList);
                    //pdf/doc/docx归为文件类型，其他归为图片
                    List<String> photoTypeList = new ArrayList<>();
                    List<String> pathTypeList = new ArrayList<>();
                    for (int k = 0; k < fileNameList.size(); k++) {
                        String name = fileNameList.get(k);
                        if (name.contains(extPdfUpper) || name.contains(extPdfLower) || name.contains(extDocUpper) || name.contains(extDocLower) || name.contains(extDocxUpper) || name.contains(extDocxLower)) {
                            photoTypeList.add(FlowFormModel.FILE);
                        } else {
                            photoTypeList.add(FlowFormModel.PHOTO);
                        }
                        // The local path list receives the FILE constant once per name, so its
                        // length always matches the name list.
                        pathTypeList.add(FlowFormModel.FILE);
                    }
                    dossierFileModel.setFormTypeList(photoTypeList);
                    dossierFileModel.setLocalPathList(pathTypeList);

                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * A null or empty source gives an empty list. String.split keeps inner empty parts but drops
     * trailing ones, so "a,,b" gives [a, "", b] and "a,b," gives [a, b].
     */
    public final List<String> splitToList(String source) {
        List<String> list = new ArrayList<>();
        if (!StringUtils.isEmpty(source)) {
            String[] sources = source.split(",");
            for (int i = 0; i < sources.length; i++) {
                list.add(sources[i]);
            }
        }
        return list;
    }

    @Override
    public void showSuccess(ApiResult apiResult) {
        showShortToast(apiResult.getMessage());
    }

    @Override
    public void showFailure(ApiResult apiResult) {
        // Shows the no-network view in place of the form; onReload reverses this when the device
        // is online.
        mCustomNoNetworkView.setVisibility(View.VISIBLE);
        mllFlowFormSubmit.setVisibility(View.GONE);
        mRvFlowForm.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty(ApiResult apiResult) {
        showShortToast(apiResult.getMessage());
    }

    @Override
    public void showToast(String msg) {
        showShortToast(msg);
    }

    @Override
    public void showDialog(ApiResult msg) {
        showShortToast(msg.getMessage());
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showMessage(String msg) {
        // Shows the message, closes the screen, then posts SubmitFlowSuccessEvent for any
        // subscribers.
        showShortToast(msg);
        finish();
        SubmitFlowSuccessEvent submitFlowSuccessEvent = new SubmitFlowSuccessEvent();
        EventBusHelper.getInstance().post(submitFlowSuccessEvent);

    }

    @Override
    public void showProgress(String recordId) {
        // An empty id leaves the current recordId in place, so later reloads and submits keep
        // using it.
        if (!TextUtils.isEmpty(recordId)) {
            this.recordId = recordId;
        }
    }

    @Override
    public void onAccountVerified(JsonObject result) {
        // dataLoaded takes the boolean from fillAccountInfo, and the list is redrawn only when it
        // is true. The reset below is posted in either case and clears the flag after 2000 ms.
        if (dataLoaded = presenter.fillAccountInfo(result, formList)) {
            adapter.notifyDataSetChanged();
        }
        //回填后2秒内不接收输入框的值变化
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dataLoaded = false;
            }
        }, 2000L);
    }

    @Override
    public void onUploadFinished(String fileName, FlowUploadResponseModel fileUploadModel, String photoType) {
        if (fileUploadModel != null) {
            String url = fileUploadModel.getFileUrl();
            String id = fileUploadModel.getFileId();
            // The uploaded url, id and name are written into the dossier slot at currentPosition,
            // with no bitmap and with the photoType the presenter reported.
            adapter.updateFileItem(currentPosition, -1, url, id, fileName, null, photoType, FlowFormModel.FILE);
        }
    }

    @Override
    public void onUploadBitmap(String fileName, FlowUploadResponseModel fileUploadModel, Bitmap bitmap) {
        if (fileUploadModel != null) {
            String url = fileUploadModel.getFileUrl();
            String id = fileUploadModel.getFileId();
            // Same as onUploadFinished, but the bitmap is passed along and both type arguments are
            // PHOTO.
            adapter.updateFileItem(currentPosition, -1, url, id, fileName, bitmap, FlowFormModel.PHOTO, FlowFormModel.PHOTO);
        }
    }

    @Override
    public void uploadFile(String uri, File file) {
        // Opens the given file with FileOpenUtils, using the uri string as its path.
        FileOpenUtils.openFile(getHostActivity(), file.getName(), uri);
    }

    //=================基础=======================
    public final void deleteLocalFile(String imgUri) {
        // Called from onFileClick when no local copy exists; it passes the url to
        // presenter.downloadFile.
        presenter.downloadFile(imgUri);
    }

    public final void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getHostActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getHostActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onReload() {
        // Only when the device is online are the views restored and the form reloaded with the
        // same company, flow code and recordId; otherwise a toast is shown.
        if (AndroidUtils.isNetworkConnected(this)) {
            mllFlowFormSubmit.setVisibility(View.VISIBLE);
            mRvFlowForm.setVisibility(View.VISIBLE);
            mCustomNoNetworkView.setVisibility(View.GONE);
            mCustomNoContentView.setVisibility(View.GONE);

            presenter.loadFormList(waterCompanyId, flowIns.getFlowCode(), recordId);
        } else {
            showShortToast(getResources().getString(R.string.no_net_work));
        }
    }

// >>>>>>>>>>>图片选择>>>>>>>>>>>>
public final void openCamera(int position) {
    // Without camera permission, the permission is requested with code 1 and no photo is taken.
    String[] perms = {Manifest.permission.CAMERA};
    if (EasyPermissions.hasPermissions(this, perms)) {
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        currentPosition = position;
        // 创建图片存放路径,以当前时间为名字。
        File file = new File(getExternalFilesDir(null), createPhotoFileName());
        cameraFilePath = file.getAbsolutePath();
        // The photo goes to the app's external files directory under an HHmmss name from
        // createPhotoFileName.
        Uri uri = Uri.fromFile(file);

        // 如果android的版本号大于>=N，需做如下处理
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            // 重点：包名一定要与清单文件里面的包名保持一致 :fileProvider
            uri = FileProvider.getUriForFile(getApplicationContext(),"com.selsaro.wateraffairs.fileProvider", file);
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Result code 90 is handled in onActivityResult, which reads the image back from
        // cameraFilePath.
        startActivityForResult(takePhotoIntent, 90);
    } else {
        EasyPermissions.requestPermissions(this, "图片选择需要以下权限:拍照", 1, perms);
    }
}

    /**
     * Example: a call at 14:30:05 returns "143005.jpg". Only the time of day is used, so the same
     * name can come up on any day.
     */
    public String createPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HHmmss");
        String fname = simpleDateFormat.format(date) + ".jpg";
        return fname;
    }

    public final void openPhotoPicker(int position) {
        // currentPosition is the index into adapter.getFiles() shared by the pickers,
        // onActivityResult and the upload callbacks. Each picker sets it before starting, and the
        // upload callbacks write into whatever slot it holds when they run.
        currentPosition = position;
        pickPhoto();
    }

    /**
     * EasyPermissions calls this method again once request 13 is granted, which depends on
     * onRequestPermissionsResult forwarding results to it.
     */
    @AfterPermissionGranted(13)
    private void pickPhoto() {
        String filePermission;
        // Android 13 and later uses READ_MEDIA_IMAGES and ACTION_PICK_IMAGES; older versions use
        // READ_EXTERNAL_STORAGE and ACTION_PICK.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            filePermission = Manifest.permission.READ_MEDIA_IMAGES;
        } else {
            filePermission = Manifest.permission.READ_EXTERNAL_STORAGE;
        }
        String[] perms = {filePermission};
        if (EasyPermissions.hasPermissions(this, perms)) {
            Intent intent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
            } else {
                intent = new Intent(Intent.ACTION_PICK);
            }
            Uri mediaType = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            intent.setDataAndType(mediaType, "image/*");
            // Result code 2 is the gallery branch of onActivityResult.
            startActivityForResult(intent, 2);
        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:存储", 13, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        // For request codes 75 or 80, granting the first permission starts
        // presenter.initX5Environment.
        if (requestCode == 75 || requestCode == 80) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                presenter.initX5Environment();
            }
        }
    }

    public final void openDocumentPicker(int position) {
        String[] mimeTypes = new String[]{mimeDoc, mimeDocx, mimePdf};
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType(mimeDoc + "|" + mimeDocx + "|" + mimePdf);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        currentPosition = position;
        // Result code 100 is the document branch of onActivityResult.
        startActivityForResult(intent, 100);
    }
// <<<<<<<<<<<图片<<<<<<<<<<<<<<<<<

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dossier slot is looked up before requestCode is checked. currentPosition must
        // therefore still be the index set by openCamera, openPhotoPicker or openDocumentPicker
        // when any result arrives; a result that finds no slot there (the screen was recreated
        // and has no files yet) is dropped.
        if (currentPosition < 0 || currentPosition >= adapter.getFiles().size()) return;
        FlowDossierFileModel dossierFileModel = adapter.getFiles().get(currentPosition);//根据position找adapter的files
        // The dossier name becomes the base of the uploaded file name, and the extension is taken
        // from the source.
        String dossierName = dossierFileModel.getDossiername();
        Uri uri;
        ClipData clipData;
        switch (requestCode) {
            case 2://相册
                if (data != null && resultCode == Activity.RESULT_OK) {
                    uri = data.getData();
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                        // The bitmap is compressed by BitmapUtils before Base64 encoding. An
                        // IOException while reading the image is caught silently, so nothing is
                        // uploaded.
                        base64Image = Base64.encodeToString(BitmapUtils.compressBitmap(bitmap, 1258291), Base64.DEFAULT);

                        String path = UriUtils.getPathFromUri(this, uri);
                        if (path == null) {
                            path = "";
                        }
                        // Example: a path ending "IMG_1.png" with dossier "ID" gives "ID.png". An
                        // empty path, or one without a dot, gives "ID.jpg".
                        int posNum = path.lastIndexOf(".");
                        String fName = dossierName + ".jpg";
                        if (posNum > 0 && posNum < path.length()) {
                            String fExt = path.substring(posNum);
                            fName = dossierName + fExt;
                        }
                        if (!StringUtils.isEmpty(base64Image)) {
                            presenter.uploadImage(waterCompanyId, fName, base64Image, bitmap);
                        }
                    } catch (IOException e) {
                    }
                }
                break;
            case 90:
                FileInputStream fis = null;
                try {
                    // This branch does not check resultCode or data. A missing camera file ends in
                    // the IOException branch, and the stream is closed in finally.
                    fis = new FileInputStream(cameraFilePath);
                    Bitmap bitmap = BitmapFactory.decodeStream(fis);
                    base64Image = Base64.encodeToString(BitmapUtils.compressBitmap(bitmap, 1258291), Base64.DEFAULT);

                    // cameraFilePath always ends in ".jpg", so the uploaded name becomes the
                    // dossier name plus ".jpg".
                    String path = cameraFilePath;
                    int posNum = path.lastIndexOf(".");
                    String fName = dossierName + ".jpg";
                    if (posNum > 0 && posNum < path.length()) {
                        String fExt = path.substring(posNum);
                        fName = dossierName + fExt;
                    }
                    if (!StringUtils.isEmpty(base64Image)) {
                        presenter.uploadImage(waterCompanyId, fName, base64Image, bitmap);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 100:
                if (data != null && resultCode == Activity.RESULT_OK) {
                    uri = data.getData();
                    clipData = data.getClipData();
                    // The pick fails only when there is neither a data Uri nor any clip item.
                    if (uri == null && (clipData == null || clipData.getItemCount() == 0)) {
                        showShortToast(getResources().getString(R.string.file_choose_error));
                        return;
                    }
                    // When clip data is present, its first item replaces data.getData(), and any
                    // further items are ignored.
                    if (clipData != null && clipData.getItemCount() > 0) {
                        uri = clipData.getItemAt(0).getUri();
                    }
                    if (uri == null) {
                        showShortToast(getResources().getString(R.string.file_choose_error));
                        return;
                    }

                    try {
                        double fileSize = 0;
                        String fileName = "";
                        String path = "";
                        // file Uris are measured in place. Other Uris are looked up for their
                        // display name and copied into the app's external "file" directory first,
                        // so the upload can read them from a path.
                        if ("file".equals(uri.getScheme())) {
                            File file = new File(uri.getPath());
                            path = file.getPath();
                            fileSize = FileSizeUtils.getFileSize(file, 3);
                            fileName = file.getName();
                        } else {
                            Cursor returnCursor = getContentResolver().query(uri, null, null, null, null);
                            if (returnCursor != null && returnCursor.moveToFirst()) {
                                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                fileName = returnCursor.getString(nameIndex);
                                // 只取名称部分，避免名称中的路径写到目录之外
                                fileName = new File(fileName).getName();

                                // The copy is marked with deleteOnExit, so it is removed only when
                                // the process exits normally.
                                File file1 = new File(getExternalFilesDir("file"), fileName);
                                path = file1.getAbsolutePath();
                                file1.deleteOnExit();
                                StreamUtils.copy(this.getContentResolver().openInputStream(uri), new FileOutputStream(file1));
                                fileSize = FileSizeUtils.getFileSize(file1, 3);
                            }
                        }
                        // A size of 0, for example from a cursor with no rows, counts as a failed
                        // pick.
                        if (0 == fileSize) {
                            showShortToast(getResources().getString(R.string.file_choose_error));
                            return;
                        }
                        // The size from getFileSize with unit argument 3 is compared with 1, the
                        // same limit shown in the error message.
                        if (fileSize > 1) {
                            showShortToast(getResources().getString(R.string.file_upload_max_size_error, 1));
                        } else {
                            // Example: "plan.docx" gives "docx" and the name "<dossier>.docx". A
                            // name with no dot, or only a leading dot, falls back to "pdf".
                            int posNum = fileName.lastIndexOf(".");
                            String fExt = "pdf";
                            if (posNum > 0) {
                                fExt = fileName.substring(posNum + 1);
                            }
                            String curFileName = dossierName + "." + fExt;
                            File file = new File(path);
                            // The whole file is Base64-encoded and uploaded with its extension and
                            // local path; any exception in this branch shows the generic file
                            // error toast.
                            String base64PDF = AndroidUtils.fileToBase64(file);
                            //>>上传
                            presenter.uploadImageWithSign(waterCompanyId, curFileName, base64PDF, fExt, path);
                        }
                    } catch (Exception e) {
                        showShortToast(getResources().getString(R.string.file_choose_error));
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
