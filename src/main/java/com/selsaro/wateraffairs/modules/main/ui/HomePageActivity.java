/*
 * Hosts the home screen. On creation it stores itself in the static weak activityRef, loads home
 * data through HomePageViewModel, and observes protocol and version events to show the agreement
 * and update dialogs. It also adds HomePageOneFragment, registers a logout receiver on EventBus
 * and handles any deep link in the intent. getCurrentViewModel lets other code reach the live
 * instance's view model through activityRef, and links that arrive later come through onNewIntent
 * to the same handleIntentLink.
 */
package com.selsaro.wateraffairs.modules.main.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.azhon.appupdate.manager.DownloadManager;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.global.application.MyApplication;
import com.selsaro.wateraffairs.modules.announcement.ui.AnnouncementArticleDetailsActivity;
import com.selsaro.wateraffairs.modules.main.model.ProtocolModel;
import com.selsaro.wateraffairs.modules.main.ui.fragment.HomePageOneFragment;
import com.selsaro.wateraffairs.modules.main.vm.HomePageViewModel;
import com.selsaro.wateraffairs.modules.mine.model.VersionModel;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeCommodityDetailActivity;

import glong.libs.util.EventLiveData;
import glong.libs.util.Logger;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityHelper;
import unnamed.AgreementDialog;
import unnamed.EventBusHelper;
import unnamed.FragmentHelper;
import unnamed.LoginOutEvent;
import unnamed.UpdateDialog;

/**
 * 首页
 */
public class HomePageActivity extends BaseActivity {

    /**
     * Held weakly so the static field cannot keep a destroyed activity alive; it is written under
     * the class lock in onCreate and onDestroy.
     */
    public static volatile WeakReference<HomePageActivity> activityRef;

    public HomePageViewModel viewModel;

    public DownloadManager downloadManager;

    public HomePageOneFragment oneFragment;

    /**
     * One instance, so the object registered in onCreate is the same one checked and unregistered
     * in onStop.
     */
    public final Object logoutReceiver = new LogoutReceiver();

    // A public class: EventBus invokes the subscriber method by reflection, which an anonymous class refuses.
    public class LogoutReceiver {

        /**
         * 退出登录
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onLogout(LoginOutEvent event) {
            // Logout marks the user as logged out, resets company info and closes every other
            // activity, leaving the home page as the only screen.
            viewModel.loginStatusLiveData.setData(Boolean.FALSE);
            viewModel.companyInfoLiveData.reset();
            MyApplication.getInstance2().getComponent().finishAllExcept(HomePageActivity.class);
        }
    }

    /**
     * Returns null when no instance was created, when the last one was destroyed, or when the
     * reference has been collected.
     */
    public static HomePageViewModel getCurrentViewModel() {
        if (null != activityRef) {
            HomePageActivity activity = activityRef.get();
            if (null != activity) {
                return activity.viewModel;
            }
        }
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        bindViewsEnabled = false;
        immersionBarEnabled = false;
        super.onCreate(savedInstanceState);
        synchronized (HomePageActivity.class) {
            // A second instance logs the clash and then replaces the reference, so the newest
            // instance wins.
            if (null != activityRef) {
                Logger.error(tag, "又创建了一个HomePageActivity:新的%s\n前一个:", HomePageActivity.this.toString(), activityRef.toString());
            }
            activityRef = new WeakReference<HomePageActivity>(HomePageActivity.this);
        }
        setContentView(R.layout.activity_home_page);
        viewModel = getViewModel(HomePageViewModel.class);
        viewModel.loadHomeData();

        viewModel.protocolLiveData.observe(this, this::showProtocol);

        viewModel.versionLiveData.observe(this, this::showVersionUpdate);

        initView();
        EventBusHelper.getInstance().register(logoutReceiver);

        handleIntentLink();
    }

