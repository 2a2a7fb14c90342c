/*
 * Shows one fund's detail card. The constructor inflates the layout once and caches every label,
 * and setBrokageInfo later fills them from a BrokageInfo. Text fields fall back to an empty string
 * or "--" when missing, fee rates get a "%" suffix, and ranges show as low~high. The establishment
 * scale arrives separately through setEstablishScale from FundExponentData. The open-day arrow and
 * description form an expandable block driven by listeners that receive this view.
 */
package wind.engine.f5.brokage.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import wind.deposit.R;
import wind.engine.common.view.EllipsizingTextView;
import wind.engine.f5.brokage.model.BrokageInfo;
import wind.engine.f5.fund.model.FundExponentData;
import net.zenmenia.format.DecimalRounder;

/**
 * 基金详情
 * 
 * 
 */
public class BrokageDetailView extends LinearLayout
{
	static final String TAG = BrokageDetailView.class.getName();
	/**
	 * Last value passed to setBrokageInfo. The posted Runnable reads it when it runs, not when it
	 * was posted.
	 */
	BrokageInfo brokageInfo;
	TextView nameView;// 名称
	TextView companyView;// 基金管理人
	private TextView scaleView;// 成立规模
	TextView investTypeView;// 投资类型
	TextView planTypeView;// 管理类型
	TextView buyStartDateView;// 买入开始日
	TextView establishDateView;// 成立日期
	TextView existencePeriodView;// 存续期
	TextView manageFeeRateView;// 管理费率
	TextView buyPayRateView; // 认购收费率
	TextView delegateFeeRateView; //托管费率
	TextView buyBackRateView; // 赎回费率
	TextView totalFeeRateView; // 总费率
	ImageView openDayArrow;// 开放日箭头
	EllipsizingTextView openDayDescription;// 开放日说明
	
