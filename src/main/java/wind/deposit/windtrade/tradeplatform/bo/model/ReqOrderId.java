/*
 * Wraps a single request order id string, reached only through its getter and setter.
 */
package wind.deposit.windtrade.tradeplatform.bo.model;

import java.io.Serializable;

/**
 * 订单请求特征值实体
 * 
 */
public class ReqOrderId implements Serializable {
	
	private String reqOrderId;

	public String getReqOrderId() {
		return reqOrderId;
	}

	public void setReqOrderId(String reqOrderId) {
		this.reqOrderId = reqOrderId;
	}
}
