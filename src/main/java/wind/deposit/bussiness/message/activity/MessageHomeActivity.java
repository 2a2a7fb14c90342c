/*
 * Shows the user's messages in a pull-to-refresh swipe list, with a subscribe entry in the title
 * bar and a state header that switches between empty and data views. A refresh listener does the
 * loading and hands results back through the static updateList, which replaces the adapter's
 * contents and picks the header state. Tapping a row records tracking events for linked messages
 * and then opens the message via MessageHelper. A RESULT_OK return for request 145 triggers
 * another refresh.
 */
package wind.deposit.bussiness.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selmetix.eagle.useraction.SkyUserAction;

import app.message.adapter.MessageListAdapter;
import app.message.home.MessageRefreshListener;
import app.message.home.SubscribeEntryClickListener;
import app.message.notice.MessageHelper;

import java.util.List;

import ui.pulltorefresh.PullToRefreshBase;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.bussiness.message.model.MessageEntity;
import wind.deposit.common.view.swipemenulistview.PullToRefreshSwipeListView;
import wind.deposit.common.view.swipemenulistview.SwipeMenuListView;
import wind.deposit.push.view.MsgStateView;

import app.common.util.AppHelper;

public class MessageHomeActivity extends BaseFundActivity implements AdapterView.OnItemClickListener {

    public PullToRefreshSwipeListView pullListView;

    public SwipeMenuListView swipeListView;

    public MessageListAdapter adapter;

    public MessageHelper helper = new MessageHelper();

    public MsgStateView stateView;

    @Override
    public void onBack() {
        // Always reports RESULT_OK to the caller, whether or not anything changed on this screen.
        setResult(Activity.RESULT_OK);
        super.onBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_message);
        navigationBar.setTitle(getString(R.string.message_title));
        View topBarView = LayoutInflater.from(this).inflate(R.layout.trade_topbar_view, null);
        TextView tv_option = topBarView.findViewById(R.id.textView_option);
        tv_option.setText(getResources().getString(R.string.subscribe));
        tv_option.setOnClickListener(new SubscribeEntryClickListener(this));
        navigationBar.setRightView(topBarView);

        pullListView = findViewById(R.id.pullListView);
        // BOTH lets the user pull from either end of the list, so a refresh can start from the top
        // or the bottom.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        swipeListView = (SwipeMenuListView) pullListView.getRefreshableView();
        swipeListView.setDivider(null);
        swipeListView.setDividerHeight(0);

        adapter = new MessageListAdapter(this);
        swipeListView.setAdapter(adapter);

        pullListView.setOnRefreshListener(new MessageRefreshListener(this));

        swipeListView.setOnItemClickListener(this);

        stateView = new MsgStateView(this);
        // The state view is added as a non-selectable header, so it sits ahead of the adapter rows
        // and shifts tap positions; see onItemClick.
        swipeListView.addHeaderView(stateView, null, false);

        // Starts the first load only after the refresh listener has been attached above.
        pullListView.setRefreshing(100L);

        AppHelper.trackUserAction("802400090001");
    }

    public static void updateList(MessageHomeActivity activity, List<MessageEntity> list) {
        MessageListAdapter listAdapter = activity.adapter;
        // The list is cleared before adding, so a null or empty list leaves the adapter with no
        // rows and the header switches to EMPTY. The list's current height is passed along with
        // either state.
        listAdapter.messages.clear();
        if (list != null) {
            listAdapter.messages.addAll(list);
        }
        activity.adapter.notifyDataSetChanged();
        if (activity.adapter.getCount() == 0) {
            activity.stateView.showState(MsgStateView.Type.EMPTY, activity.swipeListView.getHeight());
        } else {
            activity.stateView.showState(MsgStateView.Type.DATA, activity.swipeListView.getHeight());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (145 == requestCode && Activity.RESULT_OK == resultCode) {
            // if resultCode is RESULT_OK, reload list
            pullListView.setRefreshing(100L);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
        // Subtracts two header rows from the list position to get the adapter index, so tapping
        // list position 2 asks for message 0.
        int realPosition = position - 2;
        MessageEntity entity = adapter.getMessage(realPosition);
        // Tracking fires only for entries that have a link, with title and type parameters when a
        // title exists. openMessage below is reached on every tap, including when no entity is
        // found.
        if (entity != null && !TextUtils.isEmpty(entity.messageLink)) {
            if (!TextUtils.isEmpty(entity.title)) {
                AppHelper.trackUserAction("922400090012",new SkyUserAction.ParamItem("title",entity.title),
                        new SkyUserAction.ParamItem("type",MessageHelper.getMessageTypeName(entity.messageType)));
                AppHelper.trackUserAction("922400090013",new SkyUserAction.ParamItem("title",entity.title));

            } else {
                AppHelper.trackUserAction("922400090012");
                AppHelper.trackUserAction("922400090013");
            }
        }

        MessageHelper.openMessage(this, entity, helper);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
