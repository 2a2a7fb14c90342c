/*
 * Watches the shared ad player until the video either fails or becomes ready. In both cases the
 * listener removes itself from ADPlayerView.sharedPlayer, then posts a LaunchIfLoggedInTask for
 * LogoAdActivity to the splash activity held by the listener. Removing itself first keeps later
 * state changes from posting the launch again, unless the shared player was null at that moment.
 */
package advert.download;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.selmetix.advert.LogoAdActivity;
import com.selmetix.advert.view.ADPlayerView;

import app.splash.ad.AdActionListener;

import wind.deposit.SplashActivity;

import x.page.LaunchIfLoggedInTask;

public class VideoPlayerListener implements Player.EventListener {
    public final AdActionListener adListener;

    public VideoPlayerListener(AdActionListener adListener) {
        this.adListener = adListener;
    }

    @Override // com.google.android.exoplayer2.Player.EventListener
    public void onPlayerError(ExoPlaybackException exoPlaybackException) {
        SimpleExoPlayer simpleExoPlayer = ADPlayerView.sharedPlayer;
        if (simpleExoPlayer != null) {
            simpleExoPlayer.removeListener(this);
        }
        AdActionListener adListener = this.adListener;
        if (adListener != null) {
            // The action listener must be a SplashActivity.SplashAdListener; any other
            // implementation causes a ClassCastException here.
            SplashActivity splashActivity = ((SplashActivity.SplashAdListener) adListener).activity;
            splashActivity.post(new LaunchIfLoggedInTask(splashActivity, LogoAdActivity.class));
        }
    }

    @Override // com.google.android.exoplayer2.Player.EventListener
    public void onPlayerStateChanged(boolean playWhenReady, int state) {
        // Idle, buffering and ended states are ignored, and the listener stays attached until the
        // player is ready.
        if (state == Player.STATE_READY) {
            SimpleExoPlayer simpleExoPlayer = ADPlayerView.sharedPlayer;
            if (simpleExoPlayer != null) {
                simpleExoPlayer.removeListener(this);
            }
            AdActionListener adListener = this.adListener;
            if (adListener != null) {
                SplashActivity splashActivity = ((SplashActivity.SplashAdListener) adListener).activity;
                splashActivity.post(new LaunchIfLoggedInTask(splashActivity, LogoAdActivity.class));
            }
        }
    }
}
