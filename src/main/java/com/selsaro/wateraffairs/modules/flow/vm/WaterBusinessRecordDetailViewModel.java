/*
 * Backs the record detail screen, which can be filled in two ways. loadDetail fetches a full
 * detail by billno. loadSteps fetches only the steps for a record already held and builds the form
 * rows locally with buildDetail. Both paths pass through markCurrentStep and post to detail. The
 * evaluation loads separately into evaluation.
 */
package com.selsaro.wateraffairs.modules.flow.vm;

import android.app.Application;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowDetailModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowFormModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowRecordEvaluateModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowRecordModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowStepModel;

import glong.libs.util.EventLiveData;

import java.util.ArrayList;
import java.util.List;

import unnamed.AndroidUtils;

public class WaterBusinessRecordDetailViewModel extends BaseViewModel {
    public final EventLiveData<FlowDetailModel> detail = new EventLiveData<>();
    public final EventLiveData<FlowRecordEvaluateModel> evaluation = new EventLiveData<>();

    public WaterBusinessRecordDetailViewModel(@NonNull Application application) {
        super(application);
    }

    //请求详情基本信息
    public void loadDetail(String billno) {
        getRepository().getRecordDetail(billno).subscribe(new DetailCallback(this, true));
    }

    public void loadEvaluation(String recordId) {
        getRepository().getFlowGradeDetail(recordId).subscribe(new EvaluationCallback(this, true));
    }

    //步骤信息
    public void loadSteps(FlowRecordModel record) {
        // record must be non-null. The same object goes to StepsCallback, which builds the form
        // from it.
        getRepository().getFlowSteps(record.getFlowCode(), record.getStepId(), record.getBillno(), record.getWaterCompanyId()).subscribe(new StepsCallback(this, true, record));
    }

    /**
     * Scans every step. The index of the last step whose notice is "1" or "2" becomes
     * currentIndex, and the last with "3" becomes forceCloseIndex. For notices ["1","2","0","3"],
     * currentIndex becomes 1 and forceCloseIndex 3. If no step matches, both fields keep their
     * earlier values. The step list must not be null.
     */
    public final FlowDetailModel markCurrentStep(FlowDetailModel detail) {
        List<FlowStepModel> steps = detail.getStepList();
        for (int i = 0; i < steps.size(); i++) {
            String notice = steps.get(i).getNotice();
            if ("1".equals(notice) || "2".equals(notice)) {
                detail.currentIndex = i;
            }
            //标记强制关闭的步骤
            if ("3".equals(notice)) {
                detail.forceCloseIndex = i;
            }
        }
        return detail;
    }

    /**
     * Builds one label/value row of the form. value is stored with no check, even when it is
     * empty.
     */
    public final FlowFormModel buildFormItem(String label, String value) {
        FlowFormModel item = new FlowFormModel();
        item.setName(label);
        item.setValue(value);
        return item;
    }

    //构造流程表单数据
    public final FlowDetailModel buildDetail(FlowRecordModel record, List<FlowStepModel> steps) {
        FlowDetailModel detail = new FlowDetailModel();
        detail.setRecord(record);
        detail.setStepList(steps);

        ArrayList<FlowFormModel> formData = new ArrayList<>();
        detail.setFormData(formData);

        Resources resources = getApplication().getResources();
        //业务编号
        formData.add(buildFormItem(resources.getString(R.string.water_business_name_flow_id), record.getBillno()));
        //业务名称
        formData.add(buildFormItem(resources.getString(R.string.water_business_name_flow_name), record.getFlowName()));
        //创建日期
        formData.add(buildFormItem(resources.getString(R.string.water_business_name_create_date), AndroidUtils.formatDateTime(record.getCreateDate())));
        //申请人
        if (!TextUtils.isEmpty(record.getHostusername())) {
            formData.add(buildFormItem(resources.getString(R.string.water_business_name_host_user_name), record.getHostusername()));
        }
        //业主
        if (!TextUtils.isEmpty(record.getOwner())) {
            formData.add(buildFormItem(resources.getString(R.string.water_business_name_owner), record.getOwner()));
        }
        //水表号
        if (!TextUtils.isEmpty(record.getWaterMeterNo())) {
            formData.add(buildFormItem(resources.getString(R.string.water_business_name_water_meter_no), record.getWaterMeterNo()));
        }
        //业主或申请人联系电话
        formData.add(buildFormItem(resources.getString(R.string.water_business_name_phone), record.getPhone()));

        return markCurrentStep(detail);
    }

    //供回调类访问基类的受保护方法
    public static String errorTextOf(WaterBusinessRecordDetailViewModel model) {
        return model.getNetworkErrorText();
    }

    /**
     * Lets the callback classes post a network error to a chosen EventLiveData through the base
     * class's protected postNetworkError.
     */
    public static void notifyErrorOf(WaterBusinessRecordDetailViewModel model, EventLiveData data, Object value, Object[] args) {
        model.postNetworkError(data, value, args);
    }

}
