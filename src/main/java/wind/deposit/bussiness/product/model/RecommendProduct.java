/*
 * Carries one recommended product's display data as strings: code, name, prices, gain rates,
 * discount, fund company, highlight type and fund type. Every field is public and has a plain
 * getter and setter that read or write it with no checks or conversion. The class is Serializable,
 * so instances can be passed in serialized form.
 */
package wind.deposit.bussiness.product.model;

import java.io.Serializable;

public class RecommendProduct implements Serializable {

	/**
	 * Fixing the version at 1 keeps older serialized instances readable after compatible field
	 * changes. Changing the number makes those older instances fail to deserialize.
	 */
	public static final long serialVersionUID = 1;
	public String code;
	public String name;
	public String netPrice;
	public String expectantGainRate;
	public String discount;
	public String preferentialPrice;
	public String shortGainRate;
	public String minimumPrice;
	public String fundCompany;
	public String highlightType;
	public String fundType;
	
	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNetPrice(String netPrice) {
		this.netPrice = netPrice;
	}

	/**
	 * The parameter name differs from the field, but the value is stored into expectantGainRate.
	 */
	public void setExpectantGainRate(String gainRate) {
		this.expectantGainRate = gainRate;
	}
	
	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public void setPreferentialPrice(String preferentialPrice) {
		this.preferentialPrice = preferentialPrice;
	}

	public void setShortGainRate(String shortGainRate) {
		this.shortGainRate = shortGainRate;
	}

	public void setMinimumPrice(String minimumPrice) {
		this.minimumPrice = minimumPrice;
	}

	public void setFundCompany(String fundCompany) {
		this.fundCompany = fundCompany;
	}

	public void setHighlightType(String highlightType) {
		this.highlightType = highlightType;
	}

	public void setFundType(String fundType) {
		this.fundType = fundType;
	}
	
	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getNetPrice() {
		return netPrice;
	}

	public String getExpectantGainRate() {
		return expectantGainRate;
	}

	public String getDiscount() {
		return discount;
	}
	
	public String getPreferentialPrice() {
		return preferentialPrice;
	}
	
	public String getShortGainRate() {
		return shortGainRate;
	}

	public String getMinimumPrice() {
		return minimumPrice;
	}

	public String getFundCompany() {
		return fundCompany;
	}

	public String getHighlightType() {
		return highlightType;
	}
	
	public String getFundType() {
		return fundType;
	}
}
