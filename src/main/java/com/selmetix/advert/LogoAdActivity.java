/*
 * Shows a full-screen launch advert, either a cached image or a cached video, and closes itself
 * when playback ends, when playback fails, or four seconds after opening if there is no video. The
 * ad data comes from the shared HomeAdManager instance and from HomeAdUtils. A non-empty redirect
 * command is saved in preferences under "adJumpParams" and turns on a detail button. Every timed
 * or player-driven close goes through finishRunnable, and finish picks an exit animation from the
 * launching intent.
 */
package com.selmetix.advert;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selmetix.advert.model.AdResponseModel;
import com.selmetix.advert.view.ADImageView;
import com.selmetix.advert.view.ADPlayerView;
import com.selmetix.log.log1.Logger;

import app.splash.ad.AdClickHandler;
import advert.download.HomeAdManager;
import app.splash.ad.SkipClickListener;
import app.splash.ad.AdActionListener;
import advert.download.HomeAdUtils;
import app.support.PreferenceStore;
import wind.logging.LogHelper2;

import wind.deposit.R;

public class LogoAdActivity extends Activity implements Player.EventListener {
    public ImageView skipImageView;
    public ADImageView adImageView;
    public ADPlayerView adPlayerView;
    public View jumpToDetailButton;
    public String videoPath = "";
    /**
     * All closing is posted to this handler, so onDestroy can cancel any pending close with a
     * single removeCallbacksAndMessages call.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Cancels any pending delayed run of itself before clearing the field. It then reports
     * RESULT_OK, and closes and drops the static home ad manager so it is closed only once.
     */
    public Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            if (finishRunnable != null) {
                mainHandler.removeCallbacks(finishRunnable);
                finishRunnable = null;
            }
            finishRunnable = null;
            LogoAdActivity.this.setResult(Activity.RESULT_OK);
            AdActionListener homeAdManager = HomeAdUtils.homeAdManager;
            if (homeAdManager != null) {
                homeAdManager.close();
                HomeAdUtils.homeAdManager = null;
            }
            LogoAdActivity.this.finish();
        }
    };

    /**
     * With no video, the image ad stays on screen and a close is scheduled 4000 ms later. With a
     * video, the image view is hidden and this activity listens to the static player, if one
     * exists, so that the end of playback or an error closes the screen.
     */
    private void initVideoView() {
        if (TextUtils.isEmpty(videoPath)) {
            mainHandler.postDelayed(finishRunnable, 4000);
            LogHelper2.logTagged("Log", "LogoAdActivity", "initVideoView, but video path is empty");
        } else {
            adImageView.setVisibility(View.GONE);
            adPlayerView.setVisibility(View.VISIBLE);
            adPlayerView.setPlaySource(videoPath);
            SimpleExoPlayer player = ADPlayerView.sharedPlayer;
            if (player != null) {
                player.addListener(this);
            }
        }
    }

    /**
     * Returns the redirect command for the current ad, or "" if there is none. For example, when a
     * video path is set and adData is null, the result is "" even if the cache's own
     * redirectCommand is non-empty.
     */
    public final String getJumpJson() {
        String adDir = HomeAdManager.AD_DIR;
        HomeAdManager adCache = HomeAdManager.Holder.INSTANCE;
        String jumpJson = adCache.redirectCommand;
        // A video ad takes its redirect from the ad data instead
        if (!TextUtils.isEmpty(videoPath)) {
            AdResponseModel.AdData adData = adCache.adData;
            if (adData != null) {
                jumpJson = adData.redirectCommand;
            } else {
                jumpJson = "";
            }
        }
        if (TextUtils.isEmpty(jumpJson)) {
            Logger.getInstance().writeLog("LogoAdActivity", "notifyADClickEvent, but jumpJson is empty");
            return "";
        }
        return jumpJson;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The decor view flags let the layout extend under the transparent status bar and
        // navigation bar.
        BarUtils.transparentStatusBar(getWindow());
        Window window = getWindow();
        int vis = window.getDecorView().getSystemUiVisibility();
        vis = vis | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        window.getDecorView().setSystemUiVisibility(vis);

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(Color.TRANSPARENT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_ad);
        adImageView = findViewById(R.id.imageView);
        skipImageView = findViewById(R.id.ivAdPass);
        jumpToDetailButton = findViewById(R.id.btn_jump_to_detail);
        int marginBottom;
        // Tall screens get a larger bottom margin. A 2340x1080 screen has a ratio of about 2.17,
        // above 1.8, so the margin is (int)(2340*0.16)=374 px. A 1920x1080 screen has a ratio of
        // about 1.78, so the margin is (int)(1920*0.09)=172 px.
        if (ScreenUtils.getScreenHeight() * 1.0 / ScreenUtils.getScreenWidth() > 1.8) {
            marginBottom = (int) (ScreenUtils.getScreenHeight() * 0.16f);
        } else {
            marginBottom = (int) (ScreenUtils.getScreenHeight() * 0.09f);
        }
        ((RelativeLayout.LayoutParams) jumpToDetailButton.getLayoutParams()).bottomMargin = marginBottom;
        String adDir = HomeAdManager.AD_DIR;
        String pagePath = HomeAdManager.Holder.INSTANCE.pagePath;
        videoPath = HomeAdUtils.getAdPath();
        // The image is loaded only when there is a page path and no video. The display options are
        // created first if they are not set yet.
        if (!TextUtils.isEmpty(pagePath) && TextUtils.isEmpty(videoPath)) {
            String imageUri = "file://" + pagePath;
            if (adImageView.imageOptions == null) {
                adImageView.initOptions();
            }
            ImageLoader.getInstance().displayImage(imageUri, adImageView, adImageView.imageOptions);
        }
        skipImageView.setOnClickListener(new SkipClickListener(this));
        String jumpJson = getJumpJson();
        // commit writes the params synchronously before the button is shown and given its click
        // handler.
        if (!TextUtils.isEmpty(jumpJson)) {
            PreferenceStore store = PreferenceStore.getInstance();
            store.editor.putString("adJumpParams", jumpJson);
            store.editor.commit();
            jumpToDetailButton.setVisibility(View.VISIBLE);
            jumpToDetailButton.setOnClickListener(new AdClickHandler(this));
        }
        // The player view must be found before initVideoView, which uses it when a video path is
        // set.
        adPlayerView = findViewById(R.id.video_view);
        initVideoView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every pending callback, including a delayed finishRunnable, so none of them runs
        // after destroy.
        mainHandler.removeCallbacksAndMessages(null);
        if (adImageView != null) {
            adImageView.setImageDrawable(null);
        }

        if (adPlayerView != null) {
            // The player is held in a static field, so it is released here and the static
            // reference is cleared.
            SimpleExoPlayer player = ADPlayerView.sharedPlayer;
            if (player != null) {
                player.release();
                ADPlayerView.sharedPlayer = null;
            }
        }
        HomeAdUtils.homeAdManager = null;
    }

    @Override
    public void finish() {
        // If the extra is missing, it defaults to 0. Types 0, 1 and 2 each pick a transition, and
        // any other value keeps the system default.
        int animType = getIntent().getIntExtra("activity_animation_type", 0);
        super.finish();
        if (animType == 0) {
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
        } else if (animType == 1) {
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_top_out);
        } else if (animType == 2) {
            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only STATE_ENDED closes the screen, and the close is queued on the main handler rather
        // than run inline.
        if (playbackState == Player.STATE_ENDED) {
            mainHandler.post(finishRunnable);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Any playback error closes the ad screen in the same way as a normal end.
        mainHandler.post(finishRunnable);
    }
}
