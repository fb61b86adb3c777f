/*
 * Builds the app's home tab header and wires each of its entries to login, company and permission
 * checks before opening a screen. createContentView builds the HomeHeaderHolder and records the
 * screen size, which initData then needs. initData subscribes handlers to the view model's live
 * data for title, weather, message badge, advert and push state, and sets up the draggable
 * personal-center button. Dialogs are created on first use, reused later with new text and a tag,
 * and dismissed in onDestroy. Permission requests leave onClick with codes 102 (phone call) and
 * 103 (camera), and onRequestPermissionsResult finishes those actions.
 */
package com.selsaro.wateraffairs.modules.main.ui.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;

import cn.jpush.android.api.JPushInterface;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseFragment;
import com.selsaro.wateraffairs.entity.AdvertisementModel;
import com.selsaro.wateraffairs.modules.announcement.ui.AnnouncementHomeActivity;
import com.selsaro.wateraffairs.modules.flow.ui.WaterBusinessMainActivity;
import com.selsaro.wateraffairs.modules.main.model.HomeUserCenterPointModel;
import com.selsaro.wateraffairs.modules.main.model.MyHeWeatherInfoModel;
import com.selsaro.wateraffairs.modules.main.ui.QRCodeScanActivity;
import com.selsaro.wateraffairs.modules.main.ui.SmsCodeLoginActivity;
import com.selsaro.wateraffairs.modules.main.vm.HomePageViewModel;
import com.selsaro.wateraffairs.modules.message.ui.MessageListActivity;
import com.selsaro.wateraffairs.modules.mine.ui.PersonalCenterActivity;
import com.selsaro.wateraffairs.modules.payment.model.CompanyInfoModel;
import com.selsaro.wateraffairs.modules.payment.ui.ChooseCompanyActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterActivity;
import com.selsaro.wateraffairs.modules.shoplife.ui.ShopLifeActivity;
import com.umeng.analytics.MobclickAgent;

import glong.libs.util.EventLiveData;
import glong.libs.widget.RequestPermissionTipsDialog;

import unnamed.AdEventReporter;
import unnamed.AdvertisementJumper;
import unnamed.AndroidUtils;
import unnamed.DensityUtils;
import unnamed.DragTouchListener;
import unnamed.FastClickChecker;
import unnamed.LoginUtils;
import unnamed.MessageDialog;
import unnamed.MessageDialog2;
import unnamed.PermissionUtils;
import unnamed.SharedPrefsHelper;

public class HomePageOneFragment extends BaseFragment {

    /**
     * Built with 400 in initData; onClick drops any click it reports as a fast click.
     */
    public FastClickChecker clickGuard;
    /**
     * Asks whether to switch to a company; its tag carries the id and name that confirm hands to
     * the view model.
     */
    public MessageDialog2 confirmDialog;
    public MessageDialog adDialog;
    /**
     * The ad dialog's callback is built only once, so it reads this field instead of capturing a
     * model. showAdvertisement updates the field each time, so a click opens the latest advert.
     */
    private AdvertisementModel currentAdvertisement;
    /**
     * Explains a pending system permission request; it is closed and cleared when the result
     * arrives.
     */
    public RequestPermissionTipsDialog permissionDialog;
    /**
     * Hotline dialog whose tag holds the company whose phone number is dialled on confirm.
     */
    public MessageDialog2 serviceDialog;
    /**
     * Set in createContentView; every view update and click in this fragment goes through it.
     */
    public HomeHeaderHolder holder;
    public HomePageViewModel viewModel;
    /**
     * Pixel size of the display, taken in createContentView; it places the default overlay and
     * picks the overlay's side.
     */
    public int screenWidth;
    public int screenHeight;


    @Override
    public void initData(Bundle savedInstanceState) {
        // Handlers below reach holder and the screen size, so createContentView must have run
        // before this.
        viewModel = getViewModel(HomePageViewModel.class);
        observeModel(viewModel);
        clickGuard = new FastClickChecker(400);

        /* 紧贴在状态栏下面 */
        setStatusBarForView(holder.getContentFrame(), true);

        // locationLiveData feeds both the title text and the company-change prompt,
        // loginStatusLiveData feeds the message icon state, and initFlagLiveData triggers the push
        // permission request.
        viewModel.locationLiveData.observe(this, this::onNoticeChanged);
        viewModel.weatherLiveData.observe(this, this::updateWeather);
        viewModel.loginStatusLiveData.observe(this, this::onMessageBadgeChanged);
        viewModel.advertisementLiveData.observe(this, this::showAdvertisement);
        viewModel.initFlagLiveData.observe(this, this::onPushStateChanged);

        setupUserCenterPoint();
        // Company info is fetched before location, and the location result may raise the change
        // prompt through onNoticeChanged.
        viewModel.refreshCompanyInfo();
        viewModel.refreshLocation();
    }

