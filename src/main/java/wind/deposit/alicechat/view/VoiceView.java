package wind.deposit.alicechat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import wind.deposit.alicechat.util.AliceAudioPlayer;

/**
 * A voice message in the chat. AliceAudioPlayer reports when its recording starts and stops
 * playing; the view shows that as its activated state.
 */
public class VoiceView extends TextView implements AliceAudioPlayer.VoiceTarget {

    public VoiceView(Context context) {
        super(context);
    }

    public VoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPlaybackStarted() {
        setActivated(true);
    }

    public void onPlaybackStopped() {
        setActivated(false);
    }
}
