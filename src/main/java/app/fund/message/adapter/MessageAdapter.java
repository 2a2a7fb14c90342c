package app.fund.message.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wind.deposit.R;
import wind.deposit.push.model.MessageInfo;

/** Rows of the message centre: title (bold while unread), time and short content. */
public class MessageAdapter extends BaseAdapter {
    public final Context context;
    public final List<MessageInfo> items = new ArrayList<MessageInfo>();

    public MessageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MessageInfo getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void clear() {
        items.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.message_center_item, parent, false);
        }
        MessageInfo messageInfo = items.get(position);
        TextView titleView = (TextView) convertView.findViewById(R.id.textView_title);
        titleView.setText(messageInfo.title);
        titleView.setTypeface(null, messageInfo.isReaded ? Typeface.NORMAL : Typeface.BOLD);
        ((TextView) convertView.findViewById(R.id.textView_time)).setText(messageInfo.time);
        ((TextView) convertView.findViewById(R.id.textView_content)).setText(messageInfo.shortContent);
        return convertView;
    }
}
