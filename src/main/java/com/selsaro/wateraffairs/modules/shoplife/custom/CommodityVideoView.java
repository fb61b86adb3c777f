/*
 * Plays one video from a URL inside a black frame whose children are all built in code: a
 * SurfaceView for the picture, a mute toggle, a centred play/pause button, a thumbless seek bar
 * and a time label. Setting a URL creates a MediaPlayer and prepares it asynchronously. The inner
 * PlayerListener then marks the player prepared, shows the first frame paused and sizes the
 * surface to the video's aspect ratio. Play/pause, taps on the frame and seek-bar drags all act on
 * the same player, while a main-thread runnable refreshes the bar and label every 300 ms during
 * playback. When the context is a LifecycleOwner, its pause and destroy events pause and release
 * the player.
 */
package com.selsaro.wateraffairs.modules.shoplife.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.selsaro.wateraffairs.R;

import glong.libs.util.Logger;

import java.util.Locale;

import unnamed.DensityUtils;

public class CommodityVideoView extends FrameLayout {

    private static final String TAG = "CommodityVideoView";

    public final SurfaceView surfaceView;
    /**
     * Activated state means sound on and not activated means muted; preparePlayer copies this
     * state onto each new player, so the mute choice carries over to the next URL.
     */
    public final AppCompatImageView volumeButton;

    /**
     * Activated state means playing; togglePlayback reads it to decide between pause and start.
     */
    public AppCompatImageView playButton;
    public AppCompatTextView timeText;
    public AppCompatSeekBar progressBar;

    /**
     * Null whenever no surface exists; preparePlayer and surfaceCreated each attach it to the
     * player, so the picture appears whichever of the two happens first.
     */
    public SurfaceHolder surfaceHolder;
    public MediaPlayer mediaPlayer;

    public String videoUrl;

    /**
     * Bound to the main looper, so the progress runnable touches the views on the UI thread.
     */
    public final Handler progressHandler = new Handler(Looper.getMainLooper());
    /**
     * True while the user drags the seek bar, so the periodic refresh does not overwrite the
     * dragged position.
     */
    public boolean tracking = false;

    @SuppressLint("DefaultLocale")
    public final String formatTime(int millis) {
        // Integer division drops the leftover milliseconds, and minutes are not wrapped into
        // hours: 125000 gives 125 s, which is "02:05", and 3700000 gives "61:40".
        int totalSeconds = millis / 1000;
        int min = totalSeconds / 60;
        int sec = totalSeconds % 60;
        return String.format(Locale.getDefault(), "%02d:%02d", min, sec);
    }

    public final void updateTimeText(int currentPos, int duration) {
        String clipTime = formatTime(currentPos);
        String durationTime = formatTime(duration);
        timeText.setText(clipTime + " / " + durationTime);
    }

    public CommodityVideoView(@NonNull Context context) {
        this(context, null, 0, 0);
    }

    public CommodityVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public CommodityVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CommodityVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        setBackgroundColor(Color.BLACK);

        // 播放主画面
        surfaceView = new SurfaceView(context);
        // Children are added surface first, so the buttons, seek bar and label added later draw
        // above the video; Gravity.CENTER keeps the surface centred after adjustVideoSize shrinks
        // it.
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        surfaceView.getHolder().addCallback(surfaceCallback);

        // 音量控制按钮
        volumeButton = new AppCompatImageView(context);
        volumeButton.setImageResource(R.drawable.volume_state);
        // Starts muted.
        volumeButton.setActivated(false);
        volumeButton.setOnClickListener(this::toggleVolume);
        LayoutParams volumeParams = new LayoutParams(DensityUtils.dpToPx(context, 32), DensityUtils.dpToPx(context, 32), Gravity.BOTTOM | Gravity.END);
        volumeParams.bottomMargin = DensityUtils.dpToPx(context, 60);
        volumeParams.rightMargin = DensityUtils.dpToPx(context, 16);
        addView(volumeButton, volumeParams);

        // 播放控制按钮
        playButton = new AppCompatImageView(context);
        playButton.setImageResource(R.drawable.button_play);
        playButton.setActivated(false);
        addView(playButton, new LayoutParams(DensityUtils.dpToPx(context, 64), DensityUtils.dpToPx(context, 64), Gravity.CENTER));
        // Stays hidden until onPrepared shows it, so no play control is offered before the player
        // can start.
        playButton.setVisibility(View.INVISIBLE);
        playButton.setOnClickListener(this::togglePlayback);

