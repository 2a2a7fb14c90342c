/*
 * Holds an array of OptionalCard entries, read and replaced as a whole through its getter and
 * setter.
 */
package wind.deposit.windtrade.tradeplatform.bo.model;

/**
 * 可选的卡列表
 * 
 */
public class OptionalCardList{

	private OptionalCard[] optionalCardList;
	
	public OptionalCard[] getOptionalCardList() {
		return optionalCardList;
	}

	public void setOptionalCardList(OptionalCard[] optionalCardList) {
		this.optionalCardList = optionalCardList;
	}
}
