/*
 * Shows the user's message list. onCreate reads the last seen time and an end time from
 * preferences, sets up the list adapter, shows a progress bar and asks CommentService for the
 * first page. Results come back through the ResultCallback methods, which wrap them in messages
 * for the activity's handler.
 */
package wind.deposit.bussiness.community.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ListView;

import java.util.List;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import app.assets.callback.ResultCallback;
import wind.deposit.bussiness.community.adapter.MessageAdapter;
import wind.deposit.bussiness.community.service.CommentService;
import wind.deposit.bussiness.interconnect.model.UserInfo;
import app.session2.SessionManager;

/**
 * 描述： 消息提醒中心
 * 
 */
public class MessageListActivity extends BaseFundActivity implements ResultCallback {

    private Handler handler = new MessageHandler(this);

    private CommentService messageLoader;
    
    private ListView listView;

    MessageAdapter messageAdapter;

    String lastTime;

    @Override
    public final void onSuccess(Object data, int result, Object tag) {
        // Success is sent as what 1000 with the list in obj, and errors as what 1001 with the
        // error text. The handler then does the list and UI work.
        List messages = (List) data;
        Message message = Message.obtain();
        message.what = 1000;
        message.obj = messages;
        handler.sendMessage(message);
    }

    @Override
    public final void onError(String type, String data, int code, Object tag) {
        Message message = Message.obtain();
        message.what = 1001;
        message.obj = data;
        handler.sendMessage(message);
    }

    // 消息时间记录
    public SharedPreferences timePrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.messagelist_screen);
        // 设置标题
        navigationBar.setTitle("消息");
        timePrefs = getSharedPreferences("message_time", 0);
        UserInfo userInfo = SessionManager.getInstance().getUserInfo();
        // The key is "time" plus the account id. The result is the stored string, or "" when none
        // is stored.
        lastTime = !TextUtils.isEmpty(preferences.getString("time" + userInfo.AccountID, "")) ? preferences
                .getString("time" + userInfo.AccountID, "") : "";
        messageLoader = new CommentService(handler);
        listView = (ListView) findViewById(R.id.messageListView);
        messageAdapter = new MessageAdapter(this);
        listView.setAdapter(messageAdapter);
        listView.setOnItemClickListener(new MessageItemClickListener(this));
        String endTime = timePrefs.getString("message_endtime", "");
        openProgressBar();
        // Requests page 1 with 20 items, between the stored end time and the last time, with this
        // activity as the callback.
        messageLoader.loadMessages(endTime, lastTime, 20, 1, this);// 取第一页数据
    }
}
