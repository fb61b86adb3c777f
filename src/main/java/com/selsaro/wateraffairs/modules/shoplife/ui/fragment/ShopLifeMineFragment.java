/*
 * Shows the shop's personal page. Header labels are filled from values stored through LoginUtils
 * and from the shared CartState.customerPhone. Row taps launch activities, and each launch is
 * paired with a MobclickAgent event. Order and coupon badges are redrawn when
 * ShopLifeMinePresenter hands back a PersonalCenterInfoModel. initData builds the presenter with
 * the host activity and this fragment as its view, so it must run before onHiddenChanged or a
 * RefreshEvent reaches presenter.refreshData. Login is checked on every onResume, and calling the
 * service line goes through a CALL_PHONE permission check before the dialog is opened.
 */
package com.selsaro.wateraffairs.modules.shoplife.ui.fragment;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseFragment;
import com.selsaro.wateraffairs.modules.mine.model.PersonalCenterInfoModel;
import com.selsaro.wateraffairs.modules.mine.ui.ManageAddressActivity;
import com.selsaro.wateraffairs.modules.mine.ui.MyCouponActivity;
import com.selsaro.wateraffairs.modules.mine.ui.MyOrdersActivity;
import com.selsaro.wateraffairs.modules.mine.ui.MyScoreActivity;
import com.selsaro.wateraffairs.modules.mine.ui.ProtocolListActivity;
import com.selsaro.wateraffairs.modules.mine.ui.SystemSettingsActivity;
import com.selsaro.wateraffairs.modules.mine.ui.UserInfoActivity;
import com.selsaro.wateraffairs.modules.shoplife.ui.ShopLifeActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import unnamed.AndroidUtils;
import unnamed.CartState;
import unnamed.EventBusHelper;
import unnamed.ImageLoader2;
import unnamed.LoginOutEvent;
import unnamed.LoginUtils;
import unnamed.MessageDialog2;
import unnamed.RefreshEvent;
import unnamed.ShopLifeMinePresenter;
import unnamed.ShopLifeMineView;
import unnamed.StringUtils;

/**
 * 商城的我的主页
 */

@Deprecated
public class ShopLifeMineFragment extends BaseFragment implements ShopLifeMineView, EasyPermissions.PermissionCallbacks {

    /**
     * View fields are public so the generated ShopLifeMineFragment_ViewBinding can assign them in
     * its constructor and set them back to null in unbind.
     */
    @BindView(R.id.toolbar)
    public Toolbar mToolBar;
    @BindView(R.id.iv_avatar)
    public ImageView ivAvatar;
    @BindView(R.id.tv_nickname)
    public TextView tvNickname;
    @BindView(R.id.tv_phone)
    public TextView tvPhone;
    @BindView(R.id.tv_service_mobile)
    public TextView tvServiceMobile;
    @BindView(R.id.tv_pending_fetch_num)
    public TextView tvPendingFetchNum;
    @BindView(R.id.tv_pending_comment_num)
    public TextView tvPendingCommentNum;
    @BindView(R.id.tv_pending_send)
    public TextView tvPendingSend;
    @BindView(R.id.tv_pending_pay)
    public TextView tvPendingPay;
    @BindView(R.id.tv_coupon_num)
    public TextView tvCouponNum;
    @BindView(R.id.tv_score_num)
    public TextView tvScoreNum;
    @BindView(R.id.tv_version_info)
    public TextView tvVersionInfo;

