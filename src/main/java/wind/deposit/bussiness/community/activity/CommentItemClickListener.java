package wind.deposit.bussiness.community.activity;

import android.view.View;
import android.widget.AdapterView;

import wind.deposit.bussiness.community.model.CommentReply;

/** A tap on a comment makes the next send a reply to it; the two headers come first. */
public class CommentItemClickListener implements AdapterView.OnItemClickListener {
    private final PostDetailActivity activity;

    public CommentItemClickListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - 2;
        if (index < 0 || index >= activity.adapter.getCount()) {
            return;
        }
        CommentReply comment = activity.adapter.getComments().get(index);
        activity.replyTo = comment;
        PostDetailActivity.setReplyMode(activity, 2);
        activity.inputView.setHint("回复" + comment.userName + ":");
        activity.inputView.requestFocus();
    }
}
