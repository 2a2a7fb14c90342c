/*
 * Response record for a data request; its fields are ordered by their SerialUnit indices: command
 * code, success flag, result message, then output parameters.
 */
package shell.net;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SelfDefineStruct;
import net.renvatec.interf.SkySerialList;

public class SkyDataResp implements SkySerialList, SelfDefineStruct{

	@SerialUnits(
			@SerialUnit(value = 0))
	public String CmdCode;

	@SerialUnits(
			@SerialUnit(value = 1))
	public boolean success;

	@SerialUnits( 
			@SerialUnit(value = 2))
	public String ResultMessage;

	@SerialUnits( 
			@SerialUnit(value = 3))	
	public String outputparam;

	@Override
	public boolean isFromProtocal() {
		return true;
	}
}
