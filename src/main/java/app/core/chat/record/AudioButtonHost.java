/*
 * Wraps an AliceAudioRecordButton as a RecordPanel host; CancelClickListener and
 * ToggleInputClickListener cast the panel's host to this type to reach the button.
 */
package app.core.chat.record;

import wind.deposit.alicechat.audiorecord.AliceAudioRecordButton;

public class AudioButtonHost implements RecordPanel.RecordPanelHost {
    public final AliceAudioRecordButton button;

    public AudioButtonHost(AliceAudioRecordButton aliceAudioRecordButton) {
        this.button = aliceAudioRecordButton;
    }
}
