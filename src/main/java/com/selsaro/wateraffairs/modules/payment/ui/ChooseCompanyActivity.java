/*
 * Lets the user pick a city and then a water company, in two picker steps backed by
 * ChooseCompanyViewModel's three LiveData holders. Tapping the city opens picker type 2 over the
 * loaded province list. A choice there refreshes selectedCompany, which clears any earlier water
 * company. Tapping the hint opens picker type 1 over that company's water-company list, and a
 * choice fills selectedCompanyInfo and enables the action button. Confirming either posts a
 * CompanySelectEvent when binding a meter, or updates the home page's city and company, and then
 * closes the screen.
 */
package com.selsaro.wateraffairs.modules.payment.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.main.ui.HomePageActivity;
import com.selsaro.wateraffairs.modules.main.vm.HomePageViewModel;
import com.selsaro.wateraffairs.modules.payment.model.CompanyInfoModel;
import com.selsaro.wateraffairs.modules.payment.model.CompanyModel;
import com.selsaro.wateraffairs.modules.payment.model.ProvinceCompanyModel;
import com.selsaro.wateraffairs.modules.payment.vm.ChooseCompanyViewModel;
import com.umeng.analytics.MobclickAgent;

import glong.libs.util.EventLiveData;
import glong.libs.widget.CommonTitleBar;

import java.util.List;

import unnamed.CompanySelectEvent;
import unnamed.EventBusHelper;
import unnamed.EventSource;
import unnamed.ListUtils2;

/**
 * 选择公司
 */

public class ChooseCompanyActivity extends BaseActivity {
    private ViewHolder viewHolder;

    private ChooseCompanyViewModel viewModel;

    /**
     * Created on the first showPicker call and reused afterwards; its tag records which picker
     * type is open, so the shared listener knows how to read a selection.
     */
    private EventSource pickerDialog;

    /**
     * 是否为添加水表
     */
    private boolean bindWaterMeter = false;

    /**
     * Passed straight to loadCompanies, and null when the caller supplied an empty type.
     */
    private String businessType;

    /**
     * The businessType extra is written only when it is non-empty, so onCreate then reads null.
     */
    public static void start(Activity activity,
                             boolean bindWaterMeter,
                             String businessType) {
        Intent intent = new Intent(activity, ChooseCompanyActivity.class);
        intent.putExtra("isBindWaterMeter", bindWaterMeter);
        if (!TextUtils.isEmpty(businessType)) {
            intent.putExtra("businessType", businessType);
        }
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, so the base class setup already sees them.
        bindViewsEnabled = false;
        immersionBarEnabled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_company);

        viewHolder = new ViewHolder(this);
        setStatusBarForView(viewHolder.titleBar, true);

        viewModel = getViewModel(ChooseCompanyViewModel.class);
        observeModel(viewModel);

        // The extras are read here, before the title is chosen below from bindWaterMeter.
        bindWaterMeter = getIntent().getBooleanExtra("isBindWaterMeter", false);
        businessType = getIntent().getStringExtra("businessType");

        // The three observers drive the whole UI. Province results only surface errors, a company
        // change redraws the city row, and a company-info change toggles the action button.
        viewModel.provinceCompanies.observe(this, eventData -> showProvinceState(eventData));
        viewModel.selectedCompany.observe(this, eventData -> updateCompanyView(eventData));
        viewModel.selectedCompanyInfo.observe(this, eventData -> updateCompanyInfoView(eventData));

        // reset
        viewModel.selectedCompanyInfo.setEmpty();

        // load data
        viewModel.loadCompanies(businessType);

