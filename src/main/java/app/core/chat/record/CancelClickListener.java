/*
 * Handles the cancel click in the record panel by resetting the host button's recording and then
 * dismissing the panel's dialog.
 */
package app.core.chat.record;

import android.app.Dialog;
import android.view.View;

import wind.deposit.alicechat.audiorecord.AliceAudioRecordButton;

public final class CancelClickListener implements View.OnClickListener {
    public final RecordPanel panel;

    public CancelClickListener(RecordPanel recordPanel) {
        this.panel = recordPanel;
    }

    @Override
    public final void onClick(View view) {
        RecordPanel.RecordPanelHost recordPanelHost = this.panel.host;
        // Without a host nothing happens and the dialog stays open; a host that is not an
        // AudioButtonHost makes the cast throw.
        if (recordPanelHost != null) {
            AliceAudioRecordButton aliceAudioRecordButton = ((AudioButtonHost) recordPanelHost).button;
            int i = AliceAudioRecordButton.DEFAULT_VALUE;
            aliceAudioRecordButton.resetRecording();
            // The dialog is dismissed but its reference is kept, unlike dismissDialog, which also
            // resets dialogState and clears the field.
            Dialog dialog = this.panel.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
