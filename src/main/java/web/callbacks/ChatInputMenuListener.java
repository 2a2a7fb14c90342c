/*
 * Connects the chat input menu to the page in WebViewActivity. Plain text is checked and handed to
 * pushSearchData. Text with files is escaped and passed to window.setSearchData through a
 * javascript: URL loaded on the UI thread, and the voice button calls window.stopAnswer the same
 * way. Photo clicks and keyboard state changes do nothing.
 */
package web.callbacks;

import android.text.TextUtils;

import app.common.strings.ExceptionReporter;
import h.m.s.util.CommonUtil2;
import app.support.AppContext;

import java.util.List;

import wind.deposit.FileInfo;
import wind.deposit.R;
import wind.deposit.alicechat.AliceImChatInputMenu;
import wind.deposit.bussiness.recommend.activity.WebViewActivity;

public class ChatInputMenuListener implements AliceImChatInputMenu.ChatInputMenuListener {
    public final WebViewActivity activity;

    public ChatInputMenuListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextSend(String content) {
        // Rejects null, empty or whitespace-only text with a toast, e.g. "   " trims to empty and
        // is not sent.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
            CommonUtil2.showToastInternal(AppContext.getString(R.string.unable_to_send_blank_message), -1, 0);
            return;
        }

        // The 5000 limit applies to the trimmed length, while the untrimmed content is what gets
        // pushed.
        if (content.trim().length() > 5000) {
            CommonUtil2.showToastInternal(AppContext.getString(R.string.unable_to_send_message_above_5000), -1, 0);
            return;
        }

        activity.pushSearchData(content);

    }

    @Override
    public void onTextAndFilesSend(String value, List<FileInfo> fileInfos) {
        WebViewActivity webViewActivity = activity;
        // escape the text so it stays inside the single-quoted JS string
        String safeValue = value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        // fileInfos is inserted as escaped JSON into the second quoted argument.
        String json = CommonUtil2.toJsonString(fileInfos);
        String safeJson = json == null ? null : json.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        // Produces javascript:window.setSearchData('<text>','<json>'); for text a'b the escaped
        // value is a\'b, so the quote stays inside the first string argument.
        String script = ExceptionReporter.newBuilder("javascript:window.setSearchData('", safeValue, "','").append(safeJson).append("')").toString();
        // WebView calls belong on the UI thread, so the script is wrapped in LoadUrlRunnable and
        // posted with runOnUiThread, which can be invoked from any thread.
        webViewActivity.runOnUiThread(new LoadUrlRunnable(webViewActivity, script));
    }

    @Override
    public void onPhotoClick() {

    }


    @Override
    public void onKeyboardStateChanged(boolean shown) {
    }

    @Override
    public void onVoiceClick() {
        WebViewActivity webViewActivity = activity;

        // Uses the same UI-thread route to call window.stopAnswer() in the page.
        webViewActivity.runOnUiThread(new LoadUrlRunnable(webViewActivity, "javascript:window.stopAnswer()"));
    }
}
