package wind.deposit.bussiness.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wind.deposit.bussiness.community.model.SNSMessage;

/**
 * The forum messages: who wrote and what, then the time.
 */
public class MessageAdapter extends BaseAdapter {
    private final Context context;
    private final List<SNSMessage> messages = new ArrayList<SNSMessage>();

    public MessageAdapter(Context context) {
        this.context = context;
    }

    /** Adds a page of messages. */
    public void addMessages(List<SNSMessage> page) {
        if (page != null) {
            messages.addAll(page);
        }
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public SNSMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        SNSMessage message = messages.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(message.sendUserName + ": " + message.messageInfo);
        ((TextView) view.findViewById(android.R.id.text2)).setText(message.messageTime);
        return view;
    }
}