    /**
     * 显示协议对话框
     *
     * @param dataEvent 协议数据
     */
    public final void showProtocol(EventLiveData.EventData<ProtocolModel> dataEvent) {
        ProtocolModel model = dataEvent.getData();
        // Null data means there is no protocol to show, so no dialog opens.
        if (null == model) {
            return;
        }
        AgreementDialog.showDialog(getHostActivity(), model.getTitle(), model.getContentUrl(), model.getContent(), new AgreementDialog.DialogListener() {
            @Override
            public void onOverrideUrl(String url, String content) {
                // Links tapped inside the dialog open ProtocolActivity as type 4 with the content
                // string as its URL, which ProtocolActivity loads directly when it is non-empty.
                ProtocolActivity.start(getHostActivity(), 4, content, null);
            }

            @Override
            public void onAccept() {
                //接受协议
                viewModel.init(true);
            }

            @Override
            public void onRefuse() {
                //不接受协议就退出
                MyApplication.getInstance2().getComponent().exit();
            }
        });
    }

    /**
     * 显示版本更新对话框
     *
     * @param dataEvent 版本数据
     */
    public void showVersionUpdate(EventLiveData.EventData<VersionModel> dataEvent) {
        VersionModel versionModel = dataEvent.getData();
        String updateLog = versionModel.getDetail();
        String downUrl = versionModel.getUrl();
        String appName = versionModel.getFilename();
        // The force flag decides what happens after confirming: a forced update does not fetch
        // floating ads again, while cancelling always does.
        boolean forceUpdate = versionModel.getForce();

        UpdateDialog.show(this, updateLog, forceUpdate, new UpdateDialog.UpdateListener() {
            @Override
            public void onConfirm() {
                showShortToast(getResources().getString(R.string.version_update_icon));
                // downloadApk keeps the new manager in downloadManager, which onDestroy later
                // drops.
                downloadApk(appName, downUrl);
                if (!forceUpdate) {
                    // 非强制更新，重新拿悬浮广告
                    viewModel.refreshFloatAds();
                }
            }

            @Override
            public void onCancel() {
                // 不更新，则重新拿悬浮广告
                viewModel.refreshFloatAds();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The receiver is unregistered only when the activity is finishing, so logout events still
        // reach it while the home page is merely in the background.
        if (!isFinishing()) {
            return;
        }

        if (EventBusHelper.getInstance().isRegistered(logoutReceiver)) {
            EventBusHelper.getInstance().unregister(logoutReceiver);
        }
    }

    @Override
    public void onDestroy() {
        synchronized (HomePageActivity.class) {
            // The identity check keeps an older instance being destroyed from clearing a reference
            // that a newer instance has already taken.
            if (null != activityRef && activityRef.get() == this) {
                activityRef = null;
            }
        }
        if (null != downloadManager) {
            downloadManager = null;
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first because handleIntentLink reads getIntent, so it must see the new
        // link and not the launching one.
        setIntent(intent);
        handleIntentLink();
    }

    public final void handleIntentLink() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        // Intents without data, such as normal launches, are ignored.
        if (data == null) return;
        Logger.debug(tag, "onNewIntent:%s", data.toString());
        String host = data.getHost();
        // The host chooses the target: "goods" passes productID to
        // ShopLifeCommodityDetailActivity.createIntent, "article" starts the article screen with
        // articleId, and any other host does nothing.
        switch (host) {
            case "goods":
                String productID = data.getQueryParameter("productID");
                ShopLifeCommodityDetailActivity.createIntent(getHostActivity(), "shop", productID, null, false);
                break;
            case "article":
                String articleId = data.getQueryParameter("articleId");
                startActivity(AnnouncementArticleDetailsActivity.createIntent(this, articleId, null));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityHelper.apply(this, 0);
    }

    public final void downloadApk(String fileName, String downUrl) {
        downloadManager = new DownloadManager.Builder(this)
                .a(fileName)
                .b(downUrl)
                .D(R.mipmap.ic_launcher)
                .C(false)
                .c();
        downloadManager.download();
    }

    public final void initView() {
        // Only the first call places the fragment into R.id.container; later calls keep the
        // existing one.
        if (oneFragment == null) {
            oneFragment = new HomePageOneFragment();
            FragmentHelper.replaceFragment(getSupportFragmentManager(), oneFragment, R.id.container);
        }
    }
}
