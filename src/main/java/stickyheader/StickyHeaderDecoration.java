/*
 * Item decoration that reserves space above each item that opens a section and paints the section
 * headers either beneath or above the items, depending on drawOrder. Offsets and drawing both read
 * the shared StickyHeaderCache. The nested observer keeps that cache in step with adapter
 * notifications by dropping header views and resetting affected start flags to null so they are
 * recomputed. Its callbacks only run once it is registered on the adapter.
 */
package stickyheader;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.selmetix.login.ui.country.ui.stickyheader.DrawOrder;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
	public final StickyHeaderCache cache;
	public final HeaderCacheObserver observer;
	public DrawOrder drawOrder;
	/**
	 * When true, getItemOffsets reserves no space for any header at all, while drawHeaders still
	 * paints them.
	 */
	public boolean hideFirstHeader;

	public StickyHeaderDecoration(StickyHeaderCache cache, boolean hideFirstHeader, DrawOrder drawOrder) {
		this.hideFirstHeader = hideFirstHeader;
		this.drawOrder = drawOrder;
		this.cache = cache;
		observer = new HeaderCacheObserver();
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		ViewHolder holder = parent.getChildViewHolder(view);
		final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();

		boolean headerStart = false;

		if (layoutParams.isItemRemoved()) {
			// removed items: use the header state cached by item id
			if (!cache.headerVisible.containsKey(holder.getItemId())) {
				// On first sight of a removed item, the flag is computed once from its position
				// and stored under its item id, so later layout passes during the removal reuse
				// it.
				int pos = holder.getAdapterPosition();
				if (pos == RecyclerView.NO_POSITION) {
					headerStart = false;
				} else {
					cache.headerVisible.put(holder.getItemId(),
							pos == 0 || cache.adapter.getHeaderId(pos) != cache.adapter.getHeaderId(pos - 1));
					headerStart = cache.headerVisible.get(holder.getItemId());
				}
			} else {
				headerStart = cache.headerVisible.get(holder.getItemId());
			}
		} else {
			headerStart = cache.isHeaderStart(holder);
		}

		if (!hideFirstHeader && headerStart) {
			View headerView = cache.getHeaderView(holder);
			if (headerView == null) return;
			// A GONE header takes no space; otherwise the item is pushed down by the header's
			// measured height.
			if (headerView.getVisibility() == View.GONE) {
				outRect.set(0, 0, 0, 0);
			} else {
				outRect.top = headerView.getMeasuredHeight();
			}
		} else {
			outRect.set(0, 0, 0, 0);
		}
	}

	/**
	 * Walks the visible children from bottom to top, so previousHeaderY always holds where the
	 * header below the current one was drawn.
	 */
	public final void drawHeaders(Canvas c, RecyclerView parent) {
		final int childCount = parent.getChildCount();
		final RecyclerView.LayoutManager lm = parent.getLayoutManager();

		Float previousHeaderY = null;

		for (int layoutPos = childCount - 1; layoutPos >= 0; layoutPos--) {
			final View child = parent.getChildAt(layoutPos);
			final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
			ViewHolder holder = parent.getChildViewHolder(child);

			// ignore removed views
			if (lp.isItemRemoved() || lp.isViewInvalid()) continue;
			
			float childTranslationY = child.getTranslationY();
			
			// the topmost child always draws its header, the others only where a section starts
			if (layoutPos == 0 || cache.isHeaderStart(holder)) {
				View headerView = cache.getHeaderView(holder);

				if (headerView.getVisibility() != View.VISIBLE) continue;

				int headerHeight = cache.getHeaderHeight(holder);

				// A header never starts above the list's top edge: a child whose decorated top is
				// -20 gets headerY 0, plus its translation.
				float headerY = Math.max(0, lm.getDecoratedTop(child)) + childTranslationY;

				// keep pushing the head up if the next header is coming after
				if (previousHeaderY != null && previousHeaderY < headerY + headerHeight) {
					// Example: the next header sits at y 40, this header is 50 tall and would sit
					// at 10; since 40 < 60, it is drawn at -10 and slides up as the next section
					// arrives.
					headerY = previousHeaderY - headerHeight;
				}

				// Save and restore keep the translation from affecting anything drawn afterwards.
				c.save();
				c.translate(0, headerY);
				headerView.draw(c);
				c.restore();

				previousHeaderY = headerY;
			}
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		// Only one of onDraw and onDrawOver paints, so headers are drawn once per frame.
		if (drawOrder == DrawOrder.UnderItems) {
			drawHeaders(c, parent);
		}
	}
	
	@Override
	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
		if (drawOrder == DrawOrder.OverItems) {
			drawHeaders(c, parent);
		}
	}
	
	public class HeaderCacheObserver extends RecyclerView.AdapterDataObserver {
		@Override
		public void onChanged() {
			// A full data change can alter every position and header id, so all cached views and
			// flags are dropped.
			cache.headerViews.clear();
			cache.headerStarts.clear();
			cache.headerVisible.clear();
		}
		
		@Override
		public void onItemRangeChanged(int start, int count) {
			cache.headerViews.clear();
			if (start < cache.headerStarts.size()) {
				// Nulls the changed range plus the item just after it, because that item's flag
				// depends on its predecessor; start 3 with count 2 on a list of 10 resets
				// positions 3 to 5.
				for (int i = Math.min(start, cache.headerStarts.size()),
						end = Math.min(start + count + 1, cache.headerStarts.size()); i < end; i++) {
					cache.headerStarts.set(i, null);
				}
			}
		}
		
		@Override
		public void onItemRangeInserted(int start, int count) {
			cache.headerViews.clear();
			// Unknown slots are inserted only when the list already reaches start, which shifts
			// the later flags. The item after the inserted block then gets a new predecessor, so
			// its flag is reset.
			if (cache.headerStarts.size() > start) {
				for (int i = 0; i < count; i++) {
					cache.headerStarts.add(start, null);
				}
			}
			if (cache.headerStarts.size() > start + count) {
				cache.headerStarts.set(start + count, null);
			}
		}
		
		@Override
		public void onItemRangeMoved(int itemFrom, int itemTo, int itemCount) {
			cache.headerViews.clear();
			
			// make sure the cache covers every position between both ends of the move
			int to = Math.min(itemFrom, itemTo);
			int fr = Math.max(itemFrom, itemTo);
			for (int i = to; i <= fr; i++) {
				if (i >= cache.headerStarts.size()) {
					cache.headerStarts.add(null);
				}
			}
			
			// Moving down: flags at the vacated position and at the destination, plus each one's
			// follower, are recomputed from the adapter's current header ids.
			if (itemFrom < itemTo) {
				if (itemFrom == 0) {
					cache.headerStarts.set(0, true);
				} else {
					long itemFromId = cache.adapter.getHeaderId(itemFrom);
					long before = cache.adapter.getHeaderId(itemFrom - 1);
					long after = cache.adapter.getHeaderId(itemFrom + 1);
					cache.headerStarts.set(itemFrom, itemFromId != before);
					cache.headerStarts.set(itemFrom + 1, itemFromId != after);
				}
				long itemToId = cache.adapter.getHeaderId(itemTo);
				long itemBefore = cache.adapter.getHeaderId(itemTo - 1);
				cache.headerStarts.set(itemTo, itemToId != itemBefore);
				if (itemTo < cache.headerStarts.size() - 1) {
					long itemAfter = cache.adapter.getHeaderId(itemTo + 1);
					cache.headerStarts.set(itemTo + 1, itemToId != itemAfter);
				}
			} else if (itemFrom > itemTo) {
				if (itemTo == 0) {
					cache.headerStarts.set(0, true);
					cache.headerStarts.set(1, cache.adapter.getHeaderId(1) != cache.adapter.getHeaderId(0));
				} else {
					long itemToId = cache.adapter.getHeaderId(itemTo);
					long before = cache.adapter.getHeaderId(itemTo - 1);
					long after = cache.adapter.getHeaderId(itemTo + 1);
					cache.headerStarts.set(itemTo, itemToId != before);
					cache.headerStarts.set(itemTo + 1, itemToId != after);
				}
				long itemFromId = cache.adapter.getHeaderId(itemFrom);
				long itemBefore = cache.adapter.getHeaderId(itemFrom - 1);
				cache.headerStarts.set(itemFrom, itemFromId != itemBefore);
				if (itemFrom < cache.headerStarts.size() - 1) {
					long afterFrom = cache.adapter.getHeaderId(itemFrom + 1);
					cache.headerStarts.set(itemFrom + 1, itemFromId != afterFrom);
				}
			} else {
				// When source and target are equal, only the flag at that position and the one
				// after it are refreshed.
				if (itemFrom == 0) {
					cache.headerStarts.set(0, true);
				} else {
					long itemId = cache.adapter.getHeaderId(itemFrom);
					long before = cache.adapter.getHeaderId(itemFrom - 1);
					cache.headerStarts.set(itemFrom, itemId != before);
					if (itemFrom < cache.headerStarts.size() - 1) {
						long after = cache.adapter.getHeaderId(itemFrom + 1);
						cache.headerStarts.set(itemFrom + 1, itemId != after);
					}
				}
			}
		}
		
		@Override
		public void onItemRangeRemoved(int start, int count) {
			cache.headerViews.clear();
			// Before removal, each known flag is saved by item id so getItemOffsets can still
			// place headers on the disappearing items.
			if (cache.headerStarts.size() > start + count) {
				
				// remember the header state of the removed items by item id
				for (int i = 0; i < count; i++) {
					ViewHolder vh = cache.recyclerView.findViewHolderForPosition(start + i);
					if (vh != null && cache.headerStarts.get(start + i) != null) {
						cache.headerVisible.put(vh.getItemId(), cache.headerStarts.get(start + i));
					}
				}
				
				// The item after the block gets a new predecessor, so its flag is reset before the
				// removed slots are dropped; this shifts it down to index start.
				cache.headerStarts.set(start + count, null);
				for (int i = 0; i < count; i++) {
					cache.headerStarts.remove(start);
				}
			}
		}
	}
}
