/*
 * Request data for a binding login, carrying the app id, code, terminal type, credentials, auth
 * type, source IP, disk id and extra params as nine public fields numbered 0 to 8 by SerialUnit.
 */
package com.selmetix.sky.loginhelper.data.wx;

import base.data.IData;
import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SelfDefineStruct;
import net.renvatec.interf.SkySerialList;

public class WxBindingRequest implements IData,SkySerialList, SelfDefineStruct {
	@SerialUnits(@SerialUnit(0))
	public String appId;
	@SerialUnits(@SerialUnit(1))
	public String code;
	@SerialUnits(@SerialUnit(2))
	public String terminalType;
	@SerialUnits(@SerialUnit(3))
	public String authLoginName;
	@SerialUnits(@SerialUnit(4))
	public String authPwd;
	@SerialUnits(@SerialUnit(5))
	public int authType;
	@SerialUnits(@SerialUnit(6))
	public String fromIp;
	@SerialUnits(@SerialUnit(7))
	public String diskId;
	@SerialUnits(@SerialUnit(8))
	public String params;

	/**
	 * Returns true, while BaseWMMSkyListData returns false from the same method.
	 */
	@Override
	public boolean isFromProtocal() {
		return true;
	}
}
