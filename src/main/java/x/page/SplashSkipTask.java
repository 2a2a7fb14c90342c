/*
 * Runnable that skips ahead from the splash screen through enterNextPage, using the video ad
 * listener's activity.
 */
package x.page;

import wind.deposit.SplashActivity;

public final class SplashSkipTask implements Runnable {
	public final SplashActivity.VideoAdListener owner;

	public SplashSkipTask(SplashActivity.VideoAdListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		SplashActivity.enterNextPage(this.owner.activity);
	}
}
