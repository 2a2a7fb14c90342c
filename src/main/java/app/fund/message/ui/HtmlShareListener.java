package app.fund.message.ui;

import android.view.MotionEvent;
import android.view.View;

import listener.TouchEventListener;
import ui.UINavigationBar;
import wind.deposit.push.activity.MessageDetailHtmlActivity;

/** The HTML detail page's bar: back goes back, the share button shares the message. */
public class HtmlShareListener implements TouchEventListener {
    public final MessageDetailHtmlActivity activity;

    public HtmlShareListener(MessageDetailHtmlActivity activity) {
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
            ShareListener.share(activity, activity.messageInfo);
        }
    }
}
