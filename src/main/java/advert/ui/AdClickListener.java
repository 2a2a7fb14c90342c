/*
 * Forwards a click on a DefaultRecommendADView to its adListener's onADClick with a null argument,
 * and does nothing while no listener is set.
 */
package advert.ui;

import android.view.View;

import com.selmetix.advert.view.DefaultRecommendADView;

public final class AdClickListener implements View.OnClickListener {
  public final DefaultRecommendADView adView;
  @Override public final void onClick(View it) {
    DefaultRecommendADView.ADListener listener = this.adView.adListener;

    if (listener != null) {
      listener.onADClick(null);
    }
  }
  public AdClickListener(DefaultRecommendADView adView) {
    this.adView = adView;
  }
}
