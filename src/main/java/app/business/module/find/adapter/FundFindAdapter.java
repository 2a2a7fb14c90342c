package app.business.module.find.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import util.DensityUtil;
import wind.deposit.bussiness.find.model.FundFindResult;

/**
 * One row per fund-find result: its title, then each caption with its value.
 */
public class FundFindAdapter extends BaseAdapter {

	public interface FundFindAdapterListener {
	}

	public final List<FundFindResult> items = new ArrayList<FundFindResult>();
	public FundFindAdapterListener listener;
	private final Context context;

	public FundFindAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		int padding = DensityUtil.dpToPx(10);
		view.setPadding(padding, padding, padding, padding);
		FundFindResult result = items.get(position);
		StringBuilder text = new StringBuilder(result.title == null ? "" : result.title);
		String[][] lines = {{result.maintitle, result.mainvalue}, {result.subtitle1, result.subvalue1},
				{result.subtitle2, result.subvalue2}};
		for (String[] line : lines) {
			if (!TextUtils.isEmpty(line[0]) || !TextUtils.isEmpty(line[1])) {
				text.append('\n').append(line[0] == null ? "" : line[0]).append(' ')
						.append(line[1] == null ? "" : line[1]);
			}
		}
		view.setText(text);
		return view;
	}
}
