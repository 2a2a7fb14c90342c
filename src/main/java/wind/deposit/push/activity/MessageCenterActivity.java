/*
 * Message center screen that shows push messages in a pull-to-refresh swipe list, where the user
 * can open, mark read or clear them. onCreate wires the list, adapter, swipe menu, listeners and a
 * MsgStateView header, fills the list from MessageManager, then starts refreshing. loadMessages
 * asks the manager to fetch messages and hands the result back through post. onMessagesLoaded
 * replaces the items, switches the header between EMPTY and DATA and posts a RefreshRunnable.
 * Tapping a message marks it read and sets hasReadChanges, so onResume redraws the list once.
 */
package wind.deposit.push.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

import ui.pulltorefresh.PullToRefreshBase;

import app.fund.widget.dialog.common.CommonDialog;
import app.fund.message.ui.ClearMessagesClickListener;
import app.fund.message.ui.MenuCreator;
import app.fund.message.ui.MenuItemClickListener;
import app.fund.message.ui.RefreshListener;
import app.fund.message.ui.MessagesLoadedRunnable;
import app.fund.message.ui.RefreshRunnable;
import app.fund.message.adapter.MessageAdapter;
import app.fund.message.data.MessageCallback;
import app.fund.message.data.MessageManager;

import analytics.EventTracker;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.common.view.swipemenulistview.PullToRefreshSwipeListView;
import wind.deposit.common.view.swipemenulistview.SwipeMenuListView;
import wind.deposit.push.model.MessageInfo;
import wind.deposit.push.view.MsgStateView;

/**
 * 消息中心主界面
 */
public class MessageCenterActivity extends BaseFundActivity implements AdapterView.OnItemClickListener{
    public PullToRefreshSwipeListView pullListView;
    /**
     * The inner swipe list of pullListView. The adapter, menus and header are attached here, while
     * the refresh listener goes on the wrapper.
     */
    public SwipeMenuListView listView;
    public MessageAdapter adapter;
    public MessageManager messageManager;
    /**
     * Header row added to the list in onCreate. It shows the EMPTY or DATA state, sized to the
     * list height.
     */
    public MsgStateView stateView;
    /**
     * Set when a tap marks a message read. onResume consumes it to redraw the list once.
     */
    public boolean hasReadChanges;

    /**
     * Static entry point that only forwards to showClearDialog, for callers that hold the
     * activity.
     */
    public static void openClearDialog(MessageCenterActivity messageCenterActivity){
        messageCenterActivity.showClearDialog();
    }

    /**
     * Replaces the adapter items in place. A null list leaves the list empty: setMessages(null)
     * clears every row and still notifies the adapter.
     */
    public final void setMessages(List<MessageInfo> list) {
        this.adapter.items.clear();
        if (list != null) {
            this.adapter.items.addAll(list);
        }
        this.adapter.notifyDataSetChanged();
    }

