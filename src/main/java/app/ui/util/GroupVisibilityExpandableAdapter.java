/*
 * Expandable-list adapter whose group view hook restores rows hidden earlier. If a recycled group
 * row carries the Boolean tag fgelv_tag_changed_visibility set to true, getGroupView makes the row
 * visible again. It then clears the tag before building the row.
 */
package app.ui.util;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import wind.deposit.R;

public class GroupVisibilityExpandableAdapter extends BaseExpandableListAdapter {
	
	public GroupVisibilityExpandableAdapter() {
		super();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		throw null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		throw null;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		throw null;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		throw null;
	}

	@Override
	public Object getGroup(int groupPosition) {
		throw null;
	}

	@Override
	public int getGroupCount() {
		throw null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		throw null;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A null convertView means a newly created row, which has no tag to check.
		if (convertView != null) {
			Object object = convertView.getTag(R.id.fgelv_tag_changed_visibility);
			// Only a Boolean true restores visibility. A missing tag, false, or a value of another
			// type leaves the row's visibility as it is.
			if ((object instanceof Boolean) && ((Boolean) object).booleanValue() == true) {
				convertView.setVisibility(View.VISIBLE);
			}
			// Clearing the tag on every reuse means the restore applies once. A later reuse of the
			// same view finds no tag unless something sets it again.
			convertView.setTag(R.id.fgelv_tag_changed_visibility, null);
		}
		throw null;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		throw null;
	}

	@Override
	public boolean hasStableIds() {
		throw null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		throw null;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		throw null;
	}

	@Override
	public long getCombinedChildId(long groupId, long childId) {
		throw null;
	}

	@Override
	public long getCombinedGroupId(long groupId) {
		throw null;
	}

	@Override
	public boolean areAllItemsEnabled() {
		throw null;
	}

	@Override
	public boolean isEmpty() {
		throw null;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		throw null;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		throw null;
	}
}
