/*
 * Playback events from the player layer: PlayerListener forwards prepare, completion and buffering
 * progress here, and PlayerServiceConnector hands one callback to the bound service.
 */
package player.callback;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface PlayerCallback {

    void onPrepared(IMediaPlayer mp);

    void onPlay();

    void onPause();

    void onExit();

    void onComplete();

    void onComplete(boolean isManualStopped);

    void onError();

    void onSeek(IMediaPlayer mp, long oldPosition, long newPosition);

    void onCacheUpdate(long cacheLength);

}
