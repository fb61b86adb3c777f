/*
 * Drives the flow form screen and reports each outcome to the FlowUploadView returned by
 * getPresenter(). It fetches form definitions, verifies an account name and number, submits filled
 * forms, uploads images and downloads files. Each network call runs asynchronously, through
 * HttpApi with an ApiCallback or through OkHttp. Most calls show LoadingDialog before the request
 * and dismiss it in both the success and failure callbacks. buildFormItems, fillAccountInfo and
 * parseSelectOptions work only on local form model lists and JSON, while the companyName field,
 * when set, overrides the stored chosen company.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.flow.model.FlowFormModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowInsModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowSelectModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowUploadResponseModel;
import com.selsaro.wateraffairs.modules.payment.model.CompanyInfoModel;
import com.tencent.smtt.sdk.QbSdk;

import glong.libs.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FlowPresenter extends PresenterHolder2<FlowUploadView> {

    /**
     * Read only by buildFormItems. While StringUtils.isEmpty reports it empty, the company row
     * falls back to the company stored through LocationPrefs.
     */
    public String companyName;

    public FlowPresenter(BaseActivity activity, FlowUploadView presenter) {
        super(activity, presenter);
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * Downloads fileUrl asynchronously into a wateraffairs folder under the public Downloads
     * directory, then hands the local path and File to the view's uploadFile. A new OkHttpClient
     * is created for every call. Any exception in either callback is shown to the user as a toast
     * containing its message.
     */
    public void downloadFile(final String fileUrl) {
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder().url(fileUrl).build();
        final Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Logger.debug("downLoadFile", "download failed");
                getPresenter().showToast(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                // The response is copied through this 2048-byte buffer; len holds the number of
                // bytes returned by each read.
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                File file = null;
                // 储存下载文件的目录
                String savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/wateraffairs";
                try {
                    ResponseBody body = response.body();
                    is = body.byteStream();
                    body.contentLength();
                    // mkdirs creates the wateraffairs folder and any missing parents, and its
                    // result is not checked. A folder that cannot be created shows up as an
                    // exception when the FileOutputStream is opened.
                    new File(savePath).mkdirs();
                    // The local name is the text after the URL's last slash; a URL ending in
                    // /docs/form.pdf is saved as form.pdf.
                    file = new File(savePath, fileUrl.substring(fileUrl.lastIndexOf("/") + 1));
                    // 判断文件是否存在
                    if (file.exists()){
                        getPresenter().uploadFile(file.getAbsolutePath(), file);
                        return;
                    }
                    // An error page is not the file: nothing is written.
                    if (!response.isSuccessful()) {
                        throw new IOException(response.code() + " " + response.message());
                    }
                    fos = new FileOutputStream(file);
                    // Copies the body in chunks of up to 2048 bytes until read returns -1 at the
                    // end of the stream.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    // 下载完成
                    getPresenter().hideLoading();
                    getPresenter().uploadFile(file.getAbsolutePath(), file);
                } catch (Exception e) {
                    Logger.debug("downLoadFile", "download failed ,e = " + e.getMessage());
                    // A file cut off midway is not kept, so the next request downloads it again.
                    if (fos != null) {
                        // fos is non-null only after the output file was opened. A file that
                        // existed before, or that was never created, is therefore left in place.
                        file.delete();
                    }
                    getPresenter().showToast(e.getMessage());
                } finally {
                    // Each stream is closed in its own try, so a failure to close the input does
                    // not stop the output from being closed. Errors on close are only logged.
                    if (is != null)
                        try {
                            is.close();
                        } catch (IOException e) {
                            Logger.debug("downLoadFile", "download failed ,e = " + e.getMessage());
                        }
                    if (fos != null)
                        try {
                            fos.close();
                        } catch (IOException e) {
                            Logger.debug("downLoadFile", "download failed ,e = " + e.getMessage());
                        }
                }
            }
        });
    }

    /**
     * 校验户名和户号
     */
    public void verifyAccount(String companyCode, String serviceNo, String username, String no) {
        LoadingDialog.showWithMessage(getActivity(), "校验户名户号中...");
        // A non-null JSON result goes to onAccountVerified, and a null result is dropped without
        // notice. Failures pass the ApiResult to the view's showSuccess. The loading dialog is
        // dismissed in both cases.
        HttpApi.getApiService(getActivity()).getFlowFormInfo(companyCode, serviceNo, username, no).subscribe(new ApiCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                if (data != null) {
                    getPresenter().onAccountVerified(data);
                }
                LoadingDialog.dismiss();
            }

            @Override
            public void onFailure(ApiResult error) {
                getPresenter().showSuccess(error);
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * Appends two rows to items and returns that same list: first the flow name from flowInsModel,
     * then the submitting company. Both rows use FlowFormModel.DEFAULT as their form type, which
     * fillAccountInfo skips, and both set IsBlank to "0". The company name comes from the
     * companyName field when it is non-empty, otherwise from the stored chosen company, and is an
     * empty string when neither exists.
     */
    public List<FlowFormModel> buildFormItems(List<FlowFormModel> items, FlowInsModel flowInsModel) {
        FlowFormModel formModel = new FlowFormModel();
        formModel.setName(getActivity().getResources().getString(R.string.text_flow_name));
        formModel.setValue(flowInsModel.getFlowName());
        formModel.setFormType(FlowFormModel.DEFAULT);
        formModel.setIsBlank("0");
        items.add(formModel);

        FlowFormModel formCompanyModel = new FlowFormModel();
        formCompanyModel.setName(getActivity().getResources().getString(R.string.text_submit_company));
        String companyName = "";
        if (!StringUtils.isEmpty(this.companyName))
            companyName = this.companyName;
        else {
            CompanyInfoModel companyInfoModel = LocationPrefs.getChoosedCompany(getActivity());
            if (companyInfoModel != null) companyName = companyInfoModel.getName();
        }
        formCompanyModel.setValue(companyName);
        formCompanyModel.setFormType(FlowFormModel.DEFAULT);
        formCompanyModel.setIsBlank("0");
        items.add(formCompanyModel);
        return items;
    }

    /**
     * For each item whose type is not DEFAULT, looks up its code in originValues. If the entry is
     * present, not JSON null and not empty, it is copied into the item. Returns true when at least
     * one item was filled. For example, an item with code meterNo and originValues
     * {"meterNo":"123"} gets the value "123" and the method returns true. Items with a missing,
     * null or empty entry keep their current value.
     */
    public boolean fillAccountInfo(JsonObject originValues, List<FlowFormModel> modelList) {
        boolean haveData = false;
        for (int i = 0; i < modelList.size(); i++) {
            FlowFormModel formModel = modelList.get(i);
            String formType = formModel.getFormType();
            String key = formModel.getCode();
            if (!FlowFormModel.DEFAULT.equals(formType)) {
                JsonElement valueElement = originValues.get(key);
                if (valueElement != null && !valueElement.isJsonNull()) {
                    String value = valueElement.getAsString();
                    if (!StringUtils.isEmpty(value)) {
                        formModel.setValue(value);
                        haveData = true;
                    }
                }
            }
        }
        return haveData;
    }

    /**
     * 加载流程对应的表单数据
     */
    public void loadFormList(String phone, String flowCode, String flowName) {
        // The local variable named companyName actually holds LoginUtils.getMobile2; it is sent as
        // getFlowForm's third argument.
        String userId = LoginUtils.getUserId2(getActivity());
        String companyName = LoginUtils.getMobile2(getActivity());
        LoadingDialog.show(getActivity());
        HttpApi.getApiService(getActivity())
                .getFlowForm(userId, phone, companyName, flowCode, flowName)
                .subscribe(new ApiCallback<List<FlowFormModel>>() {
                    @Override
                    public void onSuccess(List<FlowFormModel> list) {
                        // A null list leaves the screen unchanged. Failures show a toast first,
                        // then the view's failure state.
                        if (list != null) {
                            getPresenter().showFormList(list);
                        }
                        LoadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(ApiResult error) {
                        getActivity().showShortToast(error.getMessage());
                        getPresenter().showFailure(error);
                        LoadingDialog.dismiss();
                    }
                });
    }

    /**
     * 初始化X5环境
     */
    public void initX5Environment() {
        // Allows the X5 core to download without Wi-Fi and enables the speedy class loader and the
        // dex loader service through QbSdk settings, then starts initialization. Both init
        // callbacks dismiss the loading dialog, so dismiss may be called a second time after the
        // dialog is already gone.
        LoadingDialog.show(getActivity());
        QbSdk.setDownloadWithoutWifi(true);
        HashMap<String, Object> configHashMap = new HashMap<>();
        configHashMap.put("use_speedy_classloader", true);
        configHashMap.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(configHashMap);
        QbSdk.initX5Environment(getActivity(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                Logger.debug("initTbs", "onCoreInitFinished:");
                LoadingDialog.dismiss();
            }

            /**
             * x5内核初始化完成的回调
             * @param b true表示x5内核加载成功
             */
            @Override
            public void onViewInitFinished(boolean b) {
                Logger.debug("initTbs", "加载内核是否成功:" + b);
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * 提交用户填写的表单内容
     */
    public void submitFlow(String uuid, String formData) {
        LoadingDialog.show(getActivity());
        String userId = LoginUtils.getUserId2(getActivity());
        // As in loadFormList, the value from getMobile2 is passed in the companyName position of
        // the request.
        String companyName = LoginUtils.getMobile2(getActivity());
        HttpApi.getApiService(getActivity())
                .submitFlowForm(userId, uuid, companyName, formData)
                .subscribe(new ApiCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        Resources res = getActivity().getResources();
                        getPresenter().showMessage(res.getString(R.string.text_flow_submit_completed_status));
                        LoadingDialog.dismiss();
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onFailure(ApiResult error) {
                        // Besides the toast, checks whether the error body is an ApiResponse whose
                        // data is a map containing "id". If so, that id is parsed as a float and
                        // cut to an integer string for showProgress. Gson stores JSON numbers in
                        // maps as doubles, so an id of 3 arrives as 3.0 and becomes "3". An id
                        // that is not numeric makes Float.valueOf throw NumberFormatException.
                        getActivity().showShortToast(error.getMessage());
                        if (error.getBody() != null && error.getBody() instanceof ApiResponse) {
                            Object data = ((ApiResponse) error.getBody()).data;
                            if (data instanceof Map) {
                                Object id = ((Map) data).get("id");
                                if (id != null) {
                                    int progress = Float.valueOf(id.toString()).intValue();
                                    String progressStr = String.valueOf(progress);
                                    getPresenter().showProgress(progressStr);
                                }
                            }
                        }
                        LoadingDialog.dismiss();
                    }
                });
    }

    /**
     * 文件上传
     */
    public void uploadImage(String key, final String fileName, String flowCode, final Bitmap originBitmap) {
        LoadingDialog.show(getActivity());
        // Sends key, fileName and flowCode, with null in the target name position. originBitmap is
        // not uploaded; it is handed back with the response through onUploadBitmap. Failures go to
        // showEmpty.
        HttpApi.getApiService(getActivity())
                .uploadFlowFile(key, fileName, flowCode, null)
                .subscribe(new ApiCallback<FlowUploadResponseModel>() {
                    @Override
                    public void onSuccess(FlowUploadResponseModel data) {
                        if (data != null)
                            getPresenter().onUploadBitmap(fileName, data, originBitmap);
                        LoadingDialog.dismiss();

                    }

                    @Override
                    public void onFailure(ApiResult error) {
                        getPresenter().showEmpty(error);
                        LoadingDialog.dismiss();
                    }
                });
    }

    /**
     * 文件上传
     */
    public void uploadImageWithSign(String key, final String fileName, String flowCode, String targetFileName, final String signatureName) {
        LoadingDialog.show(getActivity());
        // Sends the same request as uploadImage, with targetFileName in place of null. On success,
        // signatureName is passed with the response to onUploadFinished; failures go to
        // showDialog.
        HttpApi.getApiService(getActivity())
                .uploadFlowFile(key, fileName, flowCode, targetFileName)
                .subscribe(new ApiCallback<FlowUploadResponseModel>() {
                    @Override
                    public void onSuccess(FlowUploadResponseModel data) {
                        if (data != null)
                            getPresenter().onUploadFinished(fileName, data, signatureName);
                        LoadingDialog.dismiss();

                    }

                    @Override
                    public void onFailure(ApiResult error) {
                        getPresenter().showDialog(error);
                        LoadingDialog.dismiss();
                    }
                });
    }

    /**
     * Parses the data string of the item at selectIndex as a JSON object and returns one
     * FlowSelectModel per key, in the object's key order. For example, data {"1":"Yes","2":"No"}
     * yields the pairs 1/Yes and 2/No. Any exception while parsing is printed, and the options
     * built so far are returned. A null data string makes fromJson return null, which yields an
     * empty list. An out-of-range selectIndex throws before the try block.
     */
    public List<FlowSelectModel> parseSelectOptions(int selectIndex, List<FlowFormModel> selectModels) {
        List<FlowSelectModel> items = new ArrayList<>();
        FlowFormModel formModel = selectModels.get(selectIndex);
        try {
            JsonObject jsonObject = new Gson().fromJson(formModel.getData(), JsonObject.class);
            Set<String> keySet = jsonObject.keySet();
            for (String key : keySet) {
                String value = jsonObject.get(key).getAsString();
                FlowSelectModel selectModel = new FlowSelectModel();
                selectModel.setKey(key);
                selectModel.setValue(value);
                items.add(selectModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }
}
