/*
 * Inflates single_finance_investment_view into itself when created from XML, and adds no other
 * behaviour.
 */
package wind.engine.f5.fund.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import wind.deposit.R;

/**
 * 同业投资比较view
 */
public class InvestmentView extends LinearLayout {

	public InvestmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.single_finance_investment_view, this);
	}

}
