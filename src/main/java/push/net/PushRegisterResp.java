/*
 * Registration response with one serialized integer at index 0, which stays 0 until assigned.
 */
package push.net;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SelfDefineStruct;
import net.renvatec.interf.SkySerialList;

/**
 * 注册响应
 *
 */
public class PushRegisterResp implements SkySerialList, SelfDefineStruct {

	/** 即时通讯id */
	@SerialUnits({
		@SerialUnit(0)
	})

	public int IMUserId;

	@Override
	public boolean isFromProtocal() {
		return true;
	}

}
