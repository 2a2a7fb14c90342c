package app.fund.message.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import wind.deposit.push.view.MsgStateView;

/**
 * The notice screen's comment tab (shown after login). The app holds no comment list or
 * request, so the tab shows the empty state.
 */
public class CommentFragment extends Fragment {
    public MsgStateView stateView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        stateView = new MsgStateView(getActivity());
        stateView.showState(MsgStateView.Type.EMPTY, 0);
        return stateView;
    }
}
