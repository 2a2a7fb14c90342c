/*
 * Request structure with two serialized slots: a fixed command code string at index 0 and a JSON
 * text at index 1 that starts as an empty object, "{}".
 */
package net.belsanor.model;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SelfDefineStruct;
import net.renvatec.interf.SkySerialList;

public class GetBrokersReq implements SkySerialList, SelfDefineStruct {
	
	public GetBrokersReq(){}	
	
	@SerialUnits( {
		@SerialUnit(0),
	})
	public String CMDCODE = "0011001";
	
	@SerialUnits( {
		@SerialUnit(1),
	})
	public String json = new String("{}");

	@Override
	public boolean isFromProtocal() {
		return true;
	}

}
