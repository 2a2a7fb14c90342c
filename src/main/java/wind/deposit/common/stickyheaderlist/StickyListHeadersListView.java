package wind.deposit.common.stickyheaderlist;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A list whose rows are grouped under section headers; the header of the section at the top stays
 * pinned there. Built on the stickylistheaders library's list.
 */
public class StickyListHeadersListView extends se.emilsjolander.stickylistheaders.StickyListHeadersListView {

	public StickyListHeadersListView(Context context) {
		super(context);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
