/*
 * Holds the chat primary menu so the audio record button's finish listener can reach it; no
 * callback body is defined here.
 */
package app.chat.primarymenu;

import wind.deposit.alicechat.AliceImChatPrimaryMenu;
import wind.deposit.alicechat.audiorecord.AliceAudioRecordButton;

public final class AudioRecordCallback implements AliceAudioRecordButton.OnAudioFinishListener {
    public final AliceImChatPrimaryMenu menu;

    public AudioRecordCallback(AliceImChatPrimaryMenu menu) {
        this.menu = menu;
    }
}
