/*
 * Screen where the user binds a water meter by picking a payment company under one of two option
 * tabs (tags "0" and "1") and typing a meter number and an owner name. Company data lives in the
 * view model's companyInfo live data, which is filled by a default load at startup or replaced
 * when a CompanySelectEvent arrives. The bind button is active only while a company exists and
 * both fields have text. Tapping it looks up the meter; if the returned owner matches the typed
 * name, a confirmation dialog starts the real bind, whose result arrives through bindResult and
 * closes the screen on success.
 */
package com.selsaro.wateraffairs.modules.payment.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.payment.model.CompanyInfoModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterMeterModel;
import com.selsaro.wateraffairs.modules.payment.vm.MyWaterMeterBindViewModel;
import com.umeng.analytics.MobclickAgent;

import glong.libs.helper.OptionController;
import glong.libs.util.EventLiveData;
import glong.libs.widget.CommonTitleBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CompanySelectEvent;
import unnamed.AndroidUtils;
import unnamed.StringUtils;
import unnamed.TextDigest;
import unnamed.EventBusHelper;
import unnamed.MessageDialog2;

public class MyWaterMeterBindWaterMeterActivity extends BaseActivity {

    private MyWaterMeterBindViewModel viewModel;

    /**
     * Built on the first lookup whose owner matches and reused after that; only its subtitle
     * changes from one lookup to the next.
     */
    private MessageDialog2 dialog;

    private ViewHolder viewHolder;

    /**
     * Single-choice controller over the two option views, tagged "0" and "1"; the selected tag
     * sets the meter field's input type and is passed to the company chooser.
     */
    private OptionController<LinearLayoutCompat, String> viewController;

    /**
     * 绑定水表结果
     */
    private final EventLiveData<Boolean> bindResult = new EventLiveData<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the values are already in place while the base class's
        // onCreate runs; the content view is set by the ViewHolder constructor instead.
        bindViewsEnabled = false;
        immersionBarEnabled = false;

        super.onCreate(savedInstanceState);

        // ViewHolder calls setContentView and finds every view, so it must run before initView and
        // observeViewModel, which both use its fields.
        this.viewHolder = new ViewHolder(this);
        setStatusBarForView(viewHolder.titleBar, true);

        this.viewModel = getViewModel(MyWaterMeterBindViewModel.class);
        observeModel(viewModel);

