/*
 * Supplies the login field's drop-down, filtering saved UserInfo records by login-name prefix and
 * showing each match with a delete control. LoginNameFilter builds a new list from allUsers, and
 * publishResults copies it into filteredUsers, resizes the drop-down through callback and notifies
 * observers. callback must be an AutoCompleteForLoginEditText, because getView casts it without a
 * check.
 */
package app.ui.autocomplete;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import upload.ThemeStyle;
import upload.ThemeStyleRegistry;

import wind.deposit.R;
import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.common.view.autocompleteview.AutoCompleteForLoginEditText;
import wind.deposit.db.DepositDB;

public class LoginAutoCompleteAdapter extends BaseAdapter implements Filterable {
	public List<UserInfo> allUsers;
	public List<UserInfo> filteredUsers;
	public Context context;
	public int maxResults = 3;
	public interface ItemCountListener {}
	public ItemCountListener callback;
	/**
	 * Held only while the empty-prefix result is built; the prefix branch reads allUsers without
	 * it.
	 */
	public final Object mLock = new Object();
	public View lastView;
	
	/**
	 * Holds the row's two TextViews and is stored as the row's tag, so a recycled convertView
	 * skips the findViewById lookups.
	 */
	public class ViewHolder {
		public TextView nameView;
		public TextView deleteView;
	}
	
	public LoginAutoCompleteAdapter(Context context, int maxResults) {
		this.context = context;
		this.maxResults = maxResults;
	}
	
	@Override
	public int getCount() {
		return filteredUsers == null ? 0 : filteredUsers.size();
	}
	
	@Override
	public Filter getFilter() {
		return new LoginNameFilter();
	}

	@Override
	public Object getItem(int position) {
		return filteredUsers == null ? null : filteredUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return filteredUsers == null ? 0 : position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.autocomplete_item_view, null);
			holder.nameView = (TextView) view.findViewById(R.id.login_simple_item_0);
			ThemeStyle temp = ThemeStyleRegistry.styles.get("autocompleteedittext");
			// Uses the color of the registered autocompleteedittext style, or a fixed fallback
			// when none is registered.
			holder.nameView.setTextColor(temp == null ? -1710619 : temp.color);
			holder.deleteView = (TextView) view.findViewById(R.id.login_simple_item_1);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		holder.nameView.setText(filteredUsers.get(position).getLoginName());
		// A fresh listener is set on every bind, so position always refers to this row's current
		// binding.
		holder.deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The UserInfo leaves both lists and the database, and the drop-down is resized to
				// the new count.
				UserInfo user =filteredUsers.remove(position);
				allUsers.remove(user);
				((AutoCompleteForLoginEditText)callback).updateDropDownHeight(filteredUsers.size());
				DepositDB.getInstance().deleteLoginUser(user);
				notifyDataSetChanged();
			}
		});
		// Size the drop-down from the first non-zero measured item height
		int measuredHeight = view.getMeasuredHeight();
		AutoCompleteForLoginEditText editText = (AutoCompleteForLoginEditText) callback;
		// Only the first non-zero height is kept. For example, 48 px with maxVisibleItems 5 gives
		// a 240 px drop-down.
		if (editText.itemHeight == 0 && measuredHeight != 0) {
			editText.itemHeight = measuredHeight;
			editText.setDropDownHeight(editText.maxVisibleItems * measuredHeight);
		}
		lastView = view;
		return view;
	}
	
	public class LoginNameFilter extends Filter {
		@Override
		public FilterResults performFiltering (CharSequence prefix) {
			FilterResults results = new FilterResults();
			// A null or empty prefix yields an empty list, so nothing is suggested until the user
			// types.
			if (prefix == null || prefix.length() == 0) {
				synchronized (mLock) {
					ArrayList<UserInfo> list = new ArrayList<UserInfo>();
					results.values = list;
					results.count = list.size();
				}
			} else {
				String p = prefix.toString();
				int count = allUsers == null ? 0 : allUsers.size();
				ArrayList<UserInfo> list = new ArrayList<UserInfo>();
				for(int i = 0; i < count; i++){
					UserInfo user = allUsers.get(i);
					// A prefix of exactly 11 characters matches no user, whatever the login names
					// are.
					if (user.getLoginName().startsWith(p)&&p.length() != 11 ) {
						list.add(user);
					}
					// With maxResults 3 the loop stops once the third match is added; zero or less
					// scans every user.
					if(maxResults > 0&&list.size()>maxResults-1)
						break;
				}
				results.values = list;
				results.count = list.size();
			}
			return results;
		}
		
		@Override
		public void publishResults (CharSequence constraint, FilterResults results) {
			List<UserInfo> list = (List<UserInfo>) results.values;
			// Runs on the UI thread; the result is copied into the existing filteredUsers list
			// instead of replacing it.
			if(filteredUsers==null){
				filteredUsers = new ArrayList<UserInfo>();
			}
			if(filteredUsers.size()>0) {
				filteredUsers.clear();
			}
			filteredUsers.addAll(list);
			if(callback!=null){
				((AutoCompleteForLoginEditText) callback).updateDropDownHeight(filteredUsers.size());
			}
			// An empty result invalidates the adapter data rather than just signalling a change.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}
}
