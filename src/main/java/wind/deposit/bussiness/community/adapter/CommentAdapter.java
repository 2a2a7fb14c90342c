package wind.deposit.bussiness.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import analytics.EventTracker;
import wind.deposit.bussiness.community.model.CommentReply;

/**
 * A post's comments: the author (with the one replied to) and the text, then the time.
 */
public class CommentAdapter extends BaseAdapter {
    private final Context context;
    private List<CommentReply> comments = new ArrayList<CommentReply>();

    public CommentAdapter(Context context) {
        this.context = context;
    }

    public void setComments(List<CommentReply> comments) {
        this.comments = new ArrayList<CommentReply>(comments);
    }

    /** The list itself, so callers may change it. */
    public List<CommentReply> getComments() {
        return comments;
    }

    public void addComment(CommentReply comment) {
        comments.add(comment);
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return comments.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        CommentReply comment = comments.get(position);
        String name = comment.userName;
        if (comment.replyVo != null) {
            name = name + " @" + comment.replyVo.userName;
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(name + ": " + comment.content);
        ((TextView) view.findViewById(android.R.id.text2)).setText(EventTracker.formatTime(comment.replyTime));
        return view;
    }
}
