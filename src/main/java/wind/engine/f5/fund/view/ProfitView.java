/*
 * Inflates single_finance_profit_view into itself when built from XML attributes, and adds no
 * other behaviour.
 */
package wind.engine.f5.fund.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import wind.deposit.R;

public class ProfitView extends LinearLayout {

	public ProfitView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.single_finance_profit_view, this);
	}

}
