/*
 * IData bean that carries an app upgrade notice: the version, an int mustUpgrade flag, the upgrade
 * address and the upgrade text, with plain accessors.
 */
package wind.deposit.windtrade.tradeplatform.bo.model;

import base.data.IData;

/**
 * 用户升级信息
 * 
 */
public class UpgradeInfoEntity implements IData{

	private String appVersion;
	/**
	 * This is an int, not a boolean, and its codes come from whoever fills this bean.
	 */
	private int mustUpgrade;
	private String upgradeAddress;
	private String upgradeInfo;
	public String getAppVersion() {
		return appVersion;
	}
	public int getMustUpgrade() {
		return mustUpgrade;
	}
	public String getUpgradeAddress() {
		return upgradeAddress;
	}
	public String getUpgradeInfo() {
		return upgradeInfo;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	public void setMustUpgrade(int mustUpgrade) {
		this.mustUpgrade = mustUpgrade;
	}
	public void setUpgradeAddress(String upgradeAddress) {
		this.upgradeAddress = upgradeAddress;
	}
	public void setUpgradeInfo(String upgradeInfo) {
		this.upgradeInfo = upgradeInfo;
	}
}