        // A tap anywhere on the frame briefly reveals the play button and time label.
        setOnClickListener(this::showControls);

        // 播放进程
        setupControls();

        // Only a LifecycleOwner context is observed; with any other context the owner must call
        // pauseIfPlaying and destroy itself, or the player is never released.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(new LifecycleObserver() {
                @SuppressWarnings("unused")
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    destroy();
                }

                @SuppressWarnings("unused")
                @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                public void onPause() {
                    pauseIfPlaying();
                }
            });
        }

    }

    public final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(@NonNull SurfaceHolder holder) {
            // Kept for a player created later by preparePlayer.
            surfaceHolder = holder;
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
            // 画面改变
        }

        @Override
        public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            surfaceHolder = null;
        }
    };

    public final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {

            // Each tick skips the update when there is no player, playback is paused or the user
            // is dragging.
            if (mediaPlayer != null && mediaPlayer.isPlaying() && !tracking) {
                int currentPos = mediaPlayer.getCurrentPosition();

                progressBar.setProgress(currentPos);
                updateTimeText(currentPos, mediaPlayer.getDuration());

            }

            // Reposts itself every time it runs, so the loop continues, idle when paused, until
            // cancelProgressUpdates removes it.
            progressHandler.postDelayed(this, 300);
        }
    };

    @SuppressWarnings("unused")
    private void toggleVolume(View view) {
        // Flips the state first and then applies it; with no player the flag alone changes and is
        // applied when the next player is prepared.
        volumeButton.setActivated(!volumeButton.isActivated());
        if (mediaPlayer != null) {
            if (volumeButton.isActivated()) {
                mediaPlayer.setVolume(1f, 1f);
            } else {
                mediaPlayer.setVolume(0f, 0f);
            }
        }
    }

    @SuppressWarnings("unused")
    private void togglePlayback(View view) {
        // Taps are ignored until the current player has fired onPrepared, because start and pause
        // are not valid on a player that is still preparing.
        if (mediaPlayer != null && playerListener != null && playerListener.prepared) {
            if (playButton.isActivated()) {
                mediaPlayer.pause();
                playButton.setActivated(false);

                cancelProgressUpdates();
            } else {
                mediaPlayer.start();
                playButton.setActivated(true);
                playButton.setVisibility(View.INVISIBLE);

                scheduleProgressUpdates();
            }
        }
    }

    public interface PlayingClickListener {
        boolean onPlayingClick();
    }

    public PlayingClickListener playingClickListener;

    public void setOnVideoPlayingClickListener(PlayingClickListener listener) {
        playingClickListener = listener;
    }

    @SuppressWarnings("unused")
    private void showControls(View view) {
        // While playing, an outside listener may take the tap; it returns true to consume it and
        // skip showing the controls.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // 播放中，交给外部监听处理点击
            if (playingClickListener != null && playingClickListener.onPlayingClick()) {
                return;
            }
        }

        // When the controls are hidden, shows them and restarts a 3 s timer that hides them again;
        // taps while they are already visible change nothing.
        if (playButton.getVisibility() == View.INVISIBLE) {

            playButton.setVisibility(View.VISIBLE);
            timeText.setVisibility(View.VISIBLE);

            playButton.removeCallbacks(hideRunnable);
            playButton.postDelayed(hideRunnable, 3000);
        }
    }

    public final Runnable hideRunnable = () -> {
        // Hide controls again
        hideControls();
    };

    private void hideControls() {
        playButton.setVisibility(View.INVISIBLE);

        timeText.setVisibility(View.INVISIBLE);
    }

    public void pauseIfPlaying() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Goes through the button's click so togglePlayback's pause branch runs, keeping the
            // button state and progress updates consistent with the player.
            playButton.performClick();
        }
    }

    public PlayerListener playerListener;

    /**
     * Synchronized so two concurrent calls cannot both release and replace the player.
     */
    public final synchronized void preparePlayer() {
        String path = videoUrl;
        // With no URL the current player, if any, is left untouched.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // Only one player exists at a time; the old one is stopped and released before a new one
        // is built.
        if (mediaPlayer != null) {
            releasePlayer();
        }

        MediaPlayer player = new MediaPlayer();
        PlayerListener playerController = new PlayerListener();
        try {

            player.setDataSource(path);
            if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }

            // Applies the mute toggle's current state so a new video starts as loud or as muted as
            // the last one.
            if (volumeButton.isActivated()) {
                player.setVolume(1f, 1f);
            } else {
                player.setVolume(0f, 0f);
            }

            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnBufferingUpdateListener(playerController);
            player.setOnErrorListener(playerController);
            player.setOnCompletionListener(playerController);
            player.setOnPreparedListener(playerController);
            player.setOnInfoListener(playerController);
            player.setOnSeekCompleteListener(playerController);
            player.setOnVideoSizeChangedListener(playerController);

            // Returns at once; readiness arrives later through PlayerListener.onPrepared.
            player.prepareAsync();

            // The fields are assigned only after every setup call succeeded.
            mediaPlayer = player;
            playerListener = playerController;
        } catch (Exception e) {
            // On failure the error is only logged, and mediaPlayer and playerListener stay null
            // because any earlier player was already released above.
            Logger.errorWithThrowable(TAG, e);
        }
    }

    public void destroy() {
        Logger.debug(TAG, "destroy");
        // Stops the 300 ms repost loop before the player is released.
        cancelProgressUpdates();
        releasePlayer();
    }

    public final void releasePlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // Detaches the surface before release so the released player no longer holds it.
            mediaPlayer.setDisplay(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (playerListener != null) {
            // Clearing prepared makes togglePlayback and setVideoUrl treat the view as having no
            // ready player.
            playerListener.reset();
            playerListener = null;
        }

    }


    public void setVideoUrl(String videoUrl) {
        // Skips reloading only when the same URL is already prepared; the same URL while still
        // preparing, or after a failed setup, starts preparation again.
        if (TextUtils.equals(this.videoUrl, videoUrl)
                && mediaPlayer != null && playerListener != null && playerListener.prepared) {
            return;
        }
        this.videoUrl = videoUrl;
        preparePlayer();
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public class PlayerListener implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
            MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {

        /**
         * Set by onPrepared and cleared by reset; togglePlayback and setVideoUrl check it before
         * relying on the player.
         */
        public boolean prepared = false;

        /**
         * Private, so instances come only from preparePlayer, one per MediaPlayer.
         */
        private PlayerListener() {
        }

        public void reset() {
            prepared = false;
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            Logger.debug(TAG, "onBufferingUpdate:%d%%", percent);
        }

        @Override
        public void onCompletion(MediaPlayer player) {
            Logger.debug(TAG, "onCompletion");
            // Rewinds to the start and returns the controls to the paused state with the play
            // button visible, the bar at 0 and the label at "00:00 / duration".
            player.seekTo(0);
            playButton.setActivated(false);
            playButton.setVisibility(View.VISIBLE);

            cancelProgressUpdates();
            progressBar.setProgress(0);
            updateTimeText(0, player.getDuration());
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Logger.debug(TAG, "onError：%d,%d", what, extra);
            // Returning true tells MediaPlayer the error was handled, so OnCompletionListener is
            // not called for it.
            return true;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            Logger.debug(TAG, "onInfo：%d,%d", what, extra);
            return true;
        }

        @Override
        public void onPrepared(final MediaPlayer player) {
            prepared = true;
            Logger.debug(TAG, "onPrepared");
            // Leaves the player paused at position 0 with the button not activated, so playback
            // waits for the user's tap.
            player.start();
            player.pause(); //击暂停是为了显示视频第一帧图片

            player.seekTo(0);
            playButton.setActivated(false);
            playButton.setVisibility(View.VISIBLE);

            // The bar's maximum is the duration in milliseconds, so getCurrentPosition and seekTo
            // values map onto the bar directly.
            progressBar.setMax(player.getDuration());
            updateTimeText(0, player.getDuration());
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            Logger.debug(TAG, "onSeekComplete");
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            Logger.debug(TAG, "onVideoSizeChanged:%dx%d", width, height);
            adjustVideoSize(width, height);
        }

        public final void adjustVideoSize(int videoWidth, int videoHeight) {
            // A zero dimension gives no aspect ratio to fit.
            if (videoWidth == 0 || videoHeight == 0) {
                return;
            }

            int viewWidth = surfaceView.getWidth();
            int viewHeight = surfaceView.getHeight();

            if (viewWidth == 0 || viewHeight == 0) {
                // Before the surface has been laid out its size is 0, so the fit is retried on the
                // next UI-thread pass.
                surfaceView.post(() -> postAdjustVideoSize(videoWidth, videoHeight));
                return;
            }

            // The video is fitted inside the surface's current bounds with its aspect ratio kept.
            double videoProportion = (double) videoHeight / videoWidth; // 视频高宽比例
            int estimatedHeight = (int) (viewWidth * videoProportion);  // 计算出适配宽度时的高度

            int finalWidth;
            int finalHeight;

            // Example: a 1920x1080 video in a 1080x1920 area gives a ratio of 0.5625 and an
            // estimated height of 607, which fits, so the result is 1080x607; a 1080x1920 video in
            // a 1080x1080 area gives an estimated height of 1920, which does not fit, so the
            // height is 1080 and the width is 1080 / 1.777, or 607.
            if (viewHeight > estimatedHeight) {
                // 高度足够填满，按宽度撑开高度显示
                finalWidth = viewWidth;
                finalHeight = estimatedHeight;
            } else {
                // 高度不足，按高撑开计算宽度
                finalHeight = viewHeight;
                finalWidth = (int) (viewHeight / videoProportion);
            }

            int xOffset = (viewWidth - finalWidth) / 2;
            int yOffset = (viewHeight - finalHeight) / 2;

            // Only the width and height change; centring comes from the gravity set in the
            // constructor.
            ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
            params.width = finalWidth;
            params.height = finalHeight;
            surfaceView.setLayoutParams(params);
        }

        private void postAdjustVideoSize(int videoWidth, int videoHeight) {
            adjustVideoSize(videoWidth, videoHeight);
        }


    }


    // 视频进程条的显示
    public final void setupControls() {
        progressBar = new AppCompatSeekBar(getContext());
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.posters_time));
        // With no thumb the bar looks like a plain progress line but still takes drags.
        progressBar.setThumb(null);
        LayoutParams seekBarParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(getContext(), 24),
                Gravity.BOTTOM);
        seekBarParams.bottomMargin = DensityUtils.dpToPx(getContext(), 24);
        seekBarParams.leftMargin = DensityUtils.dpToPx(getContext(), 16);
        seekBarParams.rightMargin = DensityUtils.dpToPx(getContext(), 16);
        int padding = DensityUtils.dpToPx(getContext(), 10);
        // The 10 dp vertical padding leaves a thin visible track inside the 24 dp touch height.
        progressBar.setPadding(0, padding, 0, padding);

        addView(progressBar, seekBarParams);

        timeText = new AppCompatTextView(getContext());
        timeText.setTextColor(Color.WHITE);
        timeText.getPaint().setTextSize(DensityUtils.spToPx(getContext(), 16));
        timeText.setVisibility(View.INVISIBLE);

        LayoutParams timeTextParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        timeTextParams.bottomMargin = DensityUtils.dpToPx(getContext(), 52);
        addView(timeText, timeTextParams);

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags update the label here; programmatic setProgress calls from the
                // refresh runnable are ignored.
                if (fromUser && mediaPlayer != null) {
                    updateTimeText(progress, mediaPlayer.getDuration());
                }
            }


            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the automatic refresh and shows the label so the dragged position is
                // displayed instead of the playback position.
                tracking = true;
                timeText.setVisibility(View.VISIBLE);
                cancelProgressUpdates();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mediaPlayer != null) {
                    int progress = seekBar.getProgress();
                    // The seek happens only when the finger lifts, not on each move, and the
                    // periodic refresh then resumes from the new position.
                    mediaPlayer.seekTo(progress);
                    updateTimeText(progress, mediaPlayer.getDuration());
                }
                timeText.setVisibility(View.INVISIBLE);
                tracking = false;
                scheduleProgressUpdates();
            }
        });
    }

    public final void cancelProgressUpdates() {
        // Removes every pending run of the refresh runnable from the handler.
        progressHandler.removeCallbacks(progressRunnable);
    }

    public final void scheduleProgressUpdates() {
        // Posts immediately; the runnable then keeps reposting itself every 300 ms.
        progressHandler.post(progressRunnable);
    }
}
