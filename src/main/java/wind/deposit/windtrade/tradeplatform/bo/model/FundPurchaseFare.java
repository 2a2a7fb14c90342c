/*
 * Holds a fund purchase poundage as a nullable Double; it stays null until set.
 */
package wind.deposit.windtrade.tradeplatform.bo.model;

/**
 * 基金购买费率实体
 */
public class FundPurchaseFare {
	public Double poundage;

	public Double getPoundage() {
		return poundage;
	}

	public void setPoundage(Double poundage) {
		this.poundage = poundage;
	}
	
}
