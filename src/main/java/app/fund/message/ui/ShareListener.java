package app.fund.message.ui;

import android.view.MotionEvent;
import android.view.View;

import cn.sharesdk.framework.Platform;
import listener.TouchEventListener;
import ui.UINavigationBar;
import wind.deposit.jalrevio.bo.JalreVioProcessor;
import wind.deposit.jalrevio.view.ShareDialog;
import wind.deposit.push.activity.MessageDetailActivity;
import wind.deposit.push.model.MessageInfo;

/** The detail page's bar: back goes back, the share button shares the message. */
public class ShareListener implements TouchEventListener {
    public final MessageDetailActivity activity;

    public ShareListener(MessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void touchEvent(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || !(v.getTag() instanceof Integer)) {
            return;
        }
        int tag = (Integer) v.getTag();
        if (tag == UINavigationBar.LEFT_BUTTON) {
            activity.onBack();
        } else if (tag == UINavigationBar.RIGHT_BUTTON) {
            share(activity, activity.messageInfo);
        }
    }

    /** Opens the share targets for a message: its title, short text and link. */
    public static void share(android.content.Context context, final MessageInfo messageInfo) {
        new ShareDialog(context, new JalreVioProcessor.BuildShareParamsListener() {
            @Override
            public void buildShareParams(Platform.ShareParams params) {
                params.setTitle(messageInfo.title);
                params.setText(messageInfo.shortContent);
                params.setUrl(messageInfo.messageUrl);
                params.setTitleUrl(messageInfo.messageUrl);
            }
        }).show();
    }
}
