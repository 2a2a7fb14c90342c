/*
 * Response structure with a single serialized HugeString at index 0; the public field and its
 * getter and setter share one value, which stays null until assigned.
 */
package net.belsanor.model;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SelfDefineStruct;
import net.renvatec.interf.SkySerialList;
import net.renvatec.model.HugeString;

public class SkyNewsResponse implements SkySerialList, SelfDefineStruct {
	
	public SkyNewsResponse(){}
	
	@SerialUnits( {
		@SerialUnit(0),
	})
	public HugeString a_bytes;

	public HugeString getA_bytes() {
		return a_bytes;
	}

	public void setA_bytes(HugeString a_bytes) {
		this.a_bytes = a_bytes;
	}

	@Override
	public boolean isFromProtocal() {
		return true;
	}
	

}
