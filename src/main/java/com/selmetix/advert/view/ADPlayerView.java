/*
 * Ad video view that plays a progressive media URL through one ExoPlayer, which is held in a
 * static field and shared by every ADPlayerView. Each constructor attaches the view to that player
 * and builds the player on first use. setPlaySource then either prepares a URL or resumes the
 * current media. The playback controller is turned off, and only quick taps are turned into
 * clicks.
 */
package com.selmetix.advert.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public class ADPlayerView extends PlayerView {
    /**
     * Set by the first initPlayer call and reused afterwards, so all views share one playback
     * state.
     */
    public static SimpleExoPlayer sharedPlayer;
    public long lastTouchTime = 0;

    public ADPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlayer(context);
    }

    public final void initPlayer(Context context) {
        setUseController(false);
        setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        // The player is built from the application context, and later views reuse that player.
        if (sharedPlayer == null) {
            sharedPlayer = new SimpleExoPlayer.Builder(context.getApplicationContext()).build();
            sharedPlayer.setPlayWhenReady(true);
        }
        setPlayer(sharedPlayer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchTime = System.currentTimeMillis();
                return true;

            case MotionEvent.ACTION_UP:
                // A press shorter than 100 ms counts as a click. A down at 1000 and an up at 1080
                // gives 80, so it clicks. An up at 1100 gives 100, so it does not.
                if (System.currentTimeMillis() - lastTouchTime < 100) {
                    performClick();
                }
                return true;

            default:
                // Moves and other actions return false and are not consumed here.
                return false;
        }
    }

    @Override
    public boolean performClick() {
        // Delegates to PlayerView; onTouchEvent calls it for short taps.
        return super.performClick();
    }

    public void setPlaySource(String url) {
        int playbackState = sharedPlayer.getPlaybackState();

        // If the player is already ready, it only resumes and ignores url, so a new URL does not
        // replace the loaded media.
        if (playbackState == Player.STATE_READY) {
            sharedPlayer.setPlayWhenReady(true);
            return;
        }

        // A null or empty url leaves the player untouched.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(getContext(), "Android");
            MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            sharedPlayer.prepare(videoSource);
            sharedPlayer.setPlayWhenReady(true);
        }
    }

    public ADPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPlayer(context);
    }
}
