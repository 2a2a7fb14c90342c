/*
 * Runnable that asks the FavoriteManager singleton to refresh; the activity passed to its
 * constructor is not kept.
 */
package wind.deposit.bussiness.assets.favorite.activity;

import app.core.fund.business.favorite.service.FavoriteManager;

public class FavoriteRefreshRunnable implements Runnable {

	public FavoriteRefreshRunnable(FavoriteEditActivity activity) {
		super();
	}

	@Override
	public void run() {
		FavoriteManager manager = FavoriteManager.getInstance();
		manager.refresh();
	}

}
