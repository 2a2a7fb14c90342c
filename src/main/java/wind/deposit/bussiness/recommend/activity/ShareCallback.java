/*
 * Turns a finished tap on a share item into a share. The item's tag is used as a label, the
 * activity builds the text, the title and text are stored on the activity, and a params builder is
 * passed to one of four share methods chosen by that label.
 */
package wind.deposit.bussiness.recommend.activity;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import callback.MessageHandlerCallback;
import cn.sharesdk.framework.Platform;
import wind.deposit.jalrevio.bo.JalreVioProcessor;

/**
 * A tap on a share dialog item (its tag is the platform's label): the fund's share text goes to
 * that platform; a label without text shares nothing.
 */
public class ShareCallback implements MessageHandlerCallback {
    public final RecommendDetailActivity activity;

    public ShareCallback(RecommendDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void touchEvent(View v, MotionEvent event) {
        // Only ACTION_UP shares, so one tap shares once and not again on down or move events.
        if (event == null || event.getAction() != MotionEvent.ACTION_UP) {
            return;
        }
        // String.valueOf turns a null tag into the text "null", which matches none of the four
        // labels below.
        String platform = String.valueOf(v.getTag());
        final String text = activity.buildShareText(platform);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        activity.shareTitle = activity.fund.name;
        activity.shareContent = text;
        // The builder reads shareTitle and shareContent from the activity when it is invoked, not
        // when it is created.
        JalreVioProcessor.BuildShareParamsListener params = new JalreVioProcessor.BuildShareParamsListener() {
            @Override
            public void buildShareParams(Platform.ShareParams sp) {
                sp.setTitle(activity.shareTitle);
                sp.setText(activity.shareContent);
            }
        };
        JalreVioProcessor processor = new JalreVioProcessor();
        // A label outside these four still overwrites shareTitle and shareContent but starts no
        // share.
        if (platform.equals("微信好友")) {
            processor.shareToWeChat(params, activity.platformListener);
        } else if (platform.equals("微信朋友圈")) {
            processor.shareToWechatMoments(params, activity.platformListener);
        } else if (platform.equals("新浪微博")) {
            processor.shareToSinaWeibo(params, activity.platformListener);
        } else if (platform.equals("分享到QQ")) {
            processor.shareToQQ(params, activity.platformListener);
        }
    }
}
