/*
 * Shows launch advertisements in a banner with a "remaining seconds" label, then opens
 * HomePageActivity. start passes the list through the static pendingAdvertisements, and onCreate
 * takes it and clears it. showAdvertisements fills the banner and starts a one-second interval
 * that counts down the summed show times, never less than 3 seconds, and pauses while the banner
 * is touched. Skipping, reaching zero, or clicking an ad whose type is not 0 finishes this screen.
 */
package com.selsaro.wateraffairs.modules.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.entity.AdvertisementModel;
import com.selsaro.wateraffairs.widget.BannerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AbstractDisposableObserver;
import unnamed.AdvertisementJumper;
import unnamed.ImageLoader2;
import unnamed.ListUtils2;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import unnamed.RxObservable;

/**
 * 启动广告页面
 */
public class HomeAdvertisementActivity extends BaseActivity {

    /**
     * Holds the banner and skip view found in the activity's layout. A skip click opens the home
     * page, finishes this screen and records an analytics event; close drops the references and
     * detaches the listener.
     */
    public class AdBannerHolder implements View.OnClickListener, AutoCloseable {

        public BannerView banner;

        public TextView skipView;

        public AdBannerHolder(Activity activity) {
            banner = activity.findViewById(R.id.banner);
            skipView = activity.findViewById(R.id.tv_skip);
            skipView.setOnClickListener(this);
        }

        @Override
        public void close() {
            banner = null;
            if (null != skipView) {
                skipView.setOnClickListener(null);
                skipView = null;
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.tv_skip == id) {
                Intent intent = new Intent(getHostActivity(), HomePageActivity.class);
                startActivity(intent);
                finish();
                MobclickAgent.onEvent(getHostActivity(), "4248", "APP广告页-跳过广告");
            }
        }
    }

    /**
     * Handed over outside the Intent: start writes it and onCreate reads and clears it. A later
     * onCreate, such as after recreation, therefore sees null and falls back to the plain 3-second
     * countdown.
     */
    public static volatile List<AdvertisementModel> pendingAdvertisements;

    public AdBannerHolder bannerHolder;

    /**
     * Copy of the shown models; onAdClick indexes into it by banner position.
     */
    public final List<AdvertisementModel> advertisements = new ArrayList<>();

    /**
     * 剩余秒数
     */
    public volatile long countdownSeconds = 0;

    public static void start(Activity activity, List<AdvertisementModel> models) {
        Intent intent = new Intent(activity, HomeAdvertisementActivity.class);
        pendingAdvertisements = models;
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        bindViewsEnabled = false;
        immersionBarEnabled = true;
        // Taken and cleared first, so the static list holds the models only during the hand-off.
        List<AdvertisementModel> models = pendingAdvertisements;
        pendingAdvertisements = null;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_ad);

        // The holder must exist before showAdvertisements, which reaches banner and skipView
        // through it.
        bannerHolder = new AdBannerHolder(this);
        showAdvertisements(models);
    }

    public final void showAdvertisements(List<AdvertisementModel> models) {
        int totalSeconds = 0;
        // A null or empty list gives a countdown of max(0, 3) = 3 seconds with no banner data.
        if (null == models || 0 == models.size()) {
            startCountdown(Math.max(totalSeconds, 3));
            return;
        }
        advertisements.clear();
        advertisements.addAll(models);
        // Show times are summed: two ads of 4 and 5 seconds give 9; if all are 0, the floor of 3
        // applies.
        for (AdvertisementModel pm : models) {
            totalSeconds += pm.getShowTime();
        }
        // The banner loops only when there is more than one ad.
        bannerHolder.banner.setLoop(ListUtils2.size(models) > 1);
        if (null != bannerHolder.banner) {
            bannerHolder.banner.setImageLoader(new BannerView.BannerImageLoader() {
                @Override
                public void displayImage(ImageView imageView, BannerView.BannerItem model, int position) {
                    // The banner items come from setData(models), so each one is an
                    // AdvertisementModel and the cast holds.
                    ImageLoader2.g(imageView, ((AdvertisementModel) model).getImageUrl());
                }
            });
            bannerHolder.banner.setOnBannerClickListener((item, position) -> onBannerClick(item, position));
            // Auto-scroll uses only the first ad's show time, converted to milliseconds (5 becomes
            // 5000); a 0 leaves the banner's own delay.
            int delayTime = models.get(0).getShowTime();
            if (0 != delayTime) {
                bannerHolder.banner.setDelayTime(delayTime * 1000);
            }
            bannerHolder.banner.setData(models);
        }
        startCountdown(Math.max(totalSeconds, 3));
    }

    public final void startCountdown(int totalTime) {
        // The label shows the starting value at once; the first tick arrives one second later.
        countdownSeconds = totalTime;
        bannerHolder.skipView.setText(getString(R.string.advertisement_remaining) + countdownSeconds);
        RxObservable.interval(1, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new AbstractDisposableObserver<Long>() {
            @Override
            public void onError(Throwable ex) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(Long timerNumber) {
                // Ticks are skipped while a finger is on the banner, so the countdown pauses
                // instead of losing seconds.
                if (bannerHolder.banner.isTouching()) {
                    //手指触摸屏幕
                    return;
                }
                // The timer is disposed only here, when the screen is finishing or destroyed, or
                // when it reaches zero.
                if (!(!isDestroyed() && !isFinishing())) {
                    dispose();
                    return;
                }
                countdownSeconds -= 1;
                bannerHolder.skipView.setText(getString(R.string.advertisement_remaining) + countdownSeconds);
                // Starting from 3, the ticks show 2, 1 and 0; at 0 the timer stops and the home
                // page opens.
                if (countdownSeconds <= 0) {
                    dispose();

                    Intent intent = new Intent(HomeAdvertisementActivity.this, HomePageActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    @SuppressWarnings("unused")
    private void onBannerClick(BannerView.BannerItem item, int bannerPosition) {
        onAdClick(bannerPosition);
    }

    public final void onAdClick(int bannerPosition) {
        // 打开广告
        AdvertisementModel model = advertisements.get(bannerPosition);
        AdvertisementJumper.openAdvertisementWithBackStack(getHostActivity(), model, "shop");
        MobclickAgent.onEvent(getHostActivity(), "4247", "APP广告页点击");

        // Type 0 leaves this screen and its countdown running behind the opened ad; any other type
        // finishes it.
        if (model.getType() != 0) {
            finish();
        }
    }
}
