/*
 * LiveData observer for recorded voice messages: when the model carries non-empty message body
 * text, that text is passed to the activity's pushSearchData; otherwise the alice_send_voice_again
 * string is shown as a short toast.
 */
package web.callbacks;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;

import androidx.lifecycle.Observer;

import java.util.Objects;

import wind.deposit.R;
import wind.deposit.alicechat.model.AliceRecordModel;
import wind.deposit.bussiness.recommend.activity.WebViewActivity;

public final class VoiceMessageCallback implements Observer {
    public final WebViewActivity activity;

    public VoiceMessageCallback(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object voiceMessage) {
        WebViewActivity activity = this.activity;
        // The cast assumes the observed value is an AliceRecordModel; a null value passes the cast
        // and reaches the toast branch.
        AliceRecordModel message = (AliceRecordModel) voiceMessage;
        Objects.requireNonNull(activity);

        if (message != null && !TextUtils.isEmpty(message.getMessageBody())) {
            message.getMessageBody();
            activity.pushSearchData(message.getMessageBody());
        } else {
            ToastUtils.showShort(R.string.alice_send_voice_again);
        }

    }
}
