package wind.deposit.push.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import java.util.List;


import analytics.EventTracker;
import app.fund.common.unread.UnreadCountListener;
import app.fund.common.unread.UnreadManager;
import app.fund.message.ui.ClearNoticeClickListener;
import app.fund.message.ui.TabItemClickListener;
import app.fund.message.ui.fragment.CommentFragment;
import app.fund.message.ui.fragment.MessageFragment;
import app.fund.message.data.MessageManager;
import app.fund.widget.dialog.common.CommonDialog;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.bussiness.interconnect.login.activity.LoginActivity;
import wind.deposit.common.view.SwitchTabView;
import wind.deposit.push.model.MessageInfo;
import wind.deposit.push.view.MsgStateView;

/**
 * 消息中心主界面
 */
public class NoticeActivity extends BaseFundActivity implements UnreadCountListener {

    /**
     * Matched in onActivityResult to pick up the login result.
     */
    private static final int REQUEST_CODE_LOGIN = 10;

    public SwitchTabView tabView;
    public MessageFragment messageFragment;
    public CommentFragment commentFragment;

    /**
     * Unread count received while tab 1 is not selected. It is handed to UnreadManager when tab 1
     * is opened, then reset to zero.
     */
    public int pendingCount = 0;

    public static boolean isLoggedIn(NoticeActivity noticeActivity){
        return noticeActivity.isLoginSuccess();
    }

    public static void openClearDialog(NoticeActivity noticeActivity){
        noticeActivity.showClearDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_main_screen);
        View titleView = LayoutInflater.from(this).inflate(R.layout.notice_title_view, null);
        navigationBar.setTitleView(titleView);
        navigationBar.setListener(this);
        tabView = (SwitchTabView) titleView.findViewById(R.id.tab_view);
        tabView.setTabItemClickListener(new TabItemClickListener(this));
        tabView.setTabTitles(
                getString(R.string.message_comment_title),
                getString(R.string.message_title)
        );

        View barView = LayoutInflater.from(this).inflate(R.layout.trade_topbar_view, null);
        TextView optionView = (TextView) barView.findViewById(R.id.textView_option);
        optionView.setText(getString(R.string.message_clear));
        optionView.setOnClickListener(new ClearNoticeClickListener(this));

        navigationBar.setRightView(barView);

        // Tab 1 holds the comment fragment and tab 2 the message fragment, matching switchTab.
        tabView.setSelection(2);
        int countAll = 0;
        List<MessageInfo> messages =MessageManager.getInstance(this).getAllMessages();

        // A null or empty list counts as zero messages.
        if (null != messages && messages.size() > 0) {
            countAll = messages.size();
        }
        if ( countAll > 0 ) {
            if ( tabView.getSelection() != 2) {
                tabView.showUnreadIcon(2);
                tabView.setSelection(tabView.getSelection());
            }
        }
        // Removed again in finish, so onRefresh stops arriving once the activity finishes.
        UnreadManager.Holder.INSTANCE.addListener(this);
    }
    @Override
    public void onRefresh(final int count) {
        // A count of zero or less is ignored. Otherwise, if tab 1 is hidden, the count is kept and
        // tab 1 gets an unread mark. If tab 1 is showing, the count is subtracted from the
        // manager's total.
        if (count > 0) {
            int page = tabView.getSelection();
            if (page != 1) {
                pendingCount = count;
                post(new Runnable() {
                    @Override
                    public void run() {
                        tabView.showUnreadIcon(1);
                        tabView.setSelection(tabView.getSelection());
                    }
                });
            } else {
                UnreadManager unreadManager = UnreadManager.Holder.INSTANCE;
                if (count < 0)
                    unreadManager.count = 0;
                else
                    unreadManager.count -= count;
            }
        }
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
                        // The delete only acts once the message fragment exists. Before that,
                        // confirming the dialog deletes nothing.
                        if (messageFragment != null) {
                            EventTracker.track("922400090008");

                            MessageFragment fragment = messageFragment;
                            for (int i = 0; i < fragment.adapter.getCount(); i++) {
                                MessageInfo messageInfo = fragment.adapter.getItem(i);
                                fragment.messageManager.deleteMessage(messageInfo);
                            }
                            fragment.adapter.items.clear();
                            fragment.adapter.notifyDataSetChanged();
                            fragment.stateView.showState(MsgStateView.Type.EMPTY, fragment.listView.getHeight());
                        }
                    }
                });
        dialog.setNegativeButton(getString(R.string.dialog_ios_cancel), null);
        dialog.show();
    }

    @Override
    public void finish() {
        super.finish();

        UnreadManager unreadManager = UnreadManager.Holder.INSTANCE;
        if (unreadManager.listeners.size() != 0)
            unreadManager.listeners.remove(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_LOGIN:
                // Only a successful login switches to the comment tab.
                if (resultCode == RESULT_OK)
                    tabView.setSelection(1);
                break;
        }
    }

    @Override
    public void touchEvent(View view, MotionEvent motionEvent) {
        Object tag = view.getTag();
        int index = -1;
        if (tag != null && (tag instanceof Integer)) {
            index = (Integer) tag;
        }
        // A view tagged 100 is the back button; all other tags are ignored.
        if (index == 100) {  //back
            onBackPressed();
        }
    }

    public final void openLogin() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivityForResult(intent, REQUEST_CODE_LOGIN);
    }


    /**
     * Each fragment is created on its first selection and reused after that. Only the fragment of
     * the chosen tab is added or reused.
     */
    public static void switchTab(NoticeActivity noticeActivity, int selection) {

        FragmentTransaction transaction = noticeActivity.getSupportFragmentManager().beginTransaction();

        if (selection != 1 && noticeActivity.commentFragment != null)
            transaction.hide(noticeActivity.commentFragment);

        if (selection != 2 && noticeActivity.messageFragment != null)
            transaction.hide(noticeActivity.messageFragment);
        transaction.setCustomAnimations(R.anim.product_tab_fadein, R.anim.product_tab_fadeout, 0, 0);

        switch (selection) {
            case 1:
                if (noticeActivity.commentFragment == null) {
                    noticeActivity.commentFragment = new CommentFragment();
                    transaction.add(R.id.view_container, noticeActivity.commentFragment);
                } else
                    transaction.show(noticeActivity.commentFragment);

                // The stored count is delivered once and then reset, so a later switch does not
                // deliver it again.
                UnreadManager.Holder.INSTANCE.notifyCount(noticeActivity.pendingCount);
                noticeActivity.pendingCount = 0;
                break;

            case 2:
                if (noticeActivity.messageFragment == null) {
                    noticeActivity.messageFragment = new MessageFragment();
                    transaction.add(R.id.view_container, noticeActivity.messageFragment);
                } else
                    transaction.show(noticeActivity.messageFragment);
                break;
        }
        transaction.commit();
    }
}
