package wind.deposit.common.stickyheaderlist;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * A list whose rows are grouped under section headers. The first row of each section shows its
 * header above it, and the header of the section at the top of the list stays pinned there.
 */
public class StickyListHeadersListView extends FrameLayout implements AbsListView.OnScrollListener {

	public final ListView list;
	public StickyListHeadersAdapter adapter;
	public View pinnedHeader;
	public long pinnedHeaderId = Long.MIN_VALUE;

	public StickyListHeadersListView(Context context) {
		this(context, null);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		list = new ListView(context, attrs);
		list.setId(android.R.id.list);
		list.setOnScrollListener(this);
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public ListView getWrappedList() {
		return list;
	}

	public void setAdapter(final StickyListHeadersAdapter adapter) {
		this.adapter = adapter;
		list.setAdapter(adapter == null ? null : new SectionAdapter(adapter));
		updatePinnedHeader(list.getFirstVisiblePosition());
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		list.setOnItemClickListener(listener);
	}

	public void setSelection(int position) {
		list.setSelection(position);
		updatePinnedHeader(position);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		updatePinnedHeader(firstVisibleItem);
	}

	/** Shows the header of the section that holds the given row on top of the list. */
	public void updatePinnedHeader(int firstVisible) {
		if (adapter == null || adapter.getCount() == 0 || firstVisible < 0 || firstVisible >= adapter.getCount()) {
			if (pinnedHeader != null) {
				pinnedHeader.setVisibility(View.GONE);
			}
			return;
		}
		long id = adapter.getHeaderId(firstVisible);
		if (pinnedHeader == null || id != pinnedHeaderId) {
			View header = adapter.getHeaderView(firstVisible, pinnedHeader, this);
			if (header != pinnedHeader) {
				if (pinnedHeader != null) {
					removeView(pinnedHeader);
				}
				pinnedHeader = header;
				addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			pinnedHeaderId = id;
		}
		pinnedHeader.setVisibility(View.VISIBLE);
	}

	/** Puts the section header above the first row of each section. */
	public static class SectionAdapter extends BaseAdapter {
		public final StickyListHeadersAdapter delegate;

		public SectionAdapter(StickyListHeadersAdapter delegate) {
			this.delegate = delegate;
			delegate.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		public boolean startsSection(int position) {
			return position == 0 || delegate.getHeaderId(position) != delegate.getHeaderId(position - 1);
		}

		@Override
		public int getCount() {
			return delegate.getCount();
		}

		@Override
		public Object getItem(int position) {
			return delegate.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return delegate.getItemId(position);
		}

		@Override
		public boolean isEnabled(int position) {
			return delegate.isEnabled(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout row;
			View oldHeader = null;
			View oldItem = null;
			if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == 2) {
				row = (LinearLayout) convertView;
				oldHeader = row.getChildAt(0);
				oldItem = row.getChildAt(1);
				row.removeAllViews();
			} else {
				row = new LinearLayout(parent.getContext());
				row.setOrientation(LinearLayout.VERTICAL);
			}
			View header = delegate.getHeaderView(position, oldHeader, row);
			header.setVisibility(startsSection(position) ? View.VISIBLE : View.GONE);
			View item = delegate.getView(position, oldItem, row);
			row.addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			row.addView(item);
			return row;
		}
	}
}
