/*
 * Serializable bean pairing an int id with a fund code, a name and a boolean flag, read and
 * written only through plain getters and setters. Unset fields stay 0, null or false.
 */
package wind.deposit.bussiness.assets.attentions.model;

import java.io.Serializable;

public class ProductInfo implements Serializable{
	
	/**
	 * Fixed version id for Java serialization.
	 */
	private static final long serialVersionUID = -1602465546486872020L;
	private int id;
	private String fundCode;
	private String fundName;
	private boolean isAttented;//是否被关注
	public String getFundCode() {
		return fundCode;
	}
	public String getFundName() {
		return fundName;
	}
	public int getId() {
		return id;
	}
	public boolean isAttented() {
		return isAttented;
	}
	public void setAttented(boolean isAttented) {
		this.isAttented = isAttented;
	}
	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}
	public void setFundName(String fundName) {
		this.fundName = fundName;
	}
	public void setId(int id) {
		this.id = id;
	}

}
