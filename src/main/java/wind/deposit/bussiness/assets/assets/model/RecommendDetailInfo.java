/*
 * Mutable bean for one fund's details: a code, a name and a type string plus five double figures.
 * Each field is read and written only through a plain getter and setter pair, and toString prints
 * just the code and the name.
 */
package wind.deposit.bussiness.assets.assets.model;

public class RecommendDetailInfo {

	private String fundCode;
	private String fundName;
	private String type;
	/**
	 * This and the four double fields after it start at 0.0 until a setter runs, so an unset
	 * figure reads the same as a real zero.
	 */
	private double earningPre10000;
	private double earningRate7;
	private double netValue;
	private double prevCloseValue;
	private double averageYearRate;
	public double getAverageYearRate() {
		return averageYearRate;
	}
	public double getEarningPre10000() {
		return earningPre10000;
	}
	public double getEarningRate7() {
		return earningRate7;
	}
	public String getFundCode() {
		return fundCode;
	}
	public String getFundName() {
		return fundName;
	}
	public double getNetValue() {
		return netValue;
	}
	public double getPrevCloseValue() {
		return prevCloseValue;
	}
	public String getType() {
		return type;
	}
	public void setAverageYearRate(double averageYearRate) {
		this.averageYearRate = averageYearRate;
	}
	public void setEarningPre10000(double earningPre10000) {
		this.earningPre10000 = earningPre10000;
	}
	public void setEarningRate7(double earningRate7) {
		this.earningRate7 = earningRate7;
	}
	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}
	public void setFundName(String fundName) {
		this.fundName = fundName;
	}
	public void setNetValue(double netValue) {
		this.netValue = netValue;
	}
	public void setPrevCloseValue(double prevCloseValue) {
		this.prevCloseValue = prevCloseValue;
	}
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * Prints the code, a colon and a space, then the name; e.g. code "000001" with name "A" gives
	 * "000001: A", and a field never set prints as "null".
	 */
	@Override
	public String toString() {
		return fundCode+": "+fundName;
	}

}