        initView();
        observeViewModel();
    }

    private void initView() {
        // Each edit in either field rechecks whether binding is allowed.
        viewHolder.meterNoEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                updateBindButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        viewHolder.ownerEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                updateBindButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // onSelected and onDeselected below copy the controller's choice onto each option view's
        // selected state.
        viewController = new OptionController<>(OptionController.OptionType.SINGLE, false);
        viewController.addItemWithTag(viewHolder.companyOption, "0");
        viewController.addItemWithTag(viewHolder.meterOption, "1");
        viewController.setListener(new OptionController.OptionListener<LinearLayoutCompat, String>() {

            @Override
            public void onSelected(LinearLayoutCompat view, String tag) {
                view.setSelected(true);

                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Closes any open keyboard on the window before the meter field's input type is
                // changed.
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                // Tag "1" lets the meter field take free text; any other tag limits it to digits.
                if ("1".equals(tag)) {
                    viewHolder.meterNoEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    viewHolder.meterNoEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                }

                // A loaded company whose business type does not match the newly chosen tag is
                // dropped with postEmpty. Example: a company with business type "1" is shown and
                // the user taps the tag "0" option, so the company is cleared.
                CompanyInfoModel companyInfoModel = viewModel.companyInfo.getData();
                if (companyInfoModel != null && !TextUtils.equals(tag, companyInfoModel.getBusinessType())) {
                    viewModel.companyInfo.postEmpty();
                }
            }

            @Override
            public void onDeselected(LinearLayoutCompat view, String tag) {
                view.setSelected(false);
            }
        });
    }

    private void observeViewModel() {
        viewModel.companyInfo.observe(this, this::handleCompanyInfo);
        viewModel.waterMeter.observe(this, this::handleWaterMeterInfo);
        this.bindResult.observe(this, this::handleBindResult);

        // Starts with the tag "0" option selected; handleCompanyInfo may switch to the other
        // option once the default company's business type is known.
        viewController.toggleAndNotify(viewHolder.companyOption);

        //查询默认缴费单位
        viewModel.loadCompanyInfo();
    }

    // <editor-fold defaultstate="collapsed" desc="updateBindButton()">
    private void updateBindButton() {
        // Clickable and activated are always set together, so the button's look matches whether
        // taps are accepted.
        String meterNo = StringUtils.textOf(viewHolder.meterNoEdit);
        String owner = StringUtils.textOf(viewHolder.ownerEdit);

        //更新按钮状态
        if (viewModel.companyInfo.getData() != null
                && !TextUtils.isEmpty(meterNo)
                && !TextUtils.isEmpty(owner)) {
            viewHolder.bindButton.setClickable(true);
            viewHolder.bindButton.setActivated(true);
        } else {
            viewHolder.bindButton.setClickable(false);
            viewHolder.bindButton.setActivated(false);
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="chooseCompany()">
    private void chooseCompany() {
        // Passes the selected tag to the chooser; the chosen company comes back as a
        // CompanySelectEvent, handled in onReceiveEvent.
        ChooseCompanyActivity.start(getHostActivity(), true, viewController.getSelectedTag());

        /*YM事件统计*/
        MobclickAgent.onEvent(getHostActivity(), "4025", "\u7f34\u8d39\u5355\u4f4d");
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="showHowToQueryAccountId()">
    private void showHowToQueryAccountId() {
        // Without a company or a service phone the help screen has nothing to show, so a toast
        // appears instead.
        CompanyInfoModel companyInfoModel = viewModel.companyInfo.getData();
        if (companyInfoModel == null
                || TextUtils.isEmpty(companyInfoModel.getServicephone())) {
            showShortToast(getString(R.string.function_developing));
        } else {
            HowToQueryAccountIdActivity.start(getHostActivity(), companyInfoModel.getName(), companyInfoModel.getServicephone());
        }

        MobclickAgent.onEvent(getHostActivity(), "4026", "\u5982\u4f55\u67e5\u6237\u53f7");
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="bindWaterMeter()">
    private void bindWaterMeter() {
        // Only the meter number is sent; the owner name is checked locally against the lookup
        // result in handleWaterMeterInfo.
        String meterNo = StringUtils.textOf(viewHolder.meterNoEdit);

        viewModel.loadWaterMeter(meterNo);

        MobclickAgent.onEvent(getHostActivity(), "4024", "\u7ed1\u5b9a\u6c34\u8868\u6309\u94ae");
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="handleCompanyInfo()">
    private void handleCompanyInfo(EventLiveData.EventData<CompanyInfoModel> event) {
        // The first event parameter holds the message shown for the error types.
        String message = (String) event.getParam(0);
        switch (event.getType()) {
            case REFRESH:
            case DEFAULT:
                // A default load and a refresh both show the company name and then select the
                // matching option: business type "1" selects the meter option with text input,
                // anything else selects the company option with numeric input. Because the tag
                // then matches, onSelected does not clear the company.
                viewHolder.companyNameView.setText(event.getData().getName());

                if ("1".equals(viewModel.companyInfo.getData().getBusinessType())) {
                    viewController.toggleAndNotify(viewHolder.meterOption);

                    viewHolder.meterNoEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    viewController.toggleAndNotify(viewHolder.companyOption);

                    viewHolder.meterNoEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                break;
            case EMPTY:
                // Blanks the name and rechecks the button, which turns inactive because no company
                // is left.
                viewHolder.companyNameView.setText("");

                updateBindButton();
                break;
            case ERROR_NETWORK:
            case ERROR_CONTENT:
                showShortToast(message);
                break;
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="handleWaterMeterInfo()">
    private void handleWaterMeterInfo(EventLiveData.EventData<WaterMeterModel> event) {
        String message = (String) event.getParam(0);
        switch (event.getType()) {
            case REFRESH:
                // Both names are converted to half width, stripped of spaces, passed through
                // TextDigest.digest and then compared ignoring case. A null owner in the result
                // counts as empty. Example: a name typed with a trailing space still matches the
                // same name without it.
                String owner = TextDigest.digest(AndroidUtils.toHalfWidth(StringUtils.textOf(viewHolder.ownerEdit)).replaceAll(" ", ""));
                String thisOwner = TextDigest.digest(AndroidUtils.toHalfWidth(event.getData().getOwner() == null ? "" : event.getData().getOwner()).replaceAll(" ", ""));
                if (!owner.equalsIgnoreCase(thisOwner)) {
                    showShortToast(getString(R.string.tip_bind_water_user_not_sam));
                    return;
                }

                // No dialog is shown once the activity is finishing.
                if (!isFinishing()) {
                    if (dialog == null) {
                        dialog = MessageDialog2.create(getHostActivity(), getString(R.string.tip_to_confirm), "", getString(R.string.ok), getString(R.string.cancel), new MessageDialog2.DialogListener() {
                            @Override
                            public void onPositiveClick(MessageDialog2 dialog) {
                                // Confirming runs the bind and has the view model report into
                                // bindResult, which handleBindResult observes.
                                viewModel.bindWaterMeter(bindResult);

                                MobclickAgent.onEvent(getHostActivity(), "4028", "\u7ed1\u5b9a\u6c34\u8868-\u786e\u5b9a");
                            }
                        });
                        // Back presses and taps outside do not dismiss it.
                        dialog.setCancelable(false);
                    } else {
                        dialog.show();
                    }

                    WaterMeterModel waterMeterModel = event.getData();
                    // Subtitle is filled with the meter number, owner and address of the latest
                    // result each time.
                    String text = getString(R.string.tip_bind_meter_see, waterMeterModel.getWaterMeterNo(), waterMeterModel.getOwner(), waterMeterModel.getAddress());
                    dialog.setSubtitle(text);
                }
                break;
            case ERROR_NETWORK:
            case ERROR_CONTENT:
                showShortToast(message);
                break;
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="handleBindResult()">
    private void handleBindResult(EventLiveData.EventData<Boolean> event) {
        String message = (String) event.getParam(0);
        // true means the bind worked, so the screen closes; otherwise the message from the first
        // parameter is shown.
        if (event.getData()) {
            showShortToast(getString(R.string.water_meter_bind_success));
            finish();
        } else {
            showShortToast(message);
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Event">
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(CompanySelectEvent event) {
        // A null event or a null company leaves the current one in place, but the button state is
        // rechecked either way.
        if (event != null && event.companyInfo != null) {
            viewModel.companyInfo.setRefresh(event.companyInfo);
        }
        updateBindButton();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check avoids a second registration each time the activity returns to
        // the foreground.
        if (!EventBusHelper.getInstance().isRegistered(this)) {
            EventBusHelper.getInstance().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters only when finishing, so a company picked in ChooseCompanyActivity while this
        // screen is stopped is still delivered here.
        if (this.isFinishing() && EventBusHelper.getInstance().isRegistered(this)) {
            EventBusHelper.getInstance().unregister(this);
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="ViewHolder">
    private class ViewHolder implements View.OnClickListener {

        //标题栏
        CommonTitleBar titleBar;

        //选项1
        LinearLayoutCompat companyOption;

        //选项2
        LinearLayoutCompat meterOption;

        //缴费单位
        AppCompatTextView companyNameView;

        //水表号
        AppCompatEditText meterNoEdit;

        //如何查询户号按钮
        AppCompatTextView queryButton;

        //户名
        AppCompatEditText ownerEdit;

        //绑定按钮
        AppCompatTextView bindButton;

        /**
         * Inflates the layout and sends clicks from the five clickable views to this holder; the
         * two text fields get their watchers in initView.
         */
        ViewHolder(Activity activity) {
            activity.setContentView(R.layout.activity_my_water_meter_bind_water_meter);

            titleBar = activity.findViewById(R.id.titleBar);

            companyOption = activity.findViewById(R.id.option_container_1);
            companyOption.setOnClickListener(this);

            meterOption = activity.findViewById(R.id.option_container_2);
            meterOption.setOnClickListener(this);

            companyNameView = activity.findViewById(R.id.company_nameView);
            companyNameView.setOnClickListener(this);

            meterNoEdit = activity.findViewById(R.id.water_meter_nameEdit);

            queryButton = activity.findViewById(R.id.how_to_queryButton);
            queryButton.setOnClickListener(this);

            ownerEdit = activity.findViewById(R.id.owner_nameEdit);

            bindButton = activity.findViewById(R.id.bind_buttonView);
            bindButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Routes by view id: both options toggle the controller, the company name opens the
            // chooser, the query link opens help, and the bind button starts the lookup.
            final int id = v.getId();
            if (R.id.option_container_1 == id) {
                viewController.toggleAndNotify((LinearLayoutCompat) v);
                return;
            }
            if (R.id.option_container_2 == id) {
                viewController.toggleAndNotify((LinearLayoutCompat) v);
                return;
            }
            if (R.id.company_nameView == id) {
                chooseCompany();
                return;
            }
            if (R.id.how_to_queryButton == id) {
                showHowToQueryAccountId();
                return;
            }
            if (R.id.bind_buttonView == id) {
                bindWaterMeter();
            }
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="start()">
    public static void start(Activity activity) {
        // Starts the screen with no extras; its state comes from the view model's default company
        // load.
        Intent intent = new Intent(activity, MyWaterMeterBindWaterMeterActivity.class);
        activity.startActivity(intent);
    }
    // </editor-fold>
}
