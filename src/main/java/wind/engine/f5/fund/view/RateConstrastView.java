/*
 * Shows FundRanking rows in reverse list order, reusing RateConstrastItem views cached across
 * calls.
 */
package wind.engine.f5.fund.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import wind.engine.f5.fund.model.FundRanking;

/**
 * 费率比较
 */
public class RateConstrastView extends LinearLayout {
	private List<RateConstrastItem> items;
	private Context context;

	public RateConstrastView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOrientation(VERTICAL);
		items = new ArrayList<RateConstrastItem>();
	}
	
	/**
	 * Rows are added last to first, and items are reused by row position, so the cache only grows.
	 * For rates A, B, C the rows are C, B, A, and B, at odd position 1, gets the stripe.
	 */
	public final void setRates(List<FundRanking> rates) {
		this.removeAllViews();
		if (rates == null || rates.size() == 0)
			return;
		if (rates != null && rates.size() > 0) {
			for (int i = rates.size() - 1, j = 0; i >= 0; i--, j++) {
				RateConstrastItem item;
				if(items.size() > j)
					item = items.get(j);
				else{
					item = new RateConstrastItem(context);
					items.add(item);
				}
				item.bind(rates.get(i));
				if (j % 2 == 1)
					item.setStripeBackground(0xFFFBFBFB);
				this.addView(item);
			}
		}
	}

}
