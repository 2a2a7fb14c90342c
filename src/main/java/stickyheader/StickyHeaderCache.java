/*
 * Caches the data needed to draw sticky section headers for one RecyclerView: laid-out header
 * views keyed by header id, measured heights keyed by item id, and a position-indexed list saying
 * whether each item opens a new section. Entries are filled lazily from the adapter on first
 * request. The decoration and its adapter observer read these collections and clear or null out
 * entries when the data changes; a null in headerStarts means the flag is unknown.
 */
package stickyheader;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class StickyHeaderCache {

	public final RecyclerView recyclerView;
	public final StickyHeaderAdapter adapter;
	public final HashMap<Long, View> headerViews;
	/**
	 * Header-start flags kept by item id for items that are being removed, because their positions
	 * no longer index headerStarts correctly.
	 */
	public final HashMap<Long, Boolean> headerVisible;
	public final ArrayList<Boolean> headerStarts;
	/**
	 * Keyed by item id, not header id; a header whose visibility is GONE is stored with height 0.
	 */
	public final HashMap<Long, Integer> headerHeights;

	public StickyHeaderCache(
			RecyclerView recyclerView,
			StickyHeaderAdapter adapter,
			boolean hideFirstHeader
	) {

		this.recyclerView = recyclerView;
		this.adapter = adapter;

		headerViews = new HashMap<Long, View>();
		headerVisible = new HashMap<Long, Boolean>();
		headerStarts = new ArrayList<Boolean>();
		headerHeights = new HashMap<Long, Integer>();

	}

	/**
	 * Returns 0 without caching anything when the holder has no adapter position.
	 */
	public int getHeaderHeight(ViewHolder holder) {
		if (!headerHeights.containsKey(holder.getItemId())) {
			View headerView = getHeaderView(holder);
			if (headerView == null) {
				return 0;
			}
			headerHeights.put(holder.getItemId(),
					headerView.getVisibility() == View.GONE ? 0 : headerView.getMeasuredHeight());
		}
		return headerHeights.get(holder.getItemId());
	}

	public View getHeaderView(ViewHolder holder) {
		int position = holder.getAdapterPosition();
		if (position == RecyclerView.NO_POSITION) {
			return null;
		}

		long headerId = adapter.getHeaderId(position);
		if (!headerViews.containsKey(headerId)) {
			// A header is built only once per header id, so every item in the same section shares
			// one view.
			ViewHolder headerHolder = adapter.createViewHolder(recyclerView, position);
			adapter.bindViewHolder(headerHolder, position);

			View header = headerHolder.itemView;
			// Measures at the RecyclerView's exact width with unbounded height, so the header
			// takes its natural height. It is then laid out at the origin so it can be drawn onto
			// a translated canvas.
			header.measure(
					View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
					);
			header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
			headerViews.put(headerId, headerHolder.itemView);
		}
		return headerViews.get(headerId);
	}

	public boolean isHeaderStart(ViewHolder holder) {
		int position = holder.getAdapterPosition();
		if (position == RecyclerView.NO_POSITION) {
			return false;
		}

		// headerStarts acts as a cache, if it supports the requested position, use it
		// otherwise, fill it up to position
		if (headerStarts.size() <= position) {

			// make sure the array can hold position
			headerStarts.ensureCapacity(position + 1);

			// fill with unknowns until we get to position
			for (int i = headerStarts.size(); i <= position; i++) {
				headerStarts.add(null);
			}

		}

		// if the status at position is unknown, fill it from the adapter
		if (headerStarts.get(position) == null) {
			// For header ids 5, 5, 7 at positions 0 to 2, position 1 is not a start, but position
			// 2 is because 7 differs from 5; position 0 is always a start.
			boolean headerStart = position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
			headerStarts.set(position, headerStart);
		}

		return headerStarts.get(position);
	}
}
