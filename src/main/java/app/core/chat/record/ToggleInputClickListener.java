/*
 * Switches the record panel between two modes on each click. When isRecording is false it sets it,
 * shows activeBackground, focuses the input field and hides the mic. When it is true it requires
 * non-empty input, sends that text through the host button's menu listener, then restores
 * sendBackground, dismisses the dialog and shows the mic again.
 */
package app.core.chat.record;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import wind.deposit.alicechat.AliceAbsImChatPrimaryMenuBase;

import app.chat.primarymenu.AudioRecordCallback;
import app.chat.primarymenu.InputMenuSendCallback;

import app.util.AppUtils2;

public final class ToggleInputClickListener implements View.OnClickListener {
    public final RecordPanel panel;

    public ToggleInputClickListener(RecordPanel recordPanel) {
        this.panel = recordPanel;
    }

    @Override
    public final void onClick(View view) {
        if (this.panel.isRecording) {
            EditText editText = this.panel.inputField;
            // Missing or empty input shows a toast and returns with the mode unchanged, so the
            // dialog stays open.
            if (editText == null || TextUtils.isEmpty(editText.getText().toString())) {
                AppUtils2.showToast("输入框不能为空", Toast.LENGTH_LONG);
                return;
            }
            RecordPanel.RecordPanelHost recordPanelHost = this.panel.host;
            if (recordPanelHost != null) {
                String text = this.panel.inputField.getText().toString();
                // The host is cast to AudioButtonHost, its listener to AudioRecordCallback and the
                // menu listener to InputMenuSendCallback; any other type throws
                // ClassCastException.
                AliceAbsImChatPrimaryMenuBase.PrimaryMenuListener primaryMenuListener = ((AudioRecordCallback) ((AudioButtonHost) recordPanelHost).button.audioFinishListener).menu.primaryMenuListener;
                if (primaryMenuListener != null) {
                    ((InputMenuSendCallback) primaryMenuListener).sendText(text);
                }
            }
            RecordPanel recordPanel = this.panel;
            // This reset runs even without a host, so the text is dropped but the dialog still
            // closes.
            recordPanel.isRecording = false;
            Drawable drawable = recordPanel.sendBackground;
            if (drawable != null) {
                recordPanel.contentView.setBackground(drawable);
            }
            Dialog dialog = this.panel.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            ImageView imageView = this.panel.micIcon;
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        RecordPanel activePanel = this.panel;
        activePanel.isRecording = true;
        Drawable activeDrawable = activePanel.activeBackground;
        if (activeDrawable != null) {
            activePanel.contentView.setBackground(activeDrawable);
        }
        EditText inputEditText = this.panel.inputField;
        if (inputEditText != null) {
            inputEditText.requestFocus();
        }
        ImageView micImageView = this.panel.micIcon;
        if (micImageView != null) {
            micImageView.setVisibility(View.INVISIBLE);
        }
    }
}
