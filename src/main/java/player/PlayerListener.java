/*
 * Adapts IjkMediaPlayer events to a PlayerCallback: completion, preparation and buffering progress
 * are forwarded, while info, seek, error and native-invoke events are only logged. The callback is
 * a public field that may be null or replaced at any time, so each forwarding method checks it on
 * every call.
 */
package player;

import android.os.Bundle;

import com.selmetix.log.log1.LogHelper;

import player.callback.PlayerCallback;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class PlayerListener implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnCompletionListener, IjkMediaPlayer.OnNativeInvokeListener {

    public PlayerCallback callback;

    public PlayerListener(PlayerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer, boolean isManualStopped) {
        LogHelper.print("IJKPlayerListener", "onCompletion playing:" + iMediaPlayer.isPlaying());
        if (callback != null) {
            callback.onComplete(isManualStopped);
        }
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        LogHelper.print("IJKPlayerListener", "onInfo playing:" + iMediaPlayer.isPlaying());
        // Returning false reports the info event as not handled here.
        return false;
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        LogHelper.print("IJKPlayerListener", "onSeekComplete");
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        // A zero percentage is dropped with no callback and no log line.
        if (percent == 0) {
            return;
        }
        if (mp != null) {
            long duration = mp.getDuration();
            percent = percent > 100 ? 100 : percent;
            // Because duration is a long, the product is computed in long arithmetic. For example,
            // 40 percent of a 180000 duration gives 72000, and 130 percent is first clamped to
            // 100, so it yields the full duration.
            long cacheLength = percent * duration / 100L;
            if (callback != null) {
                callback.onCacheUpdate(cacheLength);
            }
        }
        LogHelper.print("IJKPlayerListener", "onBufferingUpdate percent:" + percent);
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        LogHelper.print("IJKPlayerListener", "onError");
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        if (callback != null) {
            callback.onPrepared(iMediaPlayer);
        }
    }

    @Override
    public boolean onNativeInvoke(int what, Bundle args) {
        LogHelper.print("IJKPlayerListener", "onNativeInvoke");
        return true;
    }
}
