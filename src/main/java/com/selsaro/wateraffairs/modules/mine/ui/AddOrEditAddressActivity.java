/*
 * Form screen for adding a new receiving address, or for editing one passed in as JSON in the
 * launching intent. onCreate picks the mode from the "editInfo" extra and prefills the form when
 * that JSON parses. It also starts a background parse of province.json into three parallel nested
 * name lists, which back a three-level region picker. Picking a region sets provinceName, cityName
 * and districtName. saveAddress checks those and the text inputs, builds an AddressInfoModel and
 * hands it to the view model together with saveResult. The reply comes back through saveResult:
 * onSaveResult posts an AddressUpdateEvent and finishes on success, or shows the error text.
 */
package com.selsaro.wateraffairs.modules.mine.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.mine.model.AddressInfoModel;
import com.selsaro.wateraffairs.modules.mine.vm.ManageAddressViewModel;
import com.umeng.analytics.MobclickAgent;

import glong.libs.util.EventLiveData;
import glong.libs.util.Logger;
import glong.libs.widget.CommonTitleBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import unnamed.AddressUpdateEvent;
import unnamed.AndroidUtils;
import io.reactivex.rxjava3.core.Completable;
import unnamed.EventBusHelper;
import unnamed.JsonUtils;
import unnamed.ListUtils2;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import unnamed.MessageDialog2;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import unnamed.RegionNode;
import unnamed.SchedulerUtil;
import unnamed.IoUtils;
import unnamed.StringUtils;
import unnamed.TextDigest;

/**
 * 编辑用户收货地址
 */
public class AddOrEditAddressActivity extends BaseActivity {


    /**
     * Stays null until the province data has been parsed and showCityPicker has run, so a region
     * tap before then does nothing.
     */
    public OptionsPickerView cityPicker;

    /**
     * Created after setContentView, because its constructor looks the form views up by id.
     */
    public AddressViews views;

    public ManageAddressViewModel viewModel;

    /**
     * True only when the "editInfo" extra was present and parsed into an object. It picks the
     * title and chooses update over add in saveAddress.
     */
    public boolean isEditMode;
    /**
     * The address being edited. Only its id is carried into the saved model; every other field is
     * read back from the form.
     */
    public AddressInfoModel addressInfo;
    /**
     * Parallel lists: cityNames.get(i) holds the cities of provinceNames.get(i), and
     * districtNames.get(i).get(j) holds the districts of that city. The picker reports positions
     * in these same lists.
     */
    public ArrayList<String> provinceNames;
    public ArrayList<ArrayList<String>> cityNames;
    public ArrayList<ArrayList<ArrayList<String>>> districtNames;

    /**
     * Inclusive bounds checked in saveAddress. A two-character contact passes and one character
     * fails; a detailed address of 5 to 75 characters passes, so 75 passes and 76 fails.
     */
    public final int minNameLength = 2;
    public final int minAddressLength = 5;
    public final int maxAddressLength = 75;

    /**
     * 地区
     */
    public String provinceName;
    /**
     * These three stay blank until a region is picked or prefilled, and saveAddress refuses to
     * save while any of them is blank.
     */
    public String cityName;
    public String districtName;

    /**
     * Opens the screen in add mode; isDefault preselects the default toggle.
     */
    public static void startForDefault(Activity activity, boolean isDefault) {
        Intent intent = new Intent(activity, AddOrEditAddressActivity.class);
        intent.putExtra("isSetDefault", isDefault);
        activity.startActivity(intent);
    }

    /**
     * Opens the screen in edit mode. Only the presence of the "editInfo" extra decides the mode.
     */
    public static void startForEdit(Activity activity, AddressInfoModel address) {
        Intent intent = new Intent(activity, AddOrEditAddressActivity.class);
        intent.putExtra("editInfo", JsonUtils.toJson(address));
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so they are already in place when the base class runs its
        // setup; the views are looked up by hand through AddressViews instead.
        bindViewsEnabled = false;
        immersionBarEnabled = false;
        swipeBackEnabled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_or_edit_address);
        views = new AddressViews(this);
        setStatusBarForView(views.titleBar, true);
        viewModel = getViewModel(ManageAddressViewModel.class);
        observeModel(viewModel);

        // In edit mode, fillFormFromAddress later overwrites this with the address's own default
        // flag.
        boolean isSetDefault = getIntent().getBooleanExtra("isSetDefault", false);
        views.defaultToggle.setSelected(isSetDefault);