    /**
     * Null company info and an empty id both count as no company chosen. The toast is optional, so
     * callers can check without a message.
     */
    public final boolean checkCompanySelected(boolean isShowErrorTips) {
        CompanyInfoModel companyInfo = viewModel.companyInfoLiveData.getData();
        if (companyInfo == null || TextUtils.isEmpty(companyInfo.getId())) {
            if (isShowErrorTips) {
                showToast(getString(R.string.tips_choose_company));
            }
            return false;
        }
        return true;
    }

    /**
     * When logged out, opens the SMS code login with loginWay passed through and returns false.
     * The caller then stops, and the tap is not repeated after login.
     */
    public final boolean checkLoggedIn(int loginWay) {
        if (LoginUtils.isLoggedIn(getActivity())) {
            return true;
        }

        getActivity().startActivity(SmsCodeLoginActivity.createIntent(getActivity(), loginWay, null, false));
        return false;
    }

    /* 设置个人中心页面的坐标, 实现可拖动效果 */
    public final void setupUserCenterPoint() {
        // A position saved by an earlier drag is read back under the key "HomeUserCenterPoint".
        HomeUserCenterPointModel savedPoint = SharedPrefsHelper.getObject(getActivity(), "HomeUserCenterPoint", HomeUserCenterPointModel.class);
        int screenPointX;
        int screenPointY;
        if (savedPoint != null) {
            screenPointX = savedPoint.getX();
            screenPointY = savedPoint.getY();
        } else {
            savedPoint = new HomeUserCenterPointModel();
            // Default spot: 62dp in from the right and 600 px up from the bottom. On a 1080x2340
            // screen at density 3 this is x = 1080 - 186 = 894 and y = 1740. It is kept only in
            // memory until the first drag ends.
            screenPointX = screenWidth - DensityUtils.dp2px(getActivity(), 62.0F);
            screenPointY = screenHeight - 600;
            savedPoint.setXY(screenPointX, screenPointY);
        }
        // The side is chosen from the x coordinate against half the width. For x = 894 on a 1080
        // px screen, 894 is not below 540, so the left frame drawable is used.
        if (screenPointX < screenWidth / 2) {
            holder.getOverlayLayout().setBackgroundResource(R.drawable.shape_overlay_frame_right);
        } else {
            holder.getOverlayLayout().setBackgroundResource(R.drawable.shape_overlay_frame_left);
        }

        // The anonymous listener needs an effectively final reference; the same object is updated
        // and saved on every drag end.
        final HomeUserCenterPointModel finalSavedPoint = savedPoint;
        DragTouchListener.OnDragListener onDragListener = new DragTouchListener.OnDragListener() {
            @Override
            public void onClicked() {
            }

            @Override
            public void onDragEnd(int finalX, int finalY, int finalMoveX, float finalMoveY) {
                if (finalX < screenWidth / 2) {
                    holder.getOverlayLayout().setBackgroundResource(R.drawable.shape_overlay_frame_right);
                } else {
                    holder.getOverlayLayout().setBackgroundResource(R.drawable.shape_overlay_frame_left);
                }

                /* 记录点 */
                finalSavedPoint.setXY(finalX, finalY);
                SharedPrefsHelper.putObject(getActivity(),
                        "HomeUserCenterPoint",
                        finalSavedPoint);
            }

            @Override
            public void onDragStart() {
                // The finger drawable stays while dragging, until onDragEnd swaps in a side frame.
                holder.getOverlayLayout().setBackgroundResource(R.drawable.shape_overlay_frame_finger);
            }
        };

        // The banner's screen position and size are only known after layout, so the drag setup
        // waits for the first global layout.
        ViewTreeObserver viewTreeObserver = holder.getBannerLayout().getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 移除监听器，以避免重复触发
                holder.getBannerLayout().getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // By the time layout finishes the fragment may have lost its activity, and then
                // nothing is set up.
                if (isActivityUnavailable()) {
                    return;
                }

                // The overlay is revealed only here, after its margins are about to be set, so it
                // does not appear at a stale spot.
                holder.getOverlayLayout().setVisibility(View.VISIBLE);
                // 获取当前坐标位置
                int[] location = new int[2];
                // Screen coordinates of the banner's top-left corner. A banner at (0, 200) of size
                // 1080x1500 gives the rect (0, 200, 1080, 1700).
                holder.getBannerLayout().getLocationOnScreen(location);
                int locationX = location[0];
                int locationY = location[1];
                // 设置控件边界
                Rect rect = new Rect();
                rect.set(locationX, locationY, locationX + holder.getBannerLayout().getWidth(), locationY + holder.getBannerLayout().getHeight());

                // The overlay is placed by margins from the saved point. The cast to
                // RelativeLayout.LayoutParams below expects the overlay to sit in a
                // RelativeLayout.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.getOverlayLayout().getLayoutParams();
                layoutParams.leftMargin = finalSavedPoint.getX();
                layoutParams.topMargin = finalSavedPoint.getY();
                holder.getOverlayLayout().setLayoutParams(layoutParams);


                // 设置拖动类
                DragTouchListener touchListener = new DragTouchListener(getActivity(), rect, holder.getOverlayLayout(), (RelativeLayout.LayoutParams) layoutParams, locationY, 0);
                // The drag listener gets the same params object whose margins were just set, plus
                // the banner rect and the banner's top y.
                touchListener.setOnDragListener(onDragListener);
                holder.getOverlayLayout().setOnTouchListener(touchListener);
            }
        });
    }

    /**
     * A CHANGE event carries the company id and name as params 0 and 1 and raises the switch
     * prompt. Any other event type puts its data string into the title.
     */
    public final void onNoticeChanged(EventLiveData.EventData<String> eventData) {
        switch (eventData.getType()) {
            case CHANGE: {
                String companyId = (String) eventData.getParam(0);
                String companyName = (String) eventData.getParam(1);
                showConfirmDialog(companyId, companyName);
                break;
            }
            default: {
                holder.getTitleText().setText(eventData.getData());
                break;
            }
        }
    }

    /**
     * Null or empty weather clears the icon and the text. Otherwise the logo name is looked up as
     * a drawable in the app package, and getIdentifier gives 0 when no drawable has that name.
     */
    public final void updateWeather(EventLiveData.EventData<MyHeWeatherInfoModel> eventData) {
        MyHeWeatherInfoModel weatherModel = eventData.getData();
        if (weatherModel == null || weatherModel.isEmpty()) {
            holder.getWeatherIcon().setImageBitmap(null);
            holder.getWeatherText().setText(null);
            return;
        }
        int weatherDrawableId = getActivity().getResources().getIdentifier(weatherModel.getWeatherLogo(), "drawable", "com.selsaro.wateraffairs");
        holder.getWeatherIcon().setImageResource(weatherDrawableId);
        // For info "Sunny" and temp "25" the text reads "Sunny 25".
        holder.getWeatherText().setText(weatherModel.getWeatherInfo() + " " + weatherModel.getWeatherTemp());
    }

    /**
     * Without a selected company only a toast appears. Otherwise the single hotline dialog is
     * built or shown again, its text is set to the company name and phone, and the company becomes
     * its tag. The analytics event is sent on every call, even when no company is chosen.
     */
    public final void showServiceHotlineDialog() {
        CompanyInfoModel companyInfo = viewModel.companyInfoLiveData.getData();
        if (companyInfo == null || TextUtils.isEmpty(companyInfo.getId())) {
            showToast(getString(R.string.tips_choose_company));
        } else {
            if (serviceDialog == null) {
                (serviceDialog = MessageDialog2.showDialog(getActivity(), "", "",
                        getString(R.string.tips_call_phone), getString(R.string.text_call),
                        new MessageDialog2.DialogListener() {
                            @Override
                            public void onConfirm(MessageDialog2 popup) {
                                // Reads the tag instead of a captured variable, because the
                                // listener outlives the first company it was built for.
                                CompanyInfoModel model = (CompanyInfoModel) popup.getTag();
                                AndroidUtils.dialPhone(getActivity(), model.getServicephone());
                                MobclickAgent.onEvent(getContext(), "4189", "服务热线-拨号");
                            }

                            @Override
                            public void onCancel(MessageDialog2 popup) {
                                MobclickAgent.onEvent(getContext(), "4190", "服务热线-取消");
                            }
                        })).setCancelable(true);
            } else {
                serviceDialog.show();
            }
            serviceDialog.updateText(companyInfo.getName(), companyInfo.getServicephone());
            serviceDialog.setTag(companyInfo);
        }

        MobclickAgent.onEvent(getActivity(), "4003", "服务热线");
    }

    private void onPushStateChanged(EventLiveData.EventData<Boolean> eventData) {
        // A missing value counts as false, so only an explicit true goes on to the permission
        // request.
        Boolean isPushInitialized = eventData.getDataOrDefault(false);
        if (isPushInitialized != true) {
            return;
        }

        requestPushPermission();
    }

    /**
     * 申请推送权限
     */
    public final void requestPushPermission() {
        // The runtime notification permission exists from Android 13 (TIRAMISU); below that
        // nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            JPushInterface.requestRequiredPermission(getActivity());
        }
    }

    private void onMessageBadgeChanged(EventLiveData.EventData<Boolean> eventData) {
        Boolean hasUnreadMessage = eventData.getData();
        // The icon's selected state follows the boolean from loginStatusLiveData.
        holder.getMessageIcon().setSelected(hasUnreadMessage);
    }

    /**
     * Returns quietly when the activity is unavailable. The dialog is built once, and later calls
     * refresh the message and show it again. The tag is set after either branch, so confirm always
     * sees the latest id and name.
     */
    public final void showConfirmDialog(String companyId, String companyName) {
        if (isActivityUnavailable()) {
            return;
        }
        if (confirmDialog == null) {
            confirmDialog = MessageDialog2.showDialog(getActivity(),
                    null,
                    getString(R.string.tips_gps_change, companyName),
                    getString(R.string.text_change),
                    getString(R.string.text_cancel),
                    new MessageDialog2.DialogListener() {
                        @Override
                        public void onConfirm(MessageDialog2 popup) {
                            String[] params = (String[]) popup.getTag();
                            // Hands params[0] (id) and params[1] (name) to the view model to
                            // switch the company.
                            viewModel.changeCompany(params[0], params[1]);
                        }

                        @Override
                        public void onCancel(MessageDialog2 popup) {
                            // Declining asks the view model for a fresh location.
                            viewModel.refreshLocation();
                        }
                    });
        } else {
            confirmDialog.updateText(null, getString(R.string.tips_gps_change, companyName));
            confirmDialog.show();
        }
        confirmDialog.setTag(new String[]{companyId, companyName});
    }

    /**
     * Expects non-null data, since the URL and type are read straight away. currentAdvertisement
     * is updated before the dialog is shown or built, so the callback always reads the model on
     * screen.
     */
    public final void showAdvertisement(EventLiveData.EventData<AdvertisementModel> eventData) {
        AdvertisementModel advertisement = eventData.getData();
        String advertisementUrl = advertisement.getImageUrl();
        int clickWay = advertisement.getType();
        currentAdvertisement = advertisement;
        if (adDialog == null) {
            adDialog = MessageDialog.showDialog(getActivity(), advertisementUrl, clickWay,
                    new MessageDialog.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            // Opens the current advert with "shop" and the floating-placement
                            // label, then reports the click under the same label.
                            AdvertisementJumper.openAdvertisement(getActivity(), currentAdvertisement, "shop", "广告位-App首页(悬浮)");
                            AdEventReporter.reportClick(getActivity(), "广告位-App首页(悬浮)");
                        }

                        @Override
                        public void onClose() {
                            AdEventReporter.reportClose(getActivity(), "广告位-App首页(悬浮)");
                        }
                    });
        } else {
            adDialog.updateMessage(advertisementUrl, clickWay);
            adDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        // Each dialog is dismissed if visible and its field cleared, so none outlives the
        // fragment.
        if (confirmDialog != null) {
            if (confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            confirmDialog = null;
        }

        if (adDialog != null) {
            if (adDialog.isShowing()) {
                adDialog.dismiss();
                adDialog.release();
            }
            adDialog = null;
        }

        if (serviceDialog != null) {
            if (serviceDialog.isShowing()) {
                serviceDialog.dismiss();
            }
            serviceDialog = null;
        }

        super.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The tips dialog closes whatever the result is, and it is recreated on the next request.
        if (permissionDialog != null) {
            permissionDialog.dismissTips();
            permissionDialog = null;
        }

        // 102 comes from the call card and reopens the hotline dialog; 103 comes from the scan
        // icon and starts the scanner. A denial leaves both unopened.
        if (102 == requestCode) {
            if (PermissionUtils.isAllGranted(grantResults)) {
                showServiceHotlineDialog();
            }
        } else if (103 == requestCode) {
            if (PermissionUtils.isAllGranted(grantResults)) {
                QRCodeScanActivity.start(getActivity());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login state is checked on every resume, so the message badge updates after returning
        // from login or other screens.
        viewModel.checkLoginState();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent) {
        // The holder finds its own views by id, and bindViewsEnabled is cleared before it is
        // built.
        bindViewsEnabled = false;
        holder = new HomeHeaderHolder(inflater, parent);
        // Read here so that setupUserCenterPoint, called from initData, has the screen size.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        return holder.getRootView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inner class, so its single click handler can reach the fragment's view model, dialogs and
     * checks; it tells views apart by id.
     */
    public class HomeHeaderHolder implements View.OnClickListener {

        public View rootView;
        public RelativeLayout bannerLayout;
        public AppCompatImageView messageIcon;
        public FrameLayout contentFrame;
        public AppCompatTextView titleText;
        public LinearLayoutCompat serviceBar;
        public AppCompatImageView weatherIcon;
        public AppCompatTextView weatherText;
        public AppCompatImageView scanIcon;
        public CardView meterQueryCard;
        public CardView noticeCard;
        public CardView callCard;
        public CardView shopLifeCard;
        public CardView headlineCard;
        public CardView businessCard;
        public FrameLayout personalCenterLayout;

        public HomeHeaderHolder(LayoutInflater inflater, ViewGroup container) {

            // Inflated without attaching; the fragment returns the root view itself from
            // createContentView.
            this(inflater.inflate(R.layout.include_home_tab_header_main, container, false));


        }

        /**
         * Each clickable view registers this holder, and onClick sorts them out by id.
         */
        public HomeHeaderHolder(View headerView) {
            this.rootView = headerView;

            bannerLayout = rootView.findViewById(R.id.frame_home_tab_banner_container);
            contentFrame = rootView.findViewById(R.id.top_status_bar_layout);
            serviceBar = rootView.findViewById(R.id.layout_home_service_bar);
            serviceBar.setOnClickListener(this);

            titleText = rootView.findViewById(R.id.text_home_lab_enterprise_server);
            weatherIcon = rootView.findViewById(R.id.iv_weather_icon);
            weatherText = rootView.findViewById(R.id.tv_weather_message);
            messageIcon = rootView.findViewById(R.id.iv_home_tab_personal_notice);
            messageIcon.setOnClickListener(this);
            scanIcon = rootView.findViewById(R.id.iv_home_tab_personal_scan);
            scanIcon.setOnClickListener(this);

            meterQueryCard = rootView.findViewById(R.id.card_query_meter);
            meterQueryCard.setOnClickListener(this);
            noticeCard = rootView.findViewById(R.id.card_water_notice);
            noticeCard.setOnClickListener(this);
            callCard = rootView.findViewById(R.id.card_call_company);
            callCard.setOnClickListener(this);
            shopLifeCard = rootView.findViewById(R.id.card_water_shop);
            shopLifeCard.setOnClickListener(this);
            headlineCard = rootView.findViewById(R.id.card_water_headline);
            headlineCard.setOnClickListener(this);
            businessCard = rootView.findViewById(R.id.card_service_business);
            businessCard.setOnClickListener(this);

            personalCenterLayout = rootView.findViewById(R.id.layout_personal_center);
            personalCenterLayout.setOnClickListener(this);
        }

        public View getRootView() {
            return rootView;
        }

        public RelativeLayout getBannerLayout() {
            return bannerLayout;
        }

        public AppCompatImageView getMessageIcon() {
            return messageIcon;
        }

        public FrameLayout getContentFrame() {
            return contentFrame;
        }

        public AppCompatTextView getTitleText() {
            return titleText;
        }

        public AppCompatImageView getWeatherIcon() {
            return weatherIcon;
        }

        public AppCompatTextView getWeatherText() {
            return weatherText;
        }

        /**
         * The overlay is the draggable personal-center button.
         */
        public FrameLayout getOverlayLayout() {
            return personalCenterLayout;
        }

        @Override
        public void onClick(View v) {
            if (clickGuard.isFastClick()) {
                return;
            }
            final int viewId = v.getId();
            if (R.id.layout_home_service_bar == viewId) {
                /* 切换公司 */
                ChooseCompanyActivity.start(getActivity(), false, null);
                MobclickAgent.onEvent(getActivity(), "4013", "选择地区");
            } else if (R.id.iv_home_tab_personal_notice == viewId) {
                /* 消息通知 */
                if (checkLoggedIn(3)) {
                    MessageListActivity.start(getActivity());
                    MobclickAgent.onEvent(getActivity(), "4012", "消息中心");
                }
            } else if (R.id.iv_home_tab_personal_scan == viewId) {
                /* 扫码服务 */
                if (!PermissionUtils.hasPermission(getActivity(), "android.permission.CAMERA")) {
                    if (null == permissionDialog) {
                        permissionDialog = new RequestPermissionTipsDialog(HomePageOneFragment.this);
                    }

                    permissionDialog.showTips(R.string.permission_tips_title,
                            com.jxccp.ui.R.string.tips_request_permission_content_camera_service_scan,
                            null);
                    /* 申请权限 */
                    requestPermissions(new String[]{"android.permission.CAMERA"}, 103);
                } else {
                    QRCodeScanActivity.start(getActivity());
                }
            } else if (R.id.card_query_meter == viewId) {
                /* 缴费查询 */
                if (checkLoggedIn(2)) {
                    Intent intent = new Intent(getActivity(), MyWaterMeterActivity.class);
                    startActivity(intent);
                    MobclickAgent.onEvent(getActivity(), "4001", "缴费查询");
                }
            } else if (R.id.card_water_notice == viewId) {
                /* 水务公开 */
                if (checkCompanySelected(true)) {
                    AnnouncementHomeActivity.startNotice(getActivity());
                    MobclickAgent.onEvent(getActivity(), "4002", "水务公开");
                }
            } else if (R.id.card_call_company == viewId) {
                /* 拨打电话 */
                if (checkCompanySelected(true)) {
                    if (!PermissionUtils.hasPermission(getActivity(), "android.permission.CALL_PHONE")) {
                        if (null == permissionDialog) {
                            permissionDialog = new RequestPermissionTipsDialog(HomePageOneFragment.this);
                        }

                        permissionDialog.showTips(com.jxccp.ui.R.string.tips_request_permission_title_call,
                                com.jxccp.ui.R.string.tips_request_permission_content_call_company,
                                null);
                        /* 申请权限 */
                        requestPermissions(new String[]{"android.permission.CALL_PHONE"}, 102);
                    } else {
                        showServiceHotlineDialog();
                    }
                }
            } else if (R.id.card_water_shop == viewId) {
                /* 指尖生活 */
                ShopLifeActivity.start(getActivity(), "App首页");
                MobclickAgent.onEvent(getActivity(), "4214", "指尖生活");
            } else if (R.id.card_water_headline == viewId) {
                /* 水务头条 */
                AnnouncementHomeActivity.startArticle(getActivity());
                MobclickAgent.onEvent(getActivity(), "4004", "水务头条");
            } else if (R.id.card_service_business == viewId) {
                /* 办事大厅 */
                if (checkCompanySelected(true) && checkLoggedIn(15)) {
                    WaterBusinessMainActivity.start(getContext());
                    MobclickAgent.onEvent(getActivity(), "4274", "首页-业务办理");
                }
            } else if (R.id.layout_personal_center == viewId) {
                /* 个人中心 */
                if (checkLoggedIn(5)) {
                    PersonalCenterActivity.start(getActivity());
                    MobclickAgent.onEvent(getActivity(), "4011", "个人中心");
                }
            }
        }
    }
}
