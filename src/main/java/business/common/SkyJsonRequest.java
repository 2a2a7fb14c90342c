/*
 * Request message for the generic JSON channel. It carries a command code and a HugeString JSON
 * payload, tagged as serial units 0 and 1 in that order.
 */
package business.common;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SelfDefineStruct;
import net.renvatec.interf.SkySerialList;
import net.renvatec.model.HugeString;

public class SkyJsonRequest implements SkySerialList,SelfDefineStruct {
	public SkyJsonRequest(String cmdcode, HugeString json) {
		super();
		this.cmdcode = cmdcode;
		this.json = json;
	}
	/**
	 * The no-argument form leaves both fields null so they can be set afterwards.
	 */
	public SkyJsonRequest() {
 
	}
	 @SerialUnits({@SerialUnit(0)})
	 public  String cmdcode;
	 @SerialUnits({@SerialUnit(1)})
	 public  HugeString json;
	 @Override
	 public  boolean isFromProtocal() {
		 return true;
	 }
}
