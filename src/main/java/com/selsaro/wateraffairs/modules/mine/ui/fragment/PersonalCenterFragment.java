/*
 * Builds the account page: the inner ViewHolder inflates one layout, initData fills it at once
 * from values cached in LoginUtils and CartState, and PersonalCenterViewModel later delivers a
 * PersonalCenterInfoModel that replaces them. Each start of the fragment triggers those loads.
 * Fresh server values are written back into the same caches, so the next opening starts from them.
 * Taps go from ViewHolder.onClick through static dispatch methods to instance handlers, and each
 * handler opens an activity and logs a MobclickAgent event. The call-us row runs a permission flow
 * that ends in a contact dialog, whose number comes from the static CartState.customerPhone that
 * bindUserInfo updates.
 */
package com.selsaro.wateraffairs.modules.mine.ui.fragment;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.jxccp.ui.R;
import com.selsaro.wateraffairs.base.BaseFragment;
import com.selsaro.wateraffairs.modules.message.ui.MessageListActivity;
import com.selsaro.wateraffairs.modules.mine.model.PersonalCenterInfoModel;
import com.selsaro.wateraffairs.modules.mine.ui.ManageAddressActivity;
import com.selsaro.wateraffairs.modules.mine.ui.MyCouponActivity;
import com.selsaro.wateraffairs.modules.mine.ui.MyOrdersActivity;
import com.selsaro.wateraffairs.modules.mine.ui.MyScoreActivity;
import com.selsaro.wateraffairs.modules.mine.ui.ProtocolListActivity;
import com.selsaro.wateraffairs.modules.mine.ui.SystemSettingsActivity;
import com.selsaro.wateraffairs.modules.mine.ui.UserInfoActivity;
import com.selsaro.wateraffairs.modules.mine.vm.PersonalCenterViewModel;
import com.umeng.analytics.MobclickAgent;

import glong.libs.util.EventLiveData;
import glong.libs.widget.CommonTitleBar;
import glong.libs.widget.RequestPermissionTipsDialog;

import unnamed.AndroidUtils;
import unnamed.CartState;
import unnamed.ImageLoader2;
import unnamed.LoginUtils;
import unnamed.MessageDialog2;
import unnamed.PermissionUtils;
import unnamed.StringUtils;

public class PersonalCenterFragment extends BaseFragment {

    /**
     * Assigned in initData; onStart calls its load methods without a null check, so it relies on
     * initData having run first.
     */
    public PersonalCenterViewModel viewModel;

    /**
     * Created in createContentView; every other method reaches its views only through this holder.
     */
    public ViewHolder binding;
    /**
     * Set only by newInstance and read once at the end of initData, so changing it later does not
     * alter views that are already built.
     */
    public boolean hideTitleBar = false;

