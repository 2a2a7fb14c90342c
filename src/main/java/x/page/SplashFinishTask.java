/*
 * Runnable that leaves the splash screen through enterNextPage, using the activity held by the
 * video ad listener.
 */
package x.page;

import wind.deposit.SplashActivity;

public final class SplashFinishTask implements Runnable {
	public final SplashActivity.VideoAdListener owner;

	public SplashFinishTask(SplashActivity.VideoAdListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		SplashActivity.enterNextPage(this.owner.activity);
	}
}
