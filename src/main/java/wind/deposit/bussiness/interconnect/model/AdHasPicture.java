package wind.deposit.bussiness.interconnect.model;

import java.util.ArrayList;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SkySerialList;

/**
 * Reply to the ad query (app class 1801, command 9474): the ad id at index 0 and its pictures at
 * index 1.
 */
public class AdHasPicture implements SkySerialList {
	@SerialUnits({ @SerialUnit(0) })
	public int adID;
	@SerialUnits({ @SerialUnit(1) })
	public ArrayList<AdPictureEntityFull> pictures;

	@Override
	public boolean isFromProtocal() {
		return true;
	}
}
