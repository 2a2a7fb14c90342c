/*
 * One labelled rate row. Both constructors inflate rate_constrast_item and find the label and rate
 * views. bind then shows a FundRanking's label and its rate rounded to two places with %, coloured
 * by sign.
 */
package wind.engine.f5.fund.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.zenmenia.format.DecimalRounder;

import wind.deposit.R;
import wind.engine.f5.fund.model.FundRanking;

public class RateConstrastItem extends RelativeLayout {
	private TextView labelView;
	private TextView rateView;
	private Context context;

	public RateConstrastItem(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public RateConstrastItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(context).inflate(R.layout.rate_constrast_item, this);
		labelView = (TextView) findViewById(R.id.rate_constrast_label);
		rateView = (TextView) findViewById(R.id.total_fee_rate);
	}

	/**
	 * A null ranking leaves the row unchanged. An empty rate shows - in text_label_color; above
	 * zero is red_up, and zero or below is green_down.
	 */
	public final void bind(FundRanking ranking) {
		if (ranking != null) {
			labelView.setText(ranking.label + "");
			rateView.setText(TextUtils.isEmpty(ranking.rate) ? "-" : DecimalRounder.round(Double.parseDouble(ranking.rate),
					2) + "%");
			if (TextUtils.isEmpty(ranking.rate)) {
				rateView.setTextColor(getResources().getColor(R.color.text_label_color));
			} else if (Float.parseFloat(ranking.rate) > 0)
				rateView.setTextColor(getResources().getColor(R.color.red_up));
			else
				rateView.setTextColor(getResources().getColor(R.color.green_down));
		}
	}

	/**
	 * Applies the fixed stripe colour 0xFFFBFBFB.
	 */
	public final void setStripeBackground(int color) {
		setBackgroundColor(0xFFFBFBFB);
	}
}
