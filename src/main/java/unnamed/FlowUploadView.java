/*
 * View contract for a flow upload screen, extending CartListener. The caller reports upload
 * results by object id, along with either a file path or a bitmap. It also reports account
 * verification JSON and form lists, plus toast, progress, dialog and result-state messages.
 */
package unnamed;

import android.graphics.Bitmap;

import com.google.gson.JsonObject;
import com.selsaro.wateraffairs.modules.flow.model.FlowFormModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowUploadResponseModel;

import java.io.File;
import java.util.List;

public interface FlowUploadView extends CartListener {
    void uploadFile(String objId,File photoFile);

    void showToast(String data);
    void showFailure(ApiResult data);
    void showSuccess(ApiResult data);
    void showEmpty(ApiResult data);
    void showProgress(String data);
    void hideLoading();
    void showMessage(String data);
    void onUploadFinished(String objId, FlowUploadResponseModel data, String photoFilePath);
    void onUploadBitmap(String objId, FlowUploadResponseModel data,Bitmap data2);
    void onAccountVerified(JsonObject data);
    void showDialog(ApiResult data);

    void showFormList(List<FlowFormModel> data);
}