    /**
     * Created in initData. The refresh requests from onHiddenChanged and onReceiveEvent both go
     * through it, so it is null until initData has run.
     */
    public ShopLifeMinePresenter presenter;
    /**
     * The only permission checked in onClickService, and the one requested when it is missing.
     */
    public String[] permissions = {Manifest.permission.CALL_PHONE};
    /**
     * Passed to EasyPermissions.requestPermissions. The grant and deny callbacks below receive it
     * as their int argument but do not read it.
     */
    public final int requestCode = 222;
    /**
     * Built on the first showServiceDialog call and reused on later calls. onDestroy dismisses it
     * and drops the reference.
     */
    public MessageDialog2 serviceDialog;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.shoplife_fragment_mine2, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setupToolbar(mToolBar, true, "");
        // The cast requires the host to be a ShopLifeActivity; any other host throws
        // ClassCastException here.
        presenter = new ShopLifeMinePresenter((ShopLifeActivity) getActivity(), this);
        // Labels are filled from locally stored values straight away, before any server data
        // arrives.
        refreshUserInfo();
    }

    /**
     * Reads only stored values and makes no request. Because it runs from initData and on every
     * onResume, values written by onPersonalInfoLoaded or by other screens appear the next time
     * the fragment resumes.
     */
    public final void refreshUserInfo() {
        String avatarUrl = LoginUtils.getAvatar2(getActivity());
        // An empty avatar URL leaves the ImageView as it is. Otherwise ImageLoader2.load gets the
        // URL together with R.drawable.user_avatar.
        if (!StringUtils.isEmpty(avatarUrl)) {
            ImageLoader2.load(ivAvatar, avatarUrl, R.drawable.user_avatar);
        }
        String nick = LoginUtils.getNickname2(getActivity());
        String mobile = StringUtils.maskMiddle(LoginUtils.getMobile2(getActivity()));
        // With no nickname, tvNickname falls back to the value from StringUtils.maskMiddle, so it
        // shows the same text as tvPhone.
        if (!StringUtils.isEmpty(nick)) {
            tvNickname.setText(LoginUtils.getNickname2(getActivity()));
        } else {
            tvNickname.setText(mobile);
        }
        tvPhone.setText(mobile);
        // Concatenating with an empty string turns whatever getScore2 returns into text for
        // setText.
        tvScoreNum.setText("" + LoginUtils.getScore2(getActivity()));
        // CartState.customerPhone is static state shared with onPersonalInfoLoaded and
        // showServiceDialog. While it is empty, the label keeps the text it already has.
        if (!StringUtils.isEmpty(CartState.customerPhone)) {
            tvServiceMobile.setText(CartState.customerPhone);
        }
    }

    /**
     * Reached only after the CALL_PHONE check has passed, either from onClickService or from
     * onPermissionsGranted.
     */
    public final void showServiceDialog() {
        if (serviceDialog == null) {
            serviceDialog = MessageDialog2.showDialog(getActivity(), getString(R.string.call_phone_title), CartState.customerPhone,
                    getString(R.string.btn_confirm), getString(R.string.btn_cancel), new MessageDialog2.DialogListener() {
                        @Override
                        public void onPositiveClick(MessageDialog2 message2Dialog) {
                            // The number dialled is the dialog's tag, not its subtitle. It is
                            // whatever setTag stored at the end of the latest showServiceDialog
                            // call.
                            String data = (String) message2Dialog.getTag();
                            AndroidUtils.dialPhone(getActivity(), data);
                            MobclickAgent.onEvent(getActivity(), "4119", "联系客服-拨号");
                        }

                        @Override
                        public void onNegativeClick(MessageDialog2 message2Dialog) {
                            MobclickAgent.onEvent(getActivity(), "4179", "联系客服-取消");
                        }
                    });
            serviceDialog.setCancelable(true);
        } else {
            // On the reuse path, onPersonalInfoLoaded may have replaced the number since the
            // dialog was built, so the subtitle is refreshed before showing it again.
            serviceDialog.setSubtitle(CartState.customerPhone);
            serviceDialog.show();
        }
        // Runs on both paths, so the confirm button dials the number that was current when the
        // dialog was last opened.
        serviceDialog.setTag(CartState.customerPhone);
        MobclickAgent.onEvent(getActivity(), "4117", "联系客服");
    }

    //我的优惠券
    @OnClick(R.id.ll_coupon)
    public void onClickCoupon() {
        MyCouponActivity.start(getActivity());
        MobclickAgent.onEvent(getActivity(), "4114", "我的优惠券");
    }

    //帮助中心
    @OnClick(R.id.ll_help)
    public void onClickHelp() {
        ProtocolListActivity.start(getActivity(), ProtocolListActivity.Type.HELP);
        MobclickAgent.onEvent(getActivity(), "4116", "帮助中心");
    }

    //个人信息
    @OnClick(R.id.ll_info)
    public void onClickInfo() {
        UserInfoActivity.start(getActivity());
        MobclickAgent.onEvent(getActivity(), "4108", "个人信息");
    }

    @OnClick(R.id.ll_score)
    public void onClickScore() {
        MyScoreActivity.start(getActivity());
        MobclickAgent.onEvent(getActivity(), "4226", "我的-我的积分");
    }

    @OnClick(R.id.ll_service)
    public void onClickService() {
        //判断有没有电话权限
        if (EasyPermissions.hasPermissions(getActivity(), permissions)) {
            showServiceDialog();
        } else {
            // If the permission is granted, onPermissionsGranted opens the dialog; if it is
            // denied, only a toast is shown.
            EasyPermissions.requestPermissions(getActivity(), "该功能需要拨打电话权限", requestCode, permissions);
        }
    }

    //收获地址
    @OnClick(R.id.ll_address)
    public void onClickManageAddress() {
        ManageAddressActivity.start(getActivity(), false, null);
        MobclickAgent.onEvent(getActivity(), "4115", "收获地址");
    }

    //系统设置
    @OnClick(R.id.ll_settings)
    public void onClickSettings() {
        SystemSettingsActivity.start(getActivity());
        MobclickAgent.onEvent(getActivity(), "4118", "系统设置");
    }

    //查看全部订单
    @OnClick(R.id.tv_manage_orders)
    public void onClickOrders() {
        // The int passed to MyOrdersActivity.start selects the list: 0 here, while the status rows
        // below pass 1 to 4 in the order pay, send, fetch, comment.
        MyOrdersActivity.start(getActivity(), 0);
        MobclickAgent.onEvent(getActivity(), "4109", "查看全部订单");
    }

    //待付款
    @OnClick(R.id.ll_pending_pay)
    public void onClickOrderPendingPay() {
        MyOrdersActivity.start(getActivity(), 1);
        MobclickAgent.onEvent(getActivity(), "4110", "待付款");
    }

    //待发货
    @OnClick(R.id.ll_pending_send)
    public void onClickOrderPendingSend() {
        MyOrdersActivity.start(getActivity(), 2);
        MobclickAgent.onEvent(getActivity(), "4111", "待发货");
    }

    //待收货
    @OnClick(R.id.ll_pending_fetch)
    public void onClickOrderPendingFetch() {
        MyOrdersActivity.start(getActivity(), 3);
        MobclickAgent.onEvent(getActivity(), "4112", "待收货");
    }

    //待评价
    @OnClick(R.id.ll_pending_comment)
    public void onClickOrderPendingComment() {
        MyOrdersActivity.start(getActivity(), 4);
        MobclickAgent.onEvent(getActivity(), "4113", "待评价");
    }

    /**
     * Zero hides the badge, and any other value shows it with the text capped at "99+". Example: 0
     * sets GONE, 7 shows "7", 120 shows "99+".
     */
    public final void setBadgeText(TextView tv, int num) {
        if (num == 0) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            if (num > 99) {
                tv.setText("99+");
            } else {
                tv.setText(num + "");
            }
        }
    }

    @Override
    public void onPersonalInfoLoaded(PersonalCenterInfoModel centerInfoModel) {
        // A null model leaves every label and badge unchanged.
        if (centerInfoModel == null) return;
        //更新昵称
        if (centerInfoModel.getNickName() != null
                && !StringUtils.isEmpty(centerInfoModel.getNickName())) {
            // Nickname and score are written to LoginUtils storage, not to the labels. tvNickname
            // and tvScoreNum only pick them up the next time refreshUserInfo runs, for example on
            // the following onResume.
            LoginUtils.updateNickname(getActivity(), centerInfoModel.getNickName());
        }
        //更新积分
        LoginUtils.updateScore(getActivity(), centerInfoModel.getScore());
        //更新客服电话
        if (!StringUtils.isEmpty(centerInfoModel.getCustomerPhone())) {
            // Changing the static field also changes what showServiceDialog shows and dials the
            // next time it opens.
            CartState.customerPhone = centerInfoModel.getCustomerPhone();
            tvServiceMobile.setText(CartState.customerPhone);
        }
        // Each count goes through setBadgeText, so a zero count hides its badge instead of showing
        // "0".
        setBadgeText(tvPendingPay, centerInfoModel.getNotPaidCount());
        setBadgeText(tvPendingCommentNum, centerInfoModel.getWaitEvaluate());
        setBadgeText(tvPendingSend, centerInfoModel.getWaitShipment());
        setBadgeText(tvPendingFetchNum, centerInfoModel.getWaitReceive());
        setBadgeText(tvCouponNum, centerInfoModel.getCouponCount());
    }

    /**
     * Left empty, so a failed request keeps the values already on screen.
     */
    @Override
    public void onRequestFailed(int tag, String msg) {

    }

    @Override
    public void onRequestFinished() {

    }

    @Override
    public void onDestroy() {
        // A dialog that is still showing is dismissed, and the reference is dropped before the
        // base class tears down.
        if (serviceDialog != null) {
            if (serviceDialog.isShowing()) {
                serviceDialog.dismiss();
            }
            serviceDialog = null;
        }
        super.onDestroy();
        // Registration ends here rather than in onStop, so both subscribers keep receiving events
        // while the fragment is stopped but not yet destroyed. The isRegistered check skips
        // unregistering when EventBus does not hold this object.
        if (EventBusHelper.getInstance().isRegistered(this)) {
            EventBusHelper.getInstance().unregister(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible does work: the status bar is set for the toolbar again and
        // fresh counts are requested.
        if (!hidden) {
            setStatusBarForView(mToolBar, true);
            presenter.refreshData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(RefreshEvent event) {
        // A RefreshEvent whose refresh flag is false is ignored.
        if (event.refresh) {
            presenter.refreshData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setStatusBarForView(mToolBar, true);
        // A logged-out user gets the host activity closed instead of a redraw, the same result as
        // a LoginOutEvent.
        if (!LoginUtils.isLoggedIn(getActivity())) {
            getActivity().finish();
        } else {
            //这里实时刷新界面
            refreshUserInfo();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times for one instance, and this check keeps EventBus from being
        // asked to register it twice.
        if (!EventBusHelper.getInstance().isRegistered(this)) {
            EventBusHelper.getInstance().register(this);
        }
    }

    @Override
    public void onPermissionsGranted(int i, @NonNull List<String> list) {
        showServiceDialog();
    }

    @Override
    public void onPermissionsDenied(int i, @NonNull List<String> list) {
        showToast("拒绝权限无法使用该功能");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLoginOutEvent(LoginOutEvent event) {
        // Delivered on the main thread. It closes the whole host activity, not only this fragment.
        getActivity().finish();
    }

}