    public final void showClearDialog() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.init();
        dialog.setTitle("温馨提示：");
        dialog.setMessage("确认删除所有消息?", Gravity.CENTER);
        dialog.dialog.setCancelable(true);
        dialog.setPositiveButton(getString(R.string.dialog_ios_ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventTracker.track("922400090008");

                        // Each listed message is deleted through the manager before the adapter is
                        // cleared, because after clear there would be nothing left to iterate.
                        for (int i = 0; i < adapter.getCount(); i++) {
                            MessageInfo messageInfo = adapter.getItem(i);
                            messageManager.deleteMessage(messageInfo);
                        }
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                        // Switches the header to the empty state, sized by the current list
                        // height.
                        stateView.showState(MsgStateView.Type.EMPTY, listView.getHeight());
                    }
                });
        dialog.setNegativeButton(getString(R.string.dialog_ios_cancel), null);
        dialog.show();
    }

    /**
     * Neither callback touches views directly; the results are handed off with post. An error
     * keeps the current items and posts only a RefreshRunnable.
     */
    public void loadMessages() {
        messageManager.fetchMessages(new MessageCallback() {
            @Override
            public void onSuccess(Object result, int nextStep, Object extra) {
                List list = (List) result;
                MessageCenterActivity.this.post(new MessagesLoadedRunnable(MessageCenterActivity.this, list));
            }

            @Override
            public void onError(String code, String msg, int nextStep, Object extra) {
                MessageCenterActivity.this.post(new RefreshRunnable(MessageCenterActivity.this));
            }
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_center_screen);
        this.navigationBar.setTitle(getString(R.string.message_title));
        View barView = LayoutInflater.from(this).inflate(R.layout.trade_topbar_view, null);
        TextView optionView = (TextView) barView.findViewById(R.id.textView_option);
        optionView.setText(getString(R.string.message_clear));
        optionView.setOnClickListener(new ClearMessagesClickListener(this));
        this.navigationBar.setRightView(barView);
        this.messageManager = MessageManager.getInstance(this);
        this.pullListView = (PullToRefreshSwipeListView) findViewById(R.id.pullListView);
        this.pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        this.listView = this.pullListView.getRefreshableView();
        this.listView.setDivider(null);
        this.listView.setDividerHeight(0);
        this.adapter = new MessageAdapter(this);
        this.listView.setAdapter(this.adapter);
        MenuCreator creator = new MenuCreator(this);
        this.listView.setMenuCreator(creator);
        this.listView.setOnMenuItemClickListener(new MenuItemClickListener(this));
        this.pullListView.setOnRefreshListener(new RefreshListener(this));
        this.listView.setOnItemClickListener(this);
        // Shows the messages the manager already holds before the header is added and the refresh
        // starts. stateView is still null at this point, so setMessages must not use it.
        setMessages(this.messageManager.getMessages());
        this.stateView = new MsgStateView(this);
        this.listView.addHeaderView(this.stateView, null, false);
        this.pullListView.setRefreshing(100L);
        EventTracker.track("802400090001");
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position counts header rows, including the stateView header added in onCreate, so two is
        // subtracted. For example, position 2 maps to the first message. A null item is ignored.
        MessageInfo messageInfo = this.adapter.getItem(position - 2);
        if (messageInfo != null) {
            // Read state is set on the item and in the manager only the first time. Later taps on
            // the same message skip this block.
            if (!(messageInfo.isReaded)) {
                messageInfo.isReaded = true;
                this.hasReadChanges = true;
                this.messageManager.markRead(messageInfo.messageId);
            }

            // Types 1 and 4 open the H5 page through messageUrl. Types 0 and 3, and any other
            // type, open the native detail screen.
            switch (messageInfo.messageType) {
                case 0:
                    MessageDetailActivity.startDetail(this, messageInfo, false);
                    return;
                case 1:
                    MessageDetailHtmlActivity.startHtmlDetail(this, messageInfo, false);
                    return;
                case 3:
                    MessageDetailActivity.startDetail(this, messageInfo, false);
                    return;
                case 4:
                    MessageDetailHtmlActivity.startHtmlDetail(this, messageInfo, false);
                    return;
                default:
                    MessageDetailActivity.startDetail(this, messageInfo, false);
                    return;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before notifying, so all reads made before returning here cause a
        // single redraw.
        if (this.hasReadChanges) {
            this.hasReadChanges = false;
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * The state header follows the adapter count after the items are replaced. For example, an
     * empty or null list gives EMPTY.
     */
    public static void onMessagesLoaded(MessageCenterActivity messageCenterActivity, List list) {
        messageCenterActivity.setMessages(list);
        if (messageCenterActivity.adapter.getCount() == 0) {
            messageCenterActivity.stateView.showState(MsgStateView.Type.EMPTY, messageCenterActivity.listView.getHeight());
        } else {
            messageCenterActivity.stateView.showState(MsgStateView.Type.DATA, messageCenterActivity.listView.getHeight());
        }
        // A RefreshRunnable is posted on both the success path and the error path.
        messageCenterActivity.post(new RefreshRunnable(messageCenterActivity));
    }
}
