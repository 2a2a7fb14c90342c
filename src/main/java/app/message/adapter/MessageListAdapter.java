/*
 * Binds a list of MessageEntity rows to the message_notice_item layout. Callers fill the public
 * messages list directly, and getCount, getItem and getView all read it by position. getView
 * reuses recycled rows through a ViewHolder kept in the view's tag. It then fills in the type
 * name, title, content and a relative time label built from insertTime.
 */
package app.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.message.notice.MessageHelper;
import app.session2.SessionManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ui.CTextView;

import wind.deposit.R;
import wind.deposit.bussiness.message.model.MessageEntity;

public class MessageListAdapter extends BaseAdapter {
    public LayoutInflater inflater;

    /**
     * Only callers add or remove entries here. A position outside the list throws from every
     * method that takes one.
     */
    public final List<MessageEntity> messages = new ArrayList<MessageEntity>();

    public MessageEntity getMessage(int position) {
        return messages.get(position);
    }

    public MessageListAdapter(Context context) {
        super();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so a row's id changes when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        ViewHolder holder;
        // A row is inflated only when nothing is recycled. Its child views are looked up once and
        // kept in the tag, so later binds skip findViewById.
        if (convertView == null) {
            view = inflater.inflate(R.layout.message_notice_item, null);
            holder = new ViewHolder();
            holder.typeView = (TextView) view.findViewById(R.id.message_type);
            holder.titleView = (TextView) view.findViewById(R.id.textView_title);
            holder.dateView = (TextView) view.findViewById(R.id.message_date);
            holder.noticeIcon = (ImageView) view.findViewById(R.id.message_notice);
            holder.contentView = (CTextView) view.findViewById(R.id.textView_content);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        MessageEntity entity = messages.get(position);
        holder.typeView.setText(MessageHelper.getMessageTypeName(entity.messageType));
        holder.titleView.setText(entity.title);

        TextView dateView = holder.dateView;
        String content = entity.insertTime;
        String strDate = "";

        // insertTime is parsed first as a "yyyy-MM-dd HH:mm:ss" string and then as a millisecond
        // count. Null or any other text leaves time at 0, which falls through to the month-day
        // branch and prints the epoch date.
        try {
            long time = 0;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                time = format.parse(content).getTime();
            } catch (Exception e) {
                // Fall back to a raw millisecond timestamp
                try {
                    time = Long.valueOf(content);
                } catch (Exception e1) {
                    time = 0;
                }
            }
            Calendar now = Calendar.getInstance();
            now.set(Calendar.MILLISECOND, 0);
            // The session's lastUpdateTime is added to the elapsed time. A time in the future
            // gives a negative difference, which lands in the first branch.
            long msDiff = (now.getTimeInMillis() - time) + SessionManager.getInstance().lastUpdateTime;
            long msHour = now.get(Calendar.HOUR_OF_DAY) * 3600 * 1000;
            long msMin = now.get(Calendar.MINUTE) * 60 * 1000;
            long msSec = now.get(Calendar.SECOND) * 1000;
            // This is the milliseconds since local midnight, for example 37,800,000 at 10:30:00,
            // and it marks the boundary between today and yesterday.
            long msDayHasTime = msHour + msMin + msSec;
            if (msDiff < 60 * 1000) {
                strDate = "刚刚";
            } else if (msDiff < 60 * 60 * 1000) {
                strDate = msDiff / (60 * 1000) + "分钟前";
            } else if (msDiff <= msDayHasTime) {
                strDate = msDiff / (60 * 60 * 1000) + "小时前";
            } else if (msDiff <= msDayHasTime + 24 * 3600 * 1000) {
                strDate = "昨天";
            } else {
                SimpleDateFormat todayFormat = new SimpleDateFormat("MM-dd");
                Calendar oldCalender = Calendar.getInstance();
                oldCalender.setTimeInMillis(time);
                strDate = todayFormat.format(oldCalender.getTime());
            }
        } catch (Exception ex) {
            strDate = "";
            ex.printStackTrace();
        }
        dateView.setText(strDate);

        if (!TextUtils.isEmpty(entity.content))
            holder.contentView.setText(entity.content);
        else
            holder.contentView.setText("");
        // The notice icon is hidden on every bind, so a recycled row never keeps it visible.
        holder.noticeIcon.setVisibility(View.INVISIBLE);

        return view;
    }

    /**
     * Caches a row's child views. One instance lives in the tag of each inflated row.
     */
    public class ViewHolder {
        public TextView titleView;
        public TextView typeView;
        public TextView dateView;
        public ImageView noticeIcon;
        public CTextView contentView;
    }
}
