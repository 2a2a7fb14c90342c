package ui.bell.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import wind.deposit.R;

/**
 * Pull-to-refresh header of the drag-refresh lists: its visible height follows the drag, and its
 * hint follows the state (0 pull, 1 release, 2 refreshing).
 */
public class ListViewHeader extends LinearLayout {
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;

	private final LinearLayout container;
	private final TextView hintView;
	private int state = STATE_NORMAL;

	public ListViewHeader(Context context) {
		this(context, null);
	}

	public ListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The container starts 0 high, so the header is hidden until a drag gives it height.
		container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.listview_header, null);
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		hintView = (TextView) findViewById(R.id.listview_header_hint_textview);
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		if (state == this.state) {
			return;
		}
		if (state == STATE_READY) {
			hintView.setText(R.string.listview_header_hint_ready);
		} else if (state == STATE_REFRESHING) {
			hintView.setText(R.string.listview_loading);
		} else {
			hintView.setText(R.string.listview_header_hint_normal);
		}
		this.state = state;
	}

	public void setVisiableHeight(int height) {
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		lp.height = Math.max(0, height);
		container.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		return container.getLayoutParams().height;
	}
}
