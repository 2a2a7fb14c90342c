/*
 * Header view for the unread message list. Both constructors inflate view_message_head into this
 * layout and bind the title, type, date and type-date container, which callers then fill directly
 * or through setTitle.
 */
package wind.deposit.bussiness.message.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import wind.deposit.R;

/**
 * 类说明：消息中心未读列表头部
 */

public class MessageHeadView extends LinearLayout {

    public MessageHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MessageHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        // Using this view as the root makes the layout's views its children, so findViewById below
        // finds them.
        inflate(getContext(), R.layout.view_message_head, this);
        titleView = findViewById(R.id.message_head_title);
        typeView = findViewById(R.id.message_head_type);
        dateView = findViewById(R.id.message_head_date);
        typeDateLayout = findViewById(R.id.message_type_date_lay);
    }

    public TextView titleView;
    public TextView typeView;
    public TextView dateView;
    public RelativeLayout typeDateLayout;


    public void setTitle(String text) {
        // Null or empty text is ignored, so the previous title stays visible.
        if (!TextUtils.isEmpty(text)) {
            titleView.setText(text);
        }
    }
}
