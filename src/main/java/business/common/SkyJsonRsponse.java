/*
 * Reply counterpart of SkyJsonRequest. It carries the command code, a one-byte result code, a
 * message text and a HugeString JSON payload, tagged as serial units 0 to 3 in that order.
 */
package business.common;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SelfDefineStruct;
import net.renvatec.interf.SkySerialList;
import net.renvatec.model.HugeString;

public class SkyJsonRsponse implements SkySerialList,SelfDefineStruct {
	 @SerialUnits({@SerialUnit(0)})
	 public  String cmdcode;
	 @SerialUnits({@SerialUnit(1)})
	 public  byte resultCode;
	 @SerialUnits({@SerialUnit(2)})
	 public  String message;
	 @SerialUnits({@SerialUnit(3)})
	 public HugeString json;
	 
	 @Override
	 public  boolean isFromProtocal() {
		 return true;
	 }
}
