package app.core.fund.business.attention.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import net.renvatec.interf.CloudSerialList;

/**
 * One watched fund, a row of the report Fund.AssetPortfolio.FocusedFund (windCode, fundName,
 * netPrice, earnings, marketValue, investAmount, focusedDate, investType). Missing numbers are NaN.
 */
public class FundItem implements CloudSerialList, Serializable {

	private static final long serialVersionUID = 1L;

	public String code;
	public String name;
	public double netValue = Double.NaN;
	public double investAmount = Double.NaN;
	public String trackStartTime;

	@Override
	public void serial(List<String> result, int index) {
		code = result.get(0);
		name = result.get(1);
		netValue = number(result.get(2));
		investAmount = number(result.get(5));
		trackStartTime = result.get(6);
	}

	private static double number(String text) {
		return TextUtils.isEmpty(text) ? Double.NaN : Double.parseDouble(text);
	}
}
