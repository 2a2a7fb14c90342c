/*
 * Shows a fund's holdings list. Both constructors run initViews, which inflates the layout, finds
 * the list and attaches a ChongcangAdapter. The adapter reports zero rows, so the list stays
 * empty. Its getView builds rows with the view-holder pattern and colors values by the three-month
 * change.
 */
package wind.engine.f5.brokage.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import wind.deposit.R;
import wind.engine.common.view.NoScrollListView;
import wind.engine.f5.brokage.model.HoldSecurityInfo;
import net.zenmenia.format.DecimalRounder;

/**
 * 基金持仓
 * 
 */
@SuppressLint("NewApi")
public class ChongcangView extends LinearLayout
{
	private ChongcangAdapter adapter;// 持仓列表
	private NoScrollListView listView;// 持仓listview

	public ChongcangView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public ChongcangView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews();
	}
	private void initViews()
	{
		LayoutInflater.from(getContext()).inflate(R.layout.brokage_info_investment_chongcang_view, this);
		listView = ((NoScrollListView)findViewById(R.id.brokage_listView_chongCang));
		adapter = new ChongcangAdapter();
		listView.setAdapter(adapter);
		listView.setFooterState(2);
	}

	/**
	 * Inner rather than static, so it reaches the outer view's getContext() for inflation and
	 * colors.
	 */
	final class ChongcangAdapter extends BaseAdapter
	{
		ChongcangAdapter()
		{
		}

		@Override
		public final Object getItem(int position) {
			return null;
		}

		/**
		 * Always zero, so a ListView never requests a row from getView.
		 */
		@Override
		public final int getCount() {
			return 0;
		}

		@Override
		public final long getItemId(int position) {
			return 0L;
		}

		@Override
		public final View getView(int position, View convertView,ViewGroup parent) {
			ChongcangItemHolder holder;// 持仓列表item
			// Inflates a row only when no recycled view is offered, caching its four labels in a
			// holder set as the tag. A recycled row returns the same holder, which saves the
			// lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.brokage_info_investment_chongcang_item_view,
						null);
				holder = new ChongcangItemHolder();
				holder.nameView = ((TextView) convertView
						.findViewById(R.id.brokage_chongcang_name));
				holder.typeView = ((TextView) convertView
						.findViewById(R.id.brokage_chongcang_type));
				holder.ratioView = ((TextView) convertView
						.findViewById(R.id.brokage_chongcang_dratio));
				holder.threeMonthView = ((TextView) convertView
						.findViewById(R.id.brokage_chongcang_threemoth));
				convertView.setTag(holder);
			} else {
				holder = (ChongcangItemHolder) convertView.getTag();
			}
			List<HoldSecurityInfo> securityList = null;
			HoldSecurityInfo holdSecurity = securityList
					.get(position);
			holder.nameView.setText(holdSecurity.name);
			holder.typeView.setText(holdSecurity.type);

			// When threeMonth is null or empty, neither branch runs, so a row reused from
			// convertView keeps the text and color it had before.
			if ((holdSecurity.threeMonth != null)
					&& (!TextUtils.equals(holdSecurity.threeMonth, ""))) {
				String threeMonthText = DecimalRounder.round(Float
						.valueOf(holdSecurity.threeMonth).floatValue(), 2);
				holder.threeMonthView.setText(threeMonthText + "%");
				// A positive change shows red_up; zero or negative shows green_down, so "0" and
				// "-1.5" are both green.
				if (Float.valueOf(holdSecurity.threeMonth).floatValue() > 0.0F) {
					holder.threeMonthView.setTextColor(getContext().getResources()
							.getColor(R.color.red_up));
				} else {
					holder.threeMonthView.setTextColor(getContext().getResources()
							.getColor(R.color.green_down));
				}
			}
			if ((holdSecurity.ratio != null)
					&& (!TextUtils.equals(holdSecurity.ratio, ""))) {
				String ratioText = DecimalRounder.round(Float
						.valueOf(holdSecurity.ratio).floatValue(), 2);
				holder.ratioView.setText(ratioText + "%");

				// The ratio's color follows threeMonth, not the ratio itself: ratio "12.3" with
				// threeMonth "-1" or null is green, and with "0.5" it is red. An empty threeMonth
				// here makes Float.valueOf throw NumberFormatException.
				if ((holdSecurity.threeMonth != null)
						&& (Float.valueOf(holdSecurity.threeMonth)
								.floatValue() > 0.0F)) {
					holder.ratioView.setTextColor(getContext().getResources()
							.getColor(R.color.red_up));
				} else {
					holder.ratioView.setTextColor(getContext().getResources()
							.getColor(R.color.green_down));
				}

			}
			return convertView;
		}

		/**
		 * Holds one row's four labels so getView can fill them without repeated findViewById
		 * calls.
		 */
		final class ChongcangItemHolder {

			
			TextView nameView;// 名称
			TextView typeView;// 类型
			TextView ratioView;// 占比
			TextView threeMonthView;// 三个月增长率

			ChongcangItemHolder() {
			}
		}
	}
}
