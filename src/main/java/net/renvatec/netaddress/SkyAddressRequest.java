/*
 * Request body for the address command: the ISP array is serialized at position 0 and the terminal
 * ID at 1, and isFromProtocal always returns true.
 */
package net.renvatec.netaddress;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SelfDefineStruct;
import net.renvatec.interf.SkySerialList;

public class SkyAddressRequest  implements SkySerialList,SelfDefineStruct{
	
	/**
	 * 运营商
	 */
	@SerialUnits(@SerialUnit(0))
	public int[] ISP;
	
	/****
	 * 设备SIM卡的唯一标识
	 */
	@SerialUnits(@SerialUnit(1))
	public String terminalID;

	@Override
	public boolean isFromProtocal() {
		return true;
	}
	

}
