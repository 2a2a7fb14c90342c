/*
 * Click handler that starts a load-more on a PullRefreshListView when its state allows it.
 */
package app.password;

import android.view.View;

import wind.deposit.common.view.PullRefreshListView;

public class LoadMoreClickListener implements View.OnClickListener {
	public final PullRefreshListView listView;
	
	public LoadMoreClickListener(PullRefreshListView listView){
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		// Only state 4 reacts; it moves to 1 before the listener runs.
		if (listView.loadingState == 4) {
			listView.setLoadingState(1);
			if (listView.loadMoreListener != null) {
				listView.loadMoreListener.onLoadMore();
			}
		}
	}
}
