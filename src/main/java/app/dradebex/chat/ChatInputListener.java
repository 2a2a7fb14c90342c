/*
 * Passes chat input menu events on to a WebChatFragment. Plain text is refused with a toast when
 * it is blank, or longer than 5000 characters after trimming; otherwise it goes to setSearchData.
 * Text with files is sent straight into a setSearchData script. The voice button runs the page's
 * stopAnswer, and keyboard and photo events are ignored.
 */
package app.dradebex.chat;

import android.text.TextUtils;

import java.util.List;

import h.m.s.util.CommonUtil2;
import app.support.AppContext;
import wind.deposit.FileInfo;
import wind.deposit.R;
import wind.deposit.alicechat.AliceImChatInputMenu;

public class ChatInputListener implements AliceImChatInputMenu.ChatInputMenuListener {
    public final WebChatFragment owner;

    public ChatInputListener(WebChatFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTextSend(final String input) {
        // Checking the trimmed text catches input made only of whitespace, such as "   ", which
        // the first check alone would let through.
        if (TextUtils.isEmpty(input) || TextUtils.isEmpty(input.trim())) {
            CommonUtil2.showToastInternal(AppContext.getString(R.string.unable_to_send_blank_message), -1, 0);
        } else if (input.trim().length() > 5000) {
            CommonUtil2.showToastInternal(AppContext.getString(R.string.unable_to_send_message_above_5000), -1, 0);
        } else {
            owner.setSearchData(input);
        }
    }

    @Override
    public void onTextAndFilesSend(String text, List<FileInfo> files) {
        // The text and the file list JSON are escaped for single-quoted JS strings.
        // No blank or length check happens here.
        owner.loadScript("javascript:window.setSearchData('" + WebChatFragment.escapeScriptText(text) + "','"
                + WebChatFragment.escapeScriptText(CommonUtil2.toJsonString(files)) + "')");
    }

    @Override
    public void onKeyboardStateChanged(boolean show) {
    }

    @Override
    public void onVoiceClick() {
        owner.loadScript("javascript:window.stopAnswer()");
    }

    @Override
    public void onPhotoClick() {
    }
}
