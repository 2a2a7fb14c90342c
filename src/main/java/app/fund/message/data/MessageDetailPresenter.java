package app.fund.message.data;

import android.app.Activity;

/** Created by a message detail page with that page. */
public class MessageDetailPresenter {
    public final Activity activity;

    public MessageDetailPresenter(Activity activity) {
        this.activity = activity;
    }
}
