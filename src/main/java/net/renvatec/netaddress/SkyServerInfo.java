/*
 * Reply item carrying a server address and port as strings plus an int ISP, serialized at
 * positions 0, 1 and 2; IAddressDaoImpl decodes replies into lists of it.
 */
package net.renvatec.netaddress;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SelfDefineStruct;
import net.renvatec.interf.SkySerialList;

public class SkyServerInfo implements SkySerialList,SelfDefineStruct{

	/***
	 * 服务器地址
	 */
	@SerialUnits(@SerialUnit(0))
	public String ServerAddress;
	
	/***
	 * 服务器端口
	 */
	@SerialUnits(@SerialUnit(1))
	public String ServerPort;
	
	/**
	 * 运营商
	 */
	@SerialUnits(@SerialUnit(2))
	public int ISP;

	@Override
	public boolean isFromProtocal() {
		return true;
	}

	
	

}
