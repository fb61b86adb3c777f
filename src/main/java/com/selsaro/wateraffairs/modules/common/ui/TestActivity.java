/*
 * Test screen that plays a single video. onCreate turns off two BaseActivity options and calls
 * super, then builds a VideoHolder that sets the layout and finds the video view, and gives that
 * view a fixed URL. onDestroy destroys the video view before the activity's own teardown runs.
 */
package com.selsaro.wateraffairs.modules.common.ui;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.shoplife.custom.CommodityVideoView;

public class TestActivity extends BaseActivity {

    public VideoHolder holder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Both flags are assigned before super.onCreate so that call already sees them switched
        // off.
        bindViewsEnabled = false;
        immersionBarEnabled = false;
        super.onCreate(savedInstanceState);
        holder = new VideoHolder(this);
        holder.video.setVideoUrl("https://video-host.example/www/js/video/4498.mp4");
    }

    @Override
    public void onDestroy() {
        // The video is destroyed before super.onDestroy, while the holder and its view are still
        // in place.
        holder.video.destroy();
        super.onDestroy();
    }

    /**
     * Inner holder whose constructor replaces the activity's content view, so it must be built
     * after super.onCreate and before the video field is read.
     */
    public class VideoHolder {
        public CommodityVideoView video;
        public VideoHolder(Activity activity) {
            activity.setContentView(R.layout.activity_video_play);
            video = activity.findViewById(R.id.video);
        }
    }
}
