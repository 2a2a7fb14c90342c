/*
 * Ad lookup key with two serialized fields, adId at position 0 and site at position 1; the empty
 * constructor leaves both at zero.
 */
package wind.deposit.bussiness.interconnect.model;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SkySerialList;

public class AdQuery implements SkySerialList {
	@SerialUnits({ @SerialUnit(0) })
	public int adId;
	@SerialUnits({ @SerialUnit(1) })
	public int site;

	public AdQuery() {
	}

	public AdQuery(int adId, int site) {
		super();
		this.adId = adId;
		this.site = site;
	}

	@Override
	public boolean isFromProtocal() {
		return true;
	}

}
