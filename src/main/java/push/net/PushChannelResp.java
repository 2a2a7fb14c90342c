/*
 * Response with two serialized slots, the integer push switch at index 0 and an error message at
 * index 1, which start as 0 and null.
 */
package push.net;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SelfDefineStruct;
import net.renvatec.interf.SkySerialList;

/**
 * 获取推送软件类型
 *
 */

public class PushChannelResp implements SkySerialList, SelfDefineStruct {

	@Override
	public boolean isFromProtocal() {
		return true;
	}

	/** 推送开关 */
	@SerialUnits({
		@SerialUnit(0)
	})
	public int pushSwitch;

	@SerialUnits({
			@SerialUnit(1)
	})
	public String errorMsg;

}
