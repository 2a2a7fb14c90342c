/*
 * Receives the outcome of the RECORD_AUDIO request. Only onGranted acts, marking the host's audio
 * record button as permitted, while accepted and denied outcomes are ignored.
 */
package app.chat.permission;

import h.m.u.permission.PermissionUtils2;

import app.chat.primarymenu.PrimaryMenuCallback;

public class RecordPermissionListener implements PermissionUtils2.Callback2 {
    public final RecordPermissionHost host;

    public RecordPermissionListener(RecordPermissionHost recordPermissionHost) {
        this.host = recordPermissionHost;
    }

    @Override
    public void onGranted() {
        RecordPermissionHost recordPermissionHost = this.host;
        if (recordPermissionHost != null) {
            ((PrimaryMenuCallback) recordPermissionHost).menu.audioRecordButton.setHasRecordPromission(true);
        }
    }

    @Override
    public void onAccepted() {
    }

    @Override
    public void onDenied(String permission) {
    }
}
