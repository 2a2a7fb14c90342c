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
import wind.deposit.bussiness.community.model.QuestNewsResp;

/**
 * A user's posts: the text, and the time with the reply count. setPosts adds to the list;
 * clearPosts empties it.
 */
public class PostListAdapter extends BaseAdapter {
    private final Context context;
    private final List<QuestNewsResp> posts = new ArrayList<QuestNewsResp>();

    public PostListAdapter(Context context) {
        this.context = context;
    }

    public void setPosts(List<QuestNewsResp> newPosts) {
        if (newPosts != null) {
            posts.addAll(newPosts);
        }
    }

    public void clearPosts() {
        posts.clear();
    }

    /** The list itself, so callers may remove from it. */
    public List<QuestNewsResp> getPosts() {
        return posts;
    }

    public QuestNewsResp getPost(int position) {
        return posts.get(position);
    }

    @Override
    public int getCount() {
        return posts.size();
    }

    @Override
    public Object getItem(int position) {
        return posts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return posts.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        QuestNewsResp post = posts.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(post.content);
        ((TextView) view.findViewById(android.R.id.text2)).setText(EventTracker.formatTime(post.postTime) + "  " + post.replyNum);
        return view;
    }
}
