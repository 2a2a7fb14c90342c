/*
 * Response body for push registration, holding one int user id at serial index 0.
 */
package wind.push.net;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SelfDefineStruct;
import net.renvatec.interf.SkySerialList;

/**
 * 推送注册 -下行
 */
public class PushRegisterResp implements SkySerialList, SelfDefineStruct {
	@SerialUnits(@SerialUnit(0))
	public int IMUserId;

	@Override
	public boolean isFromProtocal() {
		return true;
	}
}
