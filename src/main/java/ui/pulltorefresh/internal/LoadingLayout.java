/*
 * Lays out a centred row of a 24 dp spinner beside a column of state text and last-updated text.
 * pullToRefresh, releaseToRefresh and refreshing swap the state text among the three stored
 * labels, and reset returns to the pull label. The spinner shows only in refreshing and only when
 * showProgress is set. All labels start empty until the setters fill them.
 */
package ui.pulltorefresh.internal;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import ui.pulltorefresh.ILoadingLayout;

/**
 * Header or footer of a pull-to-refresh view: a progress spinner, the state text and the
 * last-updated text. The state text follows pull, release and refreshing.
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {

	public final ProgressBar progressBar;
	public final TextView stateText;
	public final TextView subText;
	/**
	 * Fixed at construction; false keeps the spinner hidden even while refreshing.
	 */
	public final boolean showProgress;
	public CharSequence pullLabel = "";
	public CharSequence releaseLabel = "";
	public CharSequence refreshingLabel = "";

	public LoadingLayout(Context context, boolean showProgress) {
		super(context);
		this.showProgress = showProgress;
		setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(context);
		// 24 dp in pixels, truncated; used for both the width and the height of the spinner.
		int size = (int) (24 * context.getResources().getDisplayMetrics().density);
		addView(progressBar, new LayoutParams(size, size));
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		stateText = new TextView(context);
		subText = new TextView(context);
		// Stays hidden until a non-empty last-updated label is set.
		subText.setVisibility(View.GONE);
		texts.addView(stateText);
		texts.addView(subText);
		addView(texts);
		// At this point pullLabel is still empty, so the state text starts blank and the spinner
		// hidden.
		reset();
	}

	public final void reset() {
		stateText.setText(pullLabel);
		progressBar.setVisibility(View.GONE);
	}

	public final void pullToRefresh() {
		stateText.setText(pullLabel);
	}

	public final void releaseToRefresh() {
		stateText.setText(releaseLabel);
	}

	public final void refreshing() {
		stateText.setText(refreshingLabel);
		progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		subText.setText(label);
		// A null or empty label hides the line and removes its space.
		subText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		this.pullLabel = pullLabel;
		// While the spinner is visible, the refreshing text is kept; otherwise the new pull text
		// shows at once.
		if (progressBar.getVisibility() != View.VISIBLE) {
			stateText.setText(pullLabel);
		}
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		// Only stored; it appears on the next call to refreshing().
		this.refreshingLabel = refreshingLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		// Only stored; it appears on the next call to releaseToRefresh().
		this.releaseLabel = releaseLabel;
	}
}
