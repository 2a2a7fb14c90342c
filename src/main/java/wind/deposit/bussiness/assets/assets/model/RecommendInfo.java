/*
 * Record whose @SerialUnit indexes map position 0 to windCode and position 1 to isRecommended for
 * the SkySerialList library.
 */
package wind.deposit.bussiness.assets.assets.model;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SkySerialList;

public class RecommendInfo implements SkySerialList{


	@Override
	public boolean isFromProtocal() {
		return true;
	}
	@SerialUnits({
		@SerialUnit(0)
	})
	public String windCode;
	@SerialUnits({
		@SerialUnit(1)
	})
	public byte isRecommended;	
}
