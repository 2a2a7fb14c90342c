/*
 * A generic reply whose four serialized fields hold a command code, a success flag, a message and
 * a JSON string; toString renders all four on one line.
 */
package wind.deposit.bussiness.interconnect.model;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SelfDefineStruct;
import net.renvatec.interf.SkySerialList;

public class CommonBackInfo implements SkySerialList, SelfDefineStruct {
	@SerialUnits({ @SerialUnit(0) })
	public String cmdCode;
	@SerialUnits({ @SerialUnit(1) })
	public boolean isSuccess;
	@SerialUnits({ @SerialUnit(2) })
	public String resultMessage;
	@SerialUnits({ @SerialUnit(3) })
	public String relativeJson;

	@Override
	public String toString() {
		// The text starts with BackInfo rather than the class name, and a null string field prints
		// as null because StringBuilder.append writes that word.
		StringBuilder sb = new StringBuilder("BackInfo{");
		sb.append("cmdCode='");
		sb.append(cmdCode).append('\'').append(", isSuccess=");
		sb.append(isSuccess);
		sb.append(", resultMessage='");
		sb.append(resultMessage).append('\'').append(", relativeJson='");
		sb.append(relativeJson).append('\'');
		sb.append('}');
		return sb.toString();
	}

	@Override
	public boolean isFromProtocal() {
		return true;
	}
}
