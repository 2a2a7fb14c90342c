/*
 * Tab loading callback that posts a sticky BottomTabEvent(true) on the default EventBus whether
 * loading succeeds or fails.
 */
package x.page;

import java.util.List;

import wind.deposit.SplashActivity;
import wind.deposit.home.model.BottomTabEvent;
import wind.deposit.home.request.PageNav;

import home.startup.TabCallback;
import org.greenrobot.eventbus.EventBus;

public class SplashTabListener implements TabCallback {
	public SplashTabListener(SplashActivity splashActivity) {
	}

	@Override
	public void onError() {
		BottomTabEvent bottomTabEvent = new BottomTabEvent(true);

		try {
			// Because the event is sticky, subscribers that register later still receive it.
			// Failures are only printed.
			EventBus.getDefault().postSticky(bottomTabEvent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onSuccess(List<PageNav> pageNavs) {
		// The loaded pageNavs are not passed on, so success sends the same event as onError.
		BottomTabEvent bottomTabEvent = new BottomTabEvent(true);

		try {
			EventBus.getDefault().postSticky(bottomTabEvent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
