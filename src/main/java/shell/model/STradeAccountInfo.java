/*
 * Bean that pairs a broker id with the name of a callback; both are public fields with plain
 * accessors.
 */
package shell.model;

public class STradeAccountInfo {
	/**
	 * 券商ID
	 */
	public String brokerid;
	/**
	 * 回调函数名称
	 */
	public String callBack;

	public String getBrokerid() {
		return brokerid;
	}

	public String getCallBack() {
		return callBack;
	}

	public void setBrokerid(String brokerid) {
		this.brokerid = brokerid;
	}

	public void setCallBack(String callBack) {
		this.callBack = callBack;
	}
}
