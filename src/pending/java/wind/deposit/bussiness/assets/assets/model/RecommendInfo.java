package wind.deposit.bussiness.assets.assets.model;

import com.selmetix.sky.protocol.annotation.SerialUnit;
import com.selmetix.sky.protocol.annotation.SerialUnits;
import com.selmetix.sky.protocol.interf.SkySerialList;

public class RecommendInfo implements SkySerialList{


	@Override
	public boolean isFromProtocal() {
		return true;
	}
	/**
	 * The SerialUnit numbers set the field order in the protocol record: windCode comes first,
	 * then isRecommended.
	 */
	@SerialUnits({
		@SerialUnit(0)
	})
	public String windCode;
	@SerialUnits({
		@SerialUnit(1)
	})
	public byte isRecommended;	
}
