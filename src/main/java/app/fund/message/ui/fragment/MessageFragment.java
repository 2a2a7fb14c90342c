package app.fund.message.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.fund.message.adapter.MessageAdapter;
import app.fund.message.data.MessageManager;
import wind.deposit.push.activity.MessageDetailActivity;
import wind.deposit.push.activity.MessageDetailHtmlActivity;
import wind.deposit.push.model.MessageInfo;
import wind.deposit.push.view.MsgStateView;

/**
 * The notice screen's message tab: the stored messages (newest list from MessageManager) under a
 * state header; a tap marks the message read and opens its text (types 1 and 4: HTML) detail.
 * NoticeActivity's clear-all empties adapter and store through these fields.
 */
public class MessageFragment extends Fragment {
    public ListView listView;
    public MessageAdapter adapter;
    public MessageManager messageManager;
    public MsgStateView stateView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        messageManager = MessageManager.getInstance(getActivity());
        listView = new ListView(getActivity());
        listView.setDivider(null);
        listView.setDividerHeight(0);
        stateView = new MsgStateView(getActivity());
        listView.addHeaderView(stateView, null, false);
        adapter = new MessageAdapter(getActivity());
        listView.setAdapter(adapter);
        if (messageManager.getMessages() != null) {
            adapter.items.addAll(messageManager.getMessages());
        }
        stateView.showState(adapter.getCount() == 0 ? MsgStateView.Type.EMPTY : MsgStateView.Type.DATA, 0);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            MessageInfo info = adapter.getItem(position - listView.getHeaderViewsCount());
            if (info == null) return;
            if (!info.isReaded) {
                info.isReaded = true;
                messageManager.markRead(info.messageId);
                adapter.notifyDataSetChanged();
            }
            if (info.messageType == 1 || info.messageType == 4) {
                MessageDetailHtmlActivity.startHtmlDetail(getActivity(), info, false);
            } else {
                MessageDetailActivity.startDetail(getActivity(), info, false);
            }
        });
        return listView;
    }
}
