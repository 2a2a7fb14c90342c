/*
 * Forwards a click on a NewsADHeaderView to its clickListener, passing the header view's Context
 * and null, and does nothing while no listener is set.
 */
package advert.ui;

import android.content.Context;
import android.view.View;

import com.selmetix.advert.view.NewsADHeaderView;

public final class NewsClickListener implements View.OnClickListener {
  public final NewsADHeaderView headerView;
  @Override public final void onClick(View it) {
    NewsADHeaderView headerView = this.headerView;
    Context context = headerView.getContext();
    NewsADHeaderView.ADClickListener listener = headerView.clickListener;

    if (listener != null) {
      listener.onADClick(context, null);
    }

  }
  public NewsClickListener(NewsADHeaderView view) {
    headerView = view;
  }
}