        if (bindWaterMeter) {
            viewHolder.titleBar.setTitle(getString(R.string.watermeter_manager_add));
        } else {
            viewHolder.titleBar.setTitle(getString(R.string.title_choose_prepayment_company));
            // Outside meter binding, the company label is also swapped for the water-company
            // wording.
            viewHolder.companyView.setText(getString(R.string.watermeter_send_water_company));
        }
    }

    /**
     * Null data means the list has not loaded yet, so a tap retries the load unless one is already
     * running. A loaded but empty list shows a toast instead of an empty picker.
     */
    private void chooseCompany() {
        if (viewModel.provinceCompanies.getData() == null) {
            if (viewModel.provinceCompanies.getEventType() != EventLiveData.EventType.LOADING) {
                viewModel.loadCompanies(businessType);
            }
        } else {
            if (ListUtils2.isEmpty(viewModel.provinceCompanies.getData())) {
                showShortToast(getString(R.string.message_choose_company_empty));
            } else {
                showPicker(2);
            }
        }
    }

    /**
     * The water-company picker needs a chosen city first, because its items come from
     * selectedCompany.
     */
    private void chooseWaterCompany() {
        if (viewModel.selectedCompany.getData() == null) {
            showShortToast(getString(R.string.message_choose_company_prompt));
            return;
        }

        if (bindWaterMeter) {
            // The analytics event id depends on the mode, so the two flows are counted apart.
            MobclickAgent.onEvent(getHostActivity(), "4031", "缴费单位");
        } else {
            MobclickAgent.onEvent(getHostActivity(), "4172", "水务公司");
        }
        showPicker(1);
    }

    /**
     * The action button is clickable only after updateCompanyInfoView has received a non-null
     * model, which is what this method relies on for selectedCompanyInfo.
     */
    private void confirmSelection() {
        CompanyInfoModel selectedCompanyInfo = viewModel.selectedCompanyInfo.getData();
        if (bindWaterMeter) {
            EventBusHelper.getInstance().post(new CompanySelectEvent(selectedCompanyInfo));
            MobclickAgent.onEvent(getHostActivity(), "4175", "确定");
        } else {

            // update selected city and company
            HomePageViewModel homePageViewModel = HomePageActivity.getCurrentViewModel();
            // If no home page view model exists, the selection is not applied anywhere, yet the
            // screen still finishes.
            if (homePageViewModel != null) {
                homePageViewModel.setCityAndCounty(selectedCompanyInfo.getCity(), selectedCompanyInfo.getCounty());
                homePageViewModel.bindWaterCompany(selectedCompanyInfo);
            }
            MobclickAgent.onEvent(getHostActivity(), "4173", "确定");
        }

        finish();
    }

    /**
     * Only error events reach the user, as a toast with the message held in param 0; loading and
     * success events are ignored here.
     */
    private void showProvinceState(EventLiveData.EventData<List<ProvinceCompanyModel>> eventData) {
        final String message = (String) eventData.getParam(0);
        switch (eventData.getType()) {
            case ERROR_CONTENT:
            case ERROR_NETWORK:
                showShortToast(message);
                break;
        }
    }

    /**
     * REFRESH falls through into DEFAULT on purpose: choosing a new city first empties
     * selectedCompanyInfo, which disables the action button, and then redraws the city text and
     * hint just as the default path does.
     */
    private void updateCompanyView(EventLiveData.EventData<CompanyModel> eventData) {
        switch (eventData.getType()) {
            case REFRESH:
                viewModel.selectedCompanyInfo.setEmpty();
            case DEFAULT:
                CompanyModel model = eventData.getData();
                if (model != null) {
                    viewHolder.cityView.setText(model.getPickerViewText());
                }

                if (bindWaterMeter) {
                    viewHolder.pickerHintView.setHint(getString(R.string.message_watermeter_charge_company_hint));
                } else {
                    viewHolder.pickerHintView.setHint(getString(R.string.message_watermeter_water_company_hint));
                }
                break;
            default:
                break;
        }
    }

    /**
     * A null model clears the hint text and turns the action button off, so confirmSelection can't
     * run without a water company.
     */
    private void updateCompanyInfoView(EventLiveData.EventData<CompanyInfoModel> eventData) {
        CompanyInfoModel model = eventData.getData();
        if (model == null) {
            viewHolder.pickerHintView.setText(null);
            viewHolder.actionView.setActivated(false);
            viewHolder.actionView.setClickable(false);
        } else {
            viewHolder.pickerHintView.setText(model.getPickerViewText());
            viewHolder.actionView.setActivated(true);
            viewHolder.actionView.setClickable(true);
        }
    }

    /**
     * Type 2 shows the province and company tree, and type 1 shows the water companies of the
     * selected company.
     */
    private void showPicker(int pickerType) {
        List items = null;
        if (2 == pickerType) {
            items = viewModel.provinceCompanies.getData();
        } else if (1 == pickerType) {
            items = viewModel.selectedCompany.getData().getWaterCompanyList();
            if (viewModel.selectedCompany.getData() == null) {
                showShortToast(getString(R.string.message_choose_company_prompt));
                return;
            }
        }

        // The first call builds the dialog with these items. Later calls reuse it, swapping in the
        // items for the requested type before showing it.
        if (this.pickerDialog == null) {
            this.pickerDialog = EventSource.create(this, pickerType, items, "", new EventSource.Listener() {
                @Override
                public void onSelected(EventSource jqueryPickerView, EventSource.PickerItem option1, EventSource.PickerItem option2) {
                    // The tag, written after each showPicker call, says which picker produced this
                    // selection.
                    Integer index = (Integer) jqueryPickerView.getTag();
                    // In the two-level type 2 picker the company is the second option. In type 1
                    // the water company is the first option.
                    if (2 == index) {
                        CompanyModel model = (CompanyModel) option2;
                        viewModel.selectedCompany.setRefresh(model);
                        if (bindWaterMeter) {
                            MobclickAgent.onEvent(getHostActivity(), "4030", "选择城市");
                        } else {
                            MobclickAgent.onEvent(getHostActivity(), "4171", "选择城市");
                        }
                    } else if (1 == index) {
                        CompanyInfoModel model = (CompanyInfoModel) option1;
                        viewModel.selectedCompanyInfo.setRefresh(model);
                    }
                }
            });
        } else {
            this.pickerDialog.setItems(pickerType, items);
            this.pickerDialog.show();
        }

        // Set on every call so the shared listener always sees the type of the picker just opened.
        this.pickerDialog.setTag(pickerType);
    }

    /**
     * Looks up the screen's views once and routes their clicks to the activity's three actions.
     * Its close method detaches those listeners and drops the view references.
     */
    private class ViewHolder implements View.OnClickListener, AutoCloseable {
        private CommonTitleBar titleBar;
        private AppCompatTextView cityView;
        private AppCompatTextView companyView;
        private AppCompatTextView pickerHintView;
        private AppCompatTextView actionView;

        public ViewHolder(Activity activity) {
            titleBar = (CommonTitleBar)activity.findViewById(R.id.titleBar);

            // init city view
            cityView = (AppCompatTextView)activity.findViewById(R.id.view_worksheet_city);
            cityView.setOnClickListener(this);

            // init company view
            companyView = (AppCompatTextView)activity.findViewById(R.id.text_view_company);

            // init water company picker
            pickerHintView = (AppCompatTextView)activity.findViewById(R.id.view_worksheet_picker_hint);
            pickerHintView.setOnClickListener(this);

            // init action view
            actionView = (AppCompatTextView)activity.findViewById(R.id.btn_worksheet_action);
            actionView.setOnClickListener(this);
        }

        @Override
        public void close() {
            titleBar = null;

            if (cityView != null) {
                cityView.setOnClickListener(null);
                cityView = null;
            }

            companyView = null;

            if (pickerHintView != null) {
                pickerHintView.setOnClickListener(null);
                pickerHintView = null;
            }

            if (actionView != null) {
                actionView.setOnClickListener(null);
                actionView = null;
            }
        }

        @Override
        public void onClick(View v) {
            // Click dispatch by view id, covering the city row, the water-company hint and the
            // confirm button.
            int id = v.getId();
            if (R.id.view_worksheet_city == id) {
                chooseCompany();
            } else if (R.id.view_worksheet_picker_hint == id) {
                chooseWaterCompany();
            } else if (R.id.btn_worksheet_action == id) {
                confirmSelection();
            }
        }
    }
}