        isEditMode = getIntent().hasExtra("editInfo");
        if (isEditMode) {
            addressInfo = JsonUtils.fromJson(getIntent().getStringExtra("editInfo"), AddressInfoModel.class);
            if (addressInfo != null) {
                fillFormFromAddress();
            } else {
                // 转换对象失败，还是当添加处理
                isEditMode = false;
            }
        }

        // Checked again here because a failed JSON parse above switches the screen back to add
        // mode.
        if (isEditMode) {
            views.titleBar.setTitle(getString(R.string.text_edit_receiving_address));
        } else {
            views.titleBar.setTitle(getString(R.string.text_add_receiving_address));
        }
        // The right title button runs the same validation and save path as the exit dialog's save
        // button.
        views.titleBar.setListener(new CommonTitleBar.TitleBarListener() {
            @Override
            public void onRightButtonClick() {
                saveAddress();
            }

            @Override
            public boolean onBackIntercepted() {
                return false;
            }

            @Override
            public boolean onCloseIntercepted() {
                return false;
            }
        });

        // Registered before any save can run, so every result the view model posts reaches
        // onSaveResult.
        saveResult.observe(this, data -> onSaveResult(data));

        // Runs asynchronously, so the picker is missing for a short time after the screen opens.
        loadProvinceData();
    }

    /**
     * Parsing runs on SchedulerUtil.background() and showCityPicker on the main thread, so the
     * picker is built only after the three list fields have been assigned.
     */
    public final void loadProvinceData() {
        Completable.fromAction(() -> parseProvinceJson())
                .subscribeOn(SchedulerUtil.background())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    showCityPicker();
                });
    }

    /**
     * The phone counts as valid exactly when TextDigest.verify returns an empty value.
     */
    public final boolean isPhoneValid(String phone) {
        return TextDigest.verify(phone).isEmpty();
    }

    /**
     * Builds the picker with the first province, city and district preselected and sends
     * confirmations to onCityPicked. setOutsideCancelable(false) stops a tap outside the picker
     * from closing it.
     */
    public final void showCityPicker() {
        OptionsPickerBuilder builder = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> onCityPicked(options1, option2, options3, v))
                .setTitleText("")
                .setContentTextSize(20)
                .setDividerColor(0xFFCCCCCC)
                .setSelectOptions(0, 0, 0)
                .setBackgroundColor(0xffffffff)
                .setTitleBackgroundColor(0xffffffff)
                .setTitleColor(0xFFCCCCCC)
                .setCancelColor(0xff999999)
                .setSubmitColor(0xffefa600)
                .setSubmitText(getString(R.string.text_confirm))
                .setCenterTextColor(0xff000000)
                .setCenterLabel(true)
                .setOutsideCancelable(false);
        cityPicker = builder.build();
        cityPicker.setPicker(provinceNames, cityNames, districtNames);
        Logger.debug(tag, "城市选择器设置完毕");
    }

    /**
     * The three indices walk the parallel lists. For example, 2, 0, 3 gives provinceNames[2],
     * cityNames[2][0] and districtNames[2][0][3]. The district is normalized here and in
     * fillFormFromAddress, so the stored value has the same form on both paths.
     */
    private void onCityPicked(int options1, int option2, int options3, View v) {
        provinceName = provinceNames.get(options1);
        cityName = cityNames.get(options1).get(option2);
        districtName = districtNames.get(options1).get(option2).get(options3);
        districtName = StringUtils.normalize(districtName);
        String tx = provinceName + " " + cityName + " " + districtName;
        views.regionText.setText(tx);
    }

    /**
     * Hides the soft keyboard so it does not cover the picker, then shows the picker; does nothing
     * before the picker is built.
     */
    public final void dismissCityPicker() {
        if (cityPicker == null) return;
        hideKeyboard();
        cityPicker.show();
    }

    /**
     * Uses the window token of the focused view; with no focused view it does nothing.
     */
    public final void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Sets the region fields directly, so an edited address can be saved without opening the
     * picker again. The phone is taken from getPhoneNoSafe.
     */
    public final void fillFormFromAddress() {
        views.contactInput.setText(addressInfo.getContact());
        views.phoneInput.setText(addressInfo.getPhoneNoSafe());

        provinceName = addressInfo.getProvince();
        cityName = addressInfo.getCity();
        districtName = addressInfo.getDistrict();
        districtName = StringUtils.normalize(districtName);
        String tx = provinceName + " " + cityName + " " + districtName;
        views.regionText.setText(tx);

        views.addressInput.setText(addressInfo.getAddress());

        views.defaultToggle.setSelected(addressInfo.isDefaultAddress());
    }

    /**
     * Checks run in order: contact, phone, region, detailed address. The first failure shows a
     * single toast and returns, so nothing is sent. For example, an empty contact reports only the
     * name message, even if the phone is also bad.
     */
    public final void saveAddress() {
        hideKeyboard();
        String contact = StringUtils.getText(views.contactInput);
        String phone = StringUtils.getText(views.phoneInput);
        String address = StringUtils.getText(views.addressInput);

        if (contact.isEmpty() || contact.length() < minNameLength) {
            showShortToast(getString(R.string.text_enter_receiver_name));
            return;
        }

        if (phone.isEmpty() || !isPhoneValid(phone)) {
            showShortToast(getString(R.string.text_use_valid_mobile_number));
            return;
        }

        if (StringUtils.isBlank(districtName) || StringUtils.isBlank(cityName) || StringUtils.isBlank(provinceName)) {
            showShortToast(getString(R.string.text_choose_address_region));
            return;
        }

        if (address.isEmpty() || address.length() < minAddressLength || address.length() > maxAddressLength) {
            showShortToast(getString(R.string.text_enter_detailed_info));
            return;
        }

        // The zipcode is always sent as an empty string, and the default flag is read from the
        // toggle's selected state.
        AddressInfoModel model = new AddressInfoModel();
        model.setContact(contact);
        model.setPhone(phone);
        model.setAddress(address);
        model.setProvince(provinceName);
        model.setCity(cityName);
        model.setDistrict(districtName);
        model.setZipcode("");
        model.setDefaultAddress(views.defaultToggle.isSelected());

        // Copying the existing id makes the view model update that record; in add mode the id is
        // left unset.
        if (isEditMode) {
            model.setId(addressInfo.getId());
            viewModel.updateAddress(model, saveResult);
        } else {
            viewModel.addAddress(model, saveResult);
        }
        // The analytics event is logged once the request has been handed off, whatever the later
        // result.
        MobclickAgent.onEvent(getHostActivity(),"4184","保存");
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it always goes through the exit dialog.
        showExitDialog();
    }

    public MessageDialog2 exitDialog;

    /**
     * The first call creates the dialog through showCustom, and later calls show the same instance
     * again. Save runs saveAddress, with its validation, and exit finishes without saving.
     */
    public final void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = MessageDialog2.showCustom(this,
                    getString(R.string.text_tips_exit_title_before_save),
                    getString(R.string.text_cancel),
                    getString(R.string.text_exit),
                    getString(R.string.text_save),
                    new MessageDialog2.DialogListener() {
                        @Override
                        public void onPositiveClick(MessageDialog2 dialog) {
                            saveAddress();
                        }

                        @Override
                        public void onNegativeClick(MessageDialog2 dialog) {
                            finish();
                        }
                    });
            exitDialog.setCancelable(true);
        } else {
            exitDialog.show();
        }
    }

    /**
     * The channel the view model uses to report add or update results; onSaveResult dispatches on
     * the event type.
     */
    public final EventLiveData<AddressInfoModel> saveResult = new EventLiveData<>();
    public final void onSaveResult(EventLiveData.EventData<AddressInfoModel> eventData) {
        // The first AddressUpdateEvent argument is true for an insert and false for an update, and
        // both carry the returned address. Error events show their first parameter, cast to
        // String, as a toast and keep the form open for another try. Any other type is ignored.
        switch (eventData.getType()) {
            case INSERT:
                // 保存成功
                EventBusHelper.getInstance().post(new AddressUpdateEvent(true, eventData.getData()));
                finish();
                break;
            case UPDATE:
                EventBusHelper.getInstance().post(new AddressUpdateEvent(false, eventData.getData()));
                finish();
                break;
            case ERROR_CONTENT:
            case ERROR_NETWORK:
                showShortToast((String) eventData.getParam(0));
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the background thread. It prefers a province.json in the app storage directory
     * "file" and falls back to the copy in assets when that file is missing, unreadable or empty.
     * Read errors are only logged. If both sources fail, it shows a toast and returns without
     * changing the list fields.
     */
    public final void parseProvinceJson() {
        // 先使用本地下载的数据
        String provinceJson = null;
        File b = new File(AndroidUtils.getStorageDir(getApplication(), "file"), "province.json");
        if (b.exists()) {
            try {
                FileInputStream in = new FileInputStream(b);
                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                IoUtils.copy(in, bao);
                provinceJson = new String(bao.toByteArray(), StandardCharsets.UTF_8);
                Logger.debug(tag, "使用缓存数据");
            } catch (Exception e) {
                Logger.errorWithThrowable(tag, e);
            }
        }
        // 本地数据读取失败，使用打包再apk中的
        if (TextUtils.isEmpty(provinceJson)) {
            try {
                InputStream inputStream = getAssets().open("province.json");
                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                IoUtils.copy(inputStream, bao);
                provinceJson = new String(bao.toByteArray(), StandardCharsets.UTF_8);
                Logger.debug(tag, "使用apk包中数据");
            } catch (Exception e) {
                Logger.errorWithThrowable(tag, e);
            }
        }

        if (TextUtils.isEmpty(provinceJson)) {
            showShortToast(getString(R.string.text_load_failed_data_enable));
            return;
        }

        // Flattens the region tree. For example, province A with city B (districts C, D) and city
        // E (no children) gives [A], [[B, E]] and [[[C, D], []]]. Empty lists are still added so
        // that the indices stay aligned.
        List<RegionNode> provinces = JsonUtils.fromJsonList(provinceJson, RegionNode.class);
        ArrayList<String> provinceNames = new ArrayList<>();
        ArrayList<ArrayList<String>> cityNames = new ArrayList<>();
        ArrayList<ArrayList<ArrayList<String>>> districtNames = new ArrayList<>();
        for (RegionNode province : provinces) {
            provinceNames.add(province.name);

            ArrayList<String> cityTemp = new ArrayList<>();
            cityNames.add(cityTemp);

            ArrayList<ArrayList<String>> districtNest = new ArrayList<>();
            districtNames.add(districtNest);
            if (ListUtils2.isNotEmpty(province.children)) {
                for (RegionNode city : province.children) {
                    cityTemp.add(city.name);

                    ArrayList<String> district = new ArrayList<>();
                    districtNest.add(district);
                    if (ListUtils2.isNotEmpty(city.children)) {
                        for (RegionNode dd : city.children) {
                            district.add(dd.name);
                        }
                    }
                }
            }
        }

        // Assigned only after the whole tree is built, so the picker never sees a half-filled set
        // of lists.
        this.provinceNames = provinceNames;
        this.cityNames = cityNames;
        this.districtNames = districtNames;
        Logger.debug(tag, "城市信息解析完毕");
    }

    /**
     * Looks up the form views and handles clicks from the region text and the default toggle.
     * close detaches those listeners and drops every reference.
     */
    public class AddressViews implements View.OnClickListener, AutoCloseable {
        public CommonTitleBar titleBar;
        public AppCompatEditText contactInput;
        public AppCompatEditText phoneInput;
        public AppCompatTextView regionText;
        public AppCompatEditText addressInput;
        public LinearLayoutCompat defaultToggle;

        public AddressViews(Activity activity) {
            titleBar = activity.findViewById(R.id.title_bar);
            contactInput = activity.findViewById(R.id.et_receiver);
            phoneInput = activity.findViewById(R.id.et_phone);
            regionText = activity.findViewById(R.id.tv_address_region);
            regionText.setOnClickListener(this);
            addressInput = activity.findViewById(R.id.et_address_info);
            defaultToggle = activity.findViewById(R.id.toggle_default);
            defaultToggle.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A region tap opens the picker. A toggle tap flips the selected state, which
            // saveAddress reads as the default flag.
            int id = v.getId();
            if (R.id.tv_address_region == id) {
                dismissCityPicker();
            } else if (R.id.toggle_default == id) {
                defaultToggle.setSelected(!defaultToggle.isSelected());
            }
        }

        @Override
        public void close() {
            // Listeners are cleared before their views are dropped, and null checks let close run
            // more than once.
            titleBar = null;
            contactInput = null;
            phoneInput = null;
            if (regionText != null) {
                regionText.setOnClickListener(null);
                regionText = null;
            }
            addressInput = null;
            if (defaultToggle != null) {
                defaultToggle.setOnClickListener(null);
                defaultToggle = null;
            }
        }
    }
}