    /**
     * Passes the flag by setting the field on the new instance; with true, initData hides the
     * title bar's right button and recolors parts of the header.
     */
    public static PersonalCenterFragment newInstance(boolean hideTitleBar) {
        PersonalCenterFragment fragment = new PersonalCenterFragment();
        fragment.hideTitleBar = hideTitleBar;
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        viewModel = getViewModel(PersonalCenterViewModel.class);
        observeModel(viewModel);

        // The title bar's right button opens the message list, the same action that
        // dispatchClickMessage triggers.
        CommonTitleBar titleBar = binding.getTitleBar();
        titleBar.setListener(new CommonTitleBar.TitleBarListener() {
            @Override
            public void onRightButtonClick() {
                onClickMessage();
            }
        });

        // Cached profile values fill the header right away, before the personalInfo result
        // arrives; bindUserInfo later overwrites them and stores the new values back into
        // LoginUtils.
        String avatar = LoginUtils.getAvatar2(getContext());

        // An empty cached avatar leaves the layout's own image; with a URL, the launcher icon
        // serves as placeholder.
        if (!TextUtils.isEmpty(avatar)) {
            ImageLoader2.display(binding.getAvatarView(), avatar, R.mipmap.ic_launcher_round);
        }

        String nickname = LoginUtils.getNickname2(getContext());
        // The masked mobile is used twice: as the nickname fallback below and as the text of the
        // balance view.
        String mobile = StringUtils.maskPhone(LoginUtils.getMobile2(getContext()));

        // Example: with no stored nickname, the masked mobile appears both in the nickname slot
        // and in the balance view.
        if (!TextUtils.isEmpty(nickname)) {
            binding.getNickNameView().setText(nickname);
        }
        else {
            binding.getNickNameView().setText(mobile);
        }

        binding.getBalanceView().setText(mobile);
        binding.getScoreValue().setText(LoginUtils.getScore2(getContext()));

        // CartState.customerPhone is static, so a number stored by an earlier instance shows here
        // before this page's own request returns.
        if (!StringUtils.isEmpty(CartState.customerPhone)) {
            binding.getPhoneView().setText(CartState.customerPhone);
        }

        // All three observers are tied to this fragment's lifecycle, so LiveData stops delivering
        // to them once it is destroyed.
        viewModel.personalInfo.observe(this, event -> handleInfoEvent(event));

        // loginStatus drives the selected state of the title bar's right button, and userName
        // fills the subtitle.
        viewModel.loginStatus.observe(this, event -> {
            updateCollectState(event);
        });

        viewModel.userName.observe(this, event -> {
            updateSubtitle(event);
        });

        // Embedded mode hides the right title-bar button and sets the info background and the
        // score and phone text colors to the transparent color resource; the texts keep their
        // values.
        if (hideTitleBar) {
            binding.getTitleBar().setRightButtonVisible(false);

            binding.getInfoLayout().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background_transparent));
            binding.getScoreValue().setTextColor(ContextCompat.getColor(getContext(), R.color.background_transparent));
            binding.getPhoneView().setTextColor(ContextCompat.getColor(getContext(), R.color.background_transparent));
        }
    }

    /**
     * Reached from both the title bar listener set in initData and dispatchClickMessage.
     */
    public final void onClickMessage() {
        MessageListActivity.start(getActivity());
        MobclickAgent.onEvent(getActivity(), "4012", "消息");
    }

    // 打电话权限申请
    public RequestPermissionTipsDialog permissionDialog;
    /**
     * Built once by showContactDialog and then reused; onDestroy dismisses it and clears the
     * field.
     */
    public MessageDialog2 contactDialog;

    /**
     * Reached from the call-us row. If CALL_PHONE is already granted, the contact dialog opens at
     * once. Otherwise a tips dialog explains the request while the system prompt runs, and
     * onRequestPermissionsResult continues the flow; the request code 101 here must match the
     * check there.
     */
    public final void requestCallPermission() {
        if (PermissionUtils.hasPermission(getActivity(), Manifest.permission.CALL_PHONE)) {
            showContactDialog();
        }
        else {
            // 解释说明
            if (permissionDialog == null) {
                // Created lazily and kept until the permission result arrives, where it is
                // dismissed and cleared, so a repeat tap before then reuses the same instance.
                permissionDialog = new RequestPermissionTipsDialog(this);
            }
            permissionDialog.showTips(R.string.tips_request_permission_title_call,
                    R.string.tips_request_permission_content_call_us, null);
            // 请求权限
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 101);
        }
    }

    /**
     * Error events carry their message as the first parameter and only show a toast, leaving the
     * page as it was; every other event type counts as success and its data is bound. Example:
     * ERROR_NETWORK with param "timeout" toasts "timeout", while a success event passes its model
     * to bindUserInfo.
     */
    public final void handleInfoEvent(EventLiveData.EventData<PersonalCenterInfoModel> event) {
        switch (event.getType()) {
            case ERROR_NETWORK:
            case ERROR_CONTENT:
                showToast((String) event.getParam(0));
                break;
            default:
                bindUserInfo(event.getData());
                break;
        }
    }

    /**
     * The first call builds the dialog with the current number as subtitle; later calls update the
     * subtitle and show the existing dialog again. Either way the tag is then set to the same
     * number, and the positive button dials whatever the tag holds at click time, so the dialed
     * number matches the one set here.
     */
    public final void showContactDialog() {
        if (contactDialog == null) {
            contactDialog = MessageDialog2.showDialog(getActivity(), getString(R.string.cs_calling), CartState.customerPhone,
                    getString(R.string.cs_contact_waiter), getString(R.string.lc_commons_cancel),
                    new MessageDialog2.DialogListener() {
                        @Override
                        public void onPositiveClick(MessageDialog2 dlg) {
                            // The number is read from the tag rather than from CartState at
                            // creation. The listener is built once and reused, while the number
                            // can change between openings.
                            String phone = (String) dlg.getTag();
                            AndroidUtils.dialPhone(getActivity(), phone);
                            MobclickAgent.onEvent(getActivity(), "4119", "联系客服-拨号");
                        }

                        @Override
                        public void onNegativeClick(MessageDialog2 dlg) {
                            MobclickAgent.onEvent(getActivity(), "4179", "联系客服-取消");
                        }
                    });
            contactDialog.setCancelable(true);
        }
        else {
            contactDialog.setSubtitle(CartState.customerPhone);
            contactDialog.show();
        }
        contactDialog.setTag(CartState.customerPhone);
        MobclickAgent.onEvent(getActivity(), "4117", "联系客服");
    }

    /**
     * Writes each non-empty server value both to its view and to its LoginUtils or CartState
     * cache, so initData can show it on the next opening. An empty nickname, avatar or phone
     * leaves the current display untouched. Score is skipped only when null, so an empty string
     * does replace it.
     */
    public final void bindUserInfo(PersonalCenterInfoModel model) {
        String nickname = model.getNickName();

        if (!TextUtils.isEmpty(nickname)) {
            LoginUtils.updateNickname(getContext(), nickname);
            binding.getNickNameView().setText(nickname);
        }

        if (!TextUtils.isEmpty(model.getAvatar())) {
            LoginUtils.updateAvatar(getContext(), model.getAvatar());
            ImageLoader2.display(binding.getAvatarView(), model.getAvatar(), R.mipmap.ic_launcher_round);
        }

        // The model carries no mobile, so it is re-read from LoginUtils and masked the same way as
        // in initData.
        String mobile = StringUtils.maskPhone(LoginUtils.getMobile2(getContext()));
        binding.getBalanceView().setText(mobile); // 手机号

        String score = model.getScore();
        if (score != null) {
            LoginUtils.updateScore(getContext(), score); // 积分余额
            binding.getScoreValue().setText(score);
        }

        if (!TextUtils.isEmpty(model.getCustomerPhone())) {
            CartState.customerPhone = model.getCustomerPhone();
            binding.getPhoneView().setText(CartState.customerPhone);
        }

        // Badge counts are applied on every successful load, with no emptiness check, so a count
        // of zero hides a badge shown earlier.
        setBadgeText(binding.getPendingPayCount(), model.getNotPaidCount());
        setBadgeText(binding.getPendingSendCount(), model.getWaitShipment());
        setBadgeText(binding.getPendingFetchCount(), model.getWaitReceive());
        setBadgeText(binding.getPendingCommentCount(), model.getWaitEvaluate());
        setBadgeText(binding.getCouponCount(), model.getCouponCount());
    }

    /**
     * Only zero hides the badge; any other value shows it, and the text is capped at 99+. Example:
     * 0 hides the badge, 7 shows "7", and 120 shows "99+".
     */
    public final void setBadgeText(TextView textView, int num) {
        if (num == 0) {
            textView.setVisibility(View.GONE);
        }
        else {
            textView.setVisibility(View.VISIBLE);
            if (num > 99) {
                textView.setText("99+");
            }
            else {
                textView.setText("" + num);
            }
        }
    }

    public final void onClickCoupon() {
        MyCouponActivity.start(getActivity());
        MobclickAgent.onEvent(getActivity(), "4114", "我的优惠券");
    }

    public final void onClickHelp() {
        ProtocolListActivity.start(getActivity(), ProtocolListActivity.Type.HELP);
        MobclickAgent.onEvent(getActivity(), "4116", "帮助中心");
    }

    public final void onClickInfo() {
        UserInfoActivity.start(getActivity());
        MobclickAgent.onEvent(getActivity(), "4108", "个人信息");
    }

    public final void onClickManageAddress() {
        ManageAddressActivity.start(getActivity(), false, null);
        MobclickAgent.onEvent(getActivity(), "4115", "收获地址");
    }

    /**
     * All order entries open MyOrdersActivity and differ only in the integer passed: 0 from the
     * full-list row, 1 to 4 from the status rows.
     */
    public final void onClickOrderPendingComment() {
        MyOrdersActivity.start(getActivity(), 4);
        MobclickAgent.onEvent(getActivity(), "4113", "待评价");
    }

    public final void onClickOrderPendingFetch() {
        MyOrdersActivity.start(getActivity(), 3);
        MobclickAgent.onEvent(getActivity(), "4112", "待收货");
    }

    public final void onClickOrderPendingPay() {
        MyOrdersActivity.start(getActivity(), 1);
        MobclickAgent.onEvent(getActivity(), "4110", "待付款");
    }

    public final void onClickOrderPendingSend() {
        MyOrdersActivity.start(getActivity(), 2);
        MobclickAgent.onEvent(getActivity(), "4111", "待发货");
    }

    public final void onClickOrders() {
        MyOrdersActivity.start(getActivity(), 0);
        MobclickAgent.onEvent(getActivity(), "4109", "查看全部订单");
    }

    public final void onClickScore() {
        MyScoreActivity.start(getActivity());
        MobclickAgent.onEvent(getActivity(), "4226", "我的-我的积分");
    }

    public final void onClickSettings() {
        SystemSettingsActivity.start(getActivity());
        MobclickAgent.onEvent(getActivity(), "4118", "系统设置");
    }

    /**
     * Dismisses a contact dialog that is still showing before the fragment goes away, and clears
     * the field so a later showContactDialog builds a fresh one.
     */
    @Override
    public void onDestroy() {
        if (contactDialog != null) {
            if (contactDialog.isShowing()) {
                contactDialog.dismiss();
            }
            contactDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Hide and show transactions do not call onResume, so the status bar styling is reapplied here
     * when the page becomes visible again; onResume covers the normal resume path.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBarForView(binding.getTitleBar(), true);
        }
    }

    /**
     * The tips dialog is dismissed for any request code. The contact dialog opens only for code
     * 101 and only when every requested permission was granted; a denial simply ends the flow.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionDialog != null) {
            permissionDialog.dismissTips();
            permissionDialog = null;
        }
        if (requestCode == 101) {
            boolean isAllGranted = PermissionUtils.isAllGranted(grantResults);
            if (isAllGranted) {
                showContactDialog();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setStatusBarForView(binding.getTitleBar(), true);
    }


    /**
     * Each start re-fetches login state, personal info and profile while logged in, so returning
     * from any activity opened here refreshes counts and profile. Without a login, the hosting
     * activity is finished instead.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (LoginUtils.isLoggedIn(getContext())) {
            viewModel.refreshLoginState();
            viewModel.loadPersonalInfo();
            viewModel.loadProfile();
        }
        else {
            getActivity().finish();
        }
    }

    /**
     * The ViewHolder is built here, so initData and the lifecycle methods that read views through
     * binding depend on this method having run first.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {

        binding = new ViewHolder(inflater, container);
        bindViewsEnabled = false;
        return binding.getRootView();
    }

    /**
     * ViewHolder.onClick reaches the instance handlers through these static bridges, and
     * dispatchClickCallUs goes through the permission flow rather than straight to the dialog.
     */
    public static void dispatchClickInfo(PersonalCenterFragment fragment) {
        fragment.onClickInfo();
    }

    public static void dispatchClickOrders(PersonalCenterFragment fragment) {
        fragment.onClickOrders();
    }

    public static void dispatchClickPendingPay(PersonalCenterFragment fragment) {
        fragment.onClickOrderPendingPay();
    }

    public static void dispatchClickPendingSend(PersonalCenterFragment fragment) {
        fragment.onClickOrderPendingSend();
    }

    public static void dispatchClickPendingFetch(PersonalCenterFragment fragment) {
        fragment.onClickOrderPendingFetch();
    }

    public static void dispatchClickPendingComment(PersonalCenterFragment fragment) {
        fragment.onClickOrderPendingComment();
    }

    public static void dispatchClickScore(PersonalCenterFragment fragment) {
        fragment.onClickScore();
    }

    public static void dispatchClickCoupon(PersonalCenterFragment fragment) {
        fragment.onClickCoupon();
    }

    public static void dispatchClickAddress(PersonalCenterFragment fragment) {
        fragment.onClickManageAddress();
    }

    public static void dispatchClickCallUs(PersonalCenterFragment fragment) {
        fragment.requestCallPermission();
    }

    public static void dispatchClickHelp(PersonalCenterFragment fragment) {
        fragment.onClickHelp();
    }

    public static void dispatchClickSettings(PersonalCenterFragment fragment) {
        fragment.onClickSettings();
    }

    public static void dispatchClickMessage(PersonalCenterFragment fragment) {
        fragment.onClickMessage();
    }

    /**
     * Declared as an inner class so onClick can pass PersonalCenterFragment.this to the dispatch
     * methods. It looks up each view once in its constructor and registers itself as click
     * listener on the info area and each row, while the count, score and phone text views get no
     * listener.
     */
    public class ViewHolder implements View.OnClickListener {
        private View rootView;
        private CommonTitleBar titleBar;
        private ConstraintLayout infoLayout;
        private AppCompatImageView avatarView;
        private AppCompatTextView subtitleView;
        private AppCompatTextView nickNameView;
        private AppCompatTextView balanceView;
        private RelativeLayout ordersLayout, pendingPayLayout, pendingSendLayout, pendingFetchLayout, pendingCommentLayout;
        private AppCompatTextView pendingPayCount, pendingSendCount, pendingFetchCount, pendingCommentCount;
        private RelativeLayout scoreLayout;
        private AppCompatTextView scoreValue;
        private RelativeLayout couponLayout;
        private AppCompatTextView couponCount;
        private RelativeLayout addressLayout;
        private RelativeLayout callUsLayout;
        private AppCompatTextView phoneView;
        private RelativeLayout helpLayout, settingsLayout;

        /**
         * Inflates with attachToRoot false, so the returned root is not yet added to the container
         * and the fragment adds it.
         */
        public ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            this(inflater.inflate(R.layout.glong_fragment_me_main, parent, false));
        }

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            titleBar = rootView.findViewById(R.id.title_bar);
            infoLayout = rootView.findViewById(R.id.rl_info);
            infoLayout.setOnClickListener(this);
            avatarView = rootView.findViewById(R.id.civ_avatar);
            nickNameView = rootView.findViewById(R.id.tv_nick_name);
            balanceView = rootView.findViewById(R.id.tv_balance);
            subtitleView = rootView.findViewById(R.id.tv_subtitle);
            ordersLayout = rootView.findViewById(R.id.rl_orders);
            ordersLayout.setOnClickListener(this);
            pendingPayLayout = rootView.findViewById(R.id.rl_pending_pay);
            pendingPayLayout.setOnClickListener(this);
            pendingPayCount = rootView.findViewById(R.id.tv_pending_pay_count);
            pendingSendLayout = rootView.findViewById(R.id.rl_pending_send);
            pendingSendLayout.setOnClickListener(this);
            pendingSendCount = rootView.findViewById(R.id.tv_pending_send_count);
            pendingFetchLayout = rootView.findViewById(R.id.rl_pending_fetch);
            pendingFetchLayout.setOnClickListener(this);
            pendingFetchCount = rootView.findViewById(R.id.tv_pending_fetch_count);
            pendingCommentLayout = rootView.findViewById(R.id.rl_pending_comment);
            pendingCommentLayout.setOnClickListener(this);
            pendingCommentCount = rootView.findViewById(R.id.tv_pending_comment_count);
            scoreLayout = rootView.findViewById(R.id.rl_score);
            scoreLayout.setOnClickListener(this);
            scoreValue = rootView.findViewById(R.id.tv_score_value);
            couponLayout = rootView.findViewById(R.id.rl_coupon);
            couponLayout.setOnClickListener(this);
            couponCount = rootView.findViewById(R.id.tv_coupon_count);
            addressLayout = rootView.findViewById(R.id.rl_address);
            addressLayout.setOnClickListener(this);
            callUsLayout = rootView.findViewById(R.id.rl_call_us);
            callUsLayout.setOnClickListener(this);
            phoneView = rootView.findViewById(R.id.tv_phone);
            helpLayout = rootView.findViewById(R.id.rl_help);
            helpLayout.setOnClickListener(this);
            settingsLayout = rootView.findViewById(R.id.rl_settings);
            settingsLayout.setOnClickListener(this);
        }

        public View getRootView() {
            return rootView;
        }

        public CommonTitleBar getTitleBar() {
            return titleBar;
        }

        public AppCompatTextView getSubtitleView() {
            return subtitleView;
        }

        public ConstraintLayout getInfoLayout() {
            return infoLayout;
        }

        public AppCompatImageView getAvatarView() {
            return avatarView;
        }

        public AppCompatTextView getNickNameView() {
            return nickNameView;
        }

        public AppCompatTextView getBalanceView() {
            return balanceView;
        }

        public AppCompatTextView getPendingPayCount() {
            return pendingPayCount;
        }

        public AppCompatTextView getPendingSendCount() {
            return pendingSendCount;
        }

        public AppCompatTextView getPendingFetchCount() {
            return pendingFetchCount;
        }

        public AppCompatTextView getPendingCommentCount() {
            return pendingCommentCount;
        }

        public AppCompatTextView getScoreValue() {
            return scoreValue;
        }

        public AppCompatTextView getCouponCount() {
            return couponCount;
        }

        public AppCompatTextView getPhoneView() {
            return phoneView;
        }

        /**
         * Rows are matched by resource id in an if-else chain; an id that is not listed falls
         * through with no action.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.rl_info == id) {
                dispatchClickInfo(PersonalCenterFragment.this);
            }
            else if (R.id.rl_orders == id) {
                dispatchClickOrders(PersonalCenterFragment.this);
            }
            else if (R.id.rl_pending_pay == id) {
                dispatchClickPendingPay(PersonalCenterFragment.this);
            }
            else if (R.id.rl_pending_send == id) {
                dispatchClickPendingSend(PersonalCenterFragment.this);
            }
            else if (R.id.rl_pending_fetch == id) {
                dispatchClickPendingFetch(PersonalCenterFragment.this);
            }
            else if (R.id.rl_pending_comment == id) {
                dispatchClickPendingComment(PersonalCenterFragment.this);
            }
            else if (R.id.rl_score == id) {
                dispatchClickScore(PersonalCenterFragment.this);
            }
            else if (R.id.rl_coupon == id) {
                dispatchClickCoupon(PersonalCenterFragment.this);
            }
            else if (R.id.rl_address == id) {
                dispatchClickAddress(PersonalCenterFragment.this);
            }
            else if (R.id.rl_call_us == id) {
                dispatchClickCallUs(PersonalCenterFragment.this);
            }
            else if (R.id.rl_help == id) {
                dispatchClickHelp(PersonalCenterFragment.this);
            }
            else if (R.id.rl_settings == id) {
                dispatchClickSettings(PersonalCenterFragment.this);
            }
        }
    }

    /**
     * Casts the event data to boolean and marks the title bar's right button image as selected
     * while logged in.
     */
    private void updateCollectState(EventLiveData.EventData event) {
        boolean isLogin = (boolean) event.getData();
        binding.getTitleBar().getRightBtnImageView().setSelected(isLogin);

    }

    /**
     * Shows the userName value in the subtitle. initData never sets the subtitle from a cache, so
     * it keeps the layout's text until the first event.
     */
    private void updateSubtitle(EventLiveData.EventData event) {
        String name = (String) event.getData();
        binding.getSubtitleView().setText(name);
    }
}
