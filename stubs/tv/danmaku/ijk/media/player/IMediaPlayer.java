// Stand-in for the ijkplayer fork (native, not served by Maven Central): the player interface and
// its listeners, as the app's FM player calls them.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        /** isManualStopped: playback ended because stop was called, not at the end of the stream. */
        void onCompletion(IMediaPlayer mp, boolean isManualStopped);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
