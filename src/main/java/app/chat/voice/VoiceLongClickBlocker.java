/*
 * A long-click listener that never consumes the event, because it returns false, so the long click
 * passes on to other handling.
 */
package app.chat.voice;

import android.view.View;

import java.util.Objects;

import wind.deposit.alicechat.view.VoiceView;

public final class VoiceLongClickBlocker implements View.OnLongClickListener {
    public final VoiceView voiceView;

    public VoiceLongClickBlocker(VoiceView voiceView) {
        this.voiceView = voiceView;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Throws NullPointerException if constructed with a null VoiceView.
        Objects.requireNonNull(this.voiceView);
        return false;
    }
}
