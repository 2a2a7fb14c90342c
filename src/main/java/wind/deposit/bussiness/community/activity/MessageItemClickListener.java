package wind.deposit.bussiness.community.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import wind.deposit.bussiness.community.model.SNSMessage;

/** A tap on a message opens the post it is about. */
public class MessageItemClickListener implements AdapterView.OnItemClickListener {
    private final MessageListActivity activity;

    public MessageItemClickListener(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SNSMessage message = activity.messageAdapter.getItem(position);
        if (TextUtils.isEmpty(message.themeId)) {
            return;
        }
        Intent intent = new Intent(activity, PostDetailActivity.class);
        intent.putExtra("post_id", Integer.parseInt(message.themeId));
        activity.startActivity(intent);
    }
}
