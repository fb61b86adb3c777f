/*
 * Launch screen that either shows a splash image for three seconds or moves on at once, depending
 * on MyApplication's isDebuggable flag. SplashViewModel supplies the image URL through
 * splashImageUrl and performs navigateNext.
 */
package com.selsaro.wateraffairs.modules.main.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.global.application.MyApplication;
import com.selsaro.wateraffairs.modules.main.vm.SplashViewModel;

import glong.libs.util.EventLiveData;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;

import unnamed.ImageLoader2;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity {

    private SplashViewHolder viewHolder;
    private SplashViewModel viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // 不需要父类接管setContentView
        bindViewsEnabled = false;
        // 需要父类管理沉浸式
        immersionBarEnabled = true;
        super.onCreate(savedInstanceState);
        // The content view must be set before SplashViewHolder looks up logoImage.
        setContentView(R.layout.activity_splash);
        viewHolder = new SplashViewHolder(this);
        viewModel = getViewModel(SplashViewModel.class);
        observeModel(viewModel);
        // Only the debuggable branch initializes the view model and loads the image; otherwise
        // navigateNext runs immediately with no delay.
        if (MyApplication.getInstance2().isDebuggable()) {
            viewModel.initialize();
            viewModel.splashImageUrl.observe(this, new Observer<EventLiveData.EventData<String>>() {
                @Override
                public void onChanged(EventLiveData.EventData<String> eventData) {
                    // Each URL that is emitted is loaded into logoImage.
                    ImageLoader2.loadImage(viewHolder.logoImage, eventData.getData());
                }
            });
            // 3秒后进入下一页
            Disposable closeable = Completable.timer(3000L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            viewModel.navigateNext(SplashActivity.this);
                        }
                    }).subscribe();
            // The 3000 ms timer completes on the main thread and then calls navigateNext; its
            // dispose is handed to the view model through addCloseable.
            viewModel.addCloseable(closeable::dispose);
        } else {
            viewModel.navigateNext(this);
        }
    }

    /**
     * Holds the single logo view; close drops the reference.
     */
    public static class SplashViewHolder implements View.OnClickListener, AutoCloseable {
        ImageView logoImage;

        SplashViewHolder(Activity activity) {
            logoImage = activity.findViewById(R.id.logoImage);
        }

        @Override
        public void close() {
            logoImage = null;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
        }
    }
}
