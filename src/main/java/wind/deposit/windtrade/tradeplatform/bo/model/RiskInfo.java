/*
 * Serializable risk description with an integer level and a JSON toString.
 */
package wind.deposit.windtrade.tradeplatform.bo.model;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class RiskInfo implements Serializable{
	
	public RiskInfo() {
	}

	private String riskDesc;
	private int riskLev;

	public String getRiskDesc() {
		return riskDesc;
	}

	public int getRiskLev() {
		return riskLev;
	}

	public void setRiskDesc(String riskDesc) {
		this.riskDesc = riskDesc;
	}

	public void setRiskLev(int riskLev) {
		this.riskLev = riskLev;
	}
	
	/**
	 * Serializes through fastjson using the getters, e.g. {"riskDesc":"low","riskLev":1}; a null
	 * riskDesc is left out of the output.
	 */
	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
