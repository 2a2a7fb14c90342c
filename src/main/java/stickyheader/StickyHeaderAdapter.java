/*
 * Contract the sticky-header code relies on: build and bind a header holder for an adapter
 * position, and return the header id that groups positions into sections.
 */
package stickyheader;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyHeaderAdapter<HeaderViewHolder extends RecyclerView.ViewHolder> {

	HeaderViewHolder createViewHolder(ViewGroup parent, int position);
	void bindViewHolder(HeaderViewHolder holder, int position);
	long getHeaderId(final int position);

}