	public BrokageDetailView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.brokage_info_detail_view, this);
		nameView = ((TextView)findViewById(R.id.brokage_headname));
		companyView = ((TextView)findViewById(R.id.brokage_manage_company));
		scaleView = ((TextView)findViewById(R.id.brokage_establish_scale));
		investTypeView = ((TextView)findViewById(R.id.brokage_invest_type));
		planTypeView = ((TextView)findViewById(R.id.brokage_plan_type));
		buyStartDateView = ((TextView)findViewById(R.id.brokage_buy_start_date));
		establishDateView = ((TextView)findViewById(R.id.brokage_establish_date));
		findViewById(R.id.brokage_closed_end);
		existencePeriodView = ((TextView)findViewById(R.id.brokage_existence_period));
		manageFeeRateView = ((TextView)findViewById(R.id.brokage_manage_fee_rate));
		buyPayRateView = ((TextView)findViewById(R.id.brokage_buy_pay_rate));
		delegateFeeRateView = ((TextView)findViewById(R.id.brokage_delegate_fee_rate));
		buyBackRateView = ((TextView)findViewById(R.id.brokage_buy_back_rate));
		totalFeeRateView = ((TextView)findViewById(R.id.brokage_total_fee_rate));
		openDayArrow = (ImageView)findViewById(R.id.brokage_openday_arrow);
		// The arrow starts with the string tag "expandable". The click listener below receives the
		// whole view rather than the arrow alone.
		openDayArrow.setTag("expandable");
		openDayDescription = ((EllipsizingTextView)findViewById(R.id.brokage_open_day_description));
		openDayArrow
				.setOnClickListener(new OpenDayArrowClickListener(this));
	}

	/**
	 * Stores the data first, then posts the rendering to the UI thread, so it may be called from
	 * any thread. getContext() must be an Activity or the cast throws ClassCastException. Because
	 * run() rereads the field, two quick calls both render the second value. brokage must be
	 * non-null by the time run() executes.
	 */
	public final void setBrokageInfo(BrokageInfo brokage) {
		brokageInfo = brokage;
		((Activity) getContext()).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				nameView.setText(brokageInfo.name);
 
				// TextUtils.isEmpty is true for both null and "", so a missing company leaves the
				// label blank rather than showing "null".
				if ((!TextUtils.isEmpty(brokageInfo.company)) && (!TextUtils.equals(brokageInfo.company, ""))) {
					companyView.setText(brokageInfo.company);
				} else {
					companyView.setText("");
				}
				if ((!TextUtils.isEmpty(brokageInfo.investType))
						&& (!TextUtils.equals(brokageInfo.investType, ""))) {
					// Drops every occurrence of "基金" from the type, so "股票型基金" shows as "股票型".
					investTypeView.setText(brokageInfo.investType.replace("基金", ""));
				} else {
					investTypeView.setText("");
				}
				if (!TextUtils.isEmpty(brokageInfo.planType) && !TextUtils.equals(brokageInfo.planType, "")) {
					planTypeView.setText(brokageInfo.planType);
				} else {
					planTypeView.setText("");
				}
				// Unlike company, type and establishment date, a missing buy start date shows
				// "--".
				if (!TextUtils.isEmpty(brokageInfo.buyStartDate) && !TextUtils.equals(brokageInfo.buyStartDate, "")) {
					buyStartDateView.setText(brokageInfo.buyStartDate);
									}
				else {
					buyStartDateView.setText("--");
				}
				if ((!TextUtils.isEmpty(brokageInfo.establishingDate))
						&& (!TextUtils.equals(brokageInfo.establishingDate, ""))) {
					establishDateView.setText(brokageInfo.establishingDate);
				} else {
					establishDateView.setText("");
				}
				if ((!TextUtils.isEmpty(brokageInfo.lastingYears))
						&& (!TextUtils.equals(brokageInfo.lastingYears, ""))) {
					// A value of "5" shows as "5年".
					existencePeriodView.setText(brokageInfo.lastingYears + "年");
				} else {
					existencePeriodView.setText("--");
				}
				// rate may be null as a whole; each fee row then shows "--".
				if ((brokageInfo.rate != null)
						&& (!TextUtils.isEmpty(brokageInfo.rate.manageFeeRate))
						&& (!TextUtils.equals(brokageInfo.rate.manageFeeRate, ""))) {
					manageFeeRateView.setText(brokageInfo.rate.manageFeeRate + "%");
				} else {
					manageFeeRateView.setText("--");
				}
				if ((brokageInfo.rate != null)
						&& (!TextUtils.isEmpty(brokageInfo.rate.delegateFeeRate))
						&& (!TextUtils.equals(brokageInfo.rate.delegateFeeRate, ""))) {
					delegateFeeRateView.setText(brokageInfo.rate.delegateFeeRate + "%");
				} else {
					delegateFeeRateView.setText("--");
				}
				
				if ((brokageInfo.rate != null) && (!TextUtils.isEmpty(brokageInfo.rate.buyPayRateHigh))
						&& (!TextUtils.equals(brokageInfo.rate.buyPayRateHigh, ""))) {
					// A single value shows when low is empty or equal to high: low "1.2" with high
					// "1.2" gives "1.2%", while low "0.6" with high "1.2" gives "0.6~1.2%". An
					// empty high hides the row even if low is set.
					if (TextUtils.isEmpty(brokageInfo.rate.buyPayRateLow) || TextUtils.equals(brokageInfo.rate.buyPayRateLow,
							brokageInfo.rate.buyPayRateHigh)) {
						buyPayRateView.setText(brokageInfo.rate.buyPayRateHigh
								+ "%");
					} else {
						buyPayRateView.setText(brokageInfo.rate.buyPayRateLow
								+ "~" + brokageInfo.rate.buyPayRateHigh + "%");
					}
				} else {
					buyPayRateView.setText("--");
				}
				if ((brokageInfo.rate != null) && (!TextUtils.isEmpty(brokageInfo.rate.buyBackRateHigh))
						&& (!TextUtils.equals(brokageInfo.rate.buyBackRateHigh, ""))) {
					if (TextUtils.isEmpty(brokageInfo.rate.buyBackRateLow) || TextUtils.equals(brokageInfo.rate.buyBackRateLow,
							brokageInfo.rate.buyBackRateHigh)) {
						buyBackRateView.setText(brokageInfo.rate.buyBackRateHigh + "%");
					} else {
						buyBackRateView.setText(brokageInfo.rate.buyBackRateLow + "~"
								+ brokageInfo.rate.buyBackRateHigh + "%");
					}

				} else {
					buyBackRateView.setText("--");
				}

				// The high value must be present; an empty low value shows the high value alone. Both values are parsed as floats and rounded to
				// two places by DecimalRounder.
				if ((brokageInfo.rate != null) && (!TextUtils.isEmpty(brokageInfo.rate.totalFeeRateHigh))
						&& (!TextUtils.equals(brokageInfo.rate.totalFeeRateHigh, ""))) {
					// The equality test runs on the raw strings before rounding, so low "1" with
					// high "1.0" takes the range branch. A non-numeric value makes Float.valueOf
					// throw NumberFormatException.
					if (TextUtils.isEmpty(brokageInfo.rate.totalFeeRateLow) || TextUtils.equals(brokageInfo.rate.totalFeeRateHigh,
							brokageInfo.rate.totalFeeRateLow)) {
						String high = DecimalRounder.round(
								Float.valueOf(brokageInfo.rate.totalFeeRateHigh)
										.floatValue(), 2);
						totalFeeRateView.setText(high + "%");
					} else {
						String high = DecimalRounder.round(
								Float.valueOf(brokageInfo.rate.totalFeeRateHigh)
										.floatValue(), 2);
						String low = DecimalRounder.round(
								Float.valueOf(brokageInfo.rate.totalFeeRateLow)
										.floatValue(), 2);
						totalFeeRateView.setText(low + "~" + high + "%");
					}
				} else {
					totalFeeRateView.setText("--");
				}
				if ((!TextUtils.isEmpty(brokageInfo.description))
						&& (!TextUtils.equals(brokageInfo.description, ""))) {
					openDayDescription.setText(brokageInfo.description);
				} else {
					openDayDescription.setText("暂无数据");
				}
				// A new ellipsize listener is attached on every render and receives this view.
				openDayDescription.setEllipsizeListener(new EllipsizeListener(
						BrokageDetailView.this));
			}
		});
	}

	/**
	 * Runs on the caller's thread, unlike setBrokageInfo, so callers must already be on the UI
	 * thread, as Android requires for view updates. data must be non-null. A non-numeric
	 * lasestScale makes Double.parseDouble throw NumberFormatException; otherwise the rounded
	 * value gets the "亿元" unit.
	 */
	public final void setEstablishScale(FundExponentData data) {
		if (scaleView != null) {
			if ((!TextUtils.isEmpty(data.lasestScale))
					&& (!TextUtils.equals(data.lasestScale, ""))) {
				scaleView
						.setText(DecimalRounder.round(
								Double.parseDouble(data.lasestScale), 2)
								+ "亿元");
			} else {
				scaleView.setText("--");
			}
		}
	}

}
