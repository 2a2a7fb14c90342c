/*
 * Four serialized slots in index order: a command code, a one-byte result code, a message and one
 * more string; no constructor is declared, so the strings start null and the byte zero.
 */
package net.belsanor.model;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SelfDefineStruct;
import net.renvatec.interf.SkySerialList;

public class SkyOpenAccountData implements SkySerialList, SelfDefineStruct {
	@SerialUnits({
			@SerialUnit(0)
	})
	public String cmdCode;
	
	@SerialUnits({
			@SerialUnit(1)
	})
	public byte resultCode;
	
	@SerialUnits({
		@SerialUnit(2)
	})
	public String message;
	
	@SerialUnits({
		@SerialUnit(3)
	})
	public String str;
	@Override
	public boolean isFromProtocal() {
		return true;
	}

}
