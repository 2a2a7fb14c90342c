package wind.push.net;

import com.selmetix.sky.protocol.annotation.SerialUnit;
import com.selmetix.sky.protocol.annotation.SerialUnits;
import com.selmetix.sky.protocol.interf.SelfDefineStruct;
import com.selmetix.sky.protocol.interf.SkySerialList;

/**
 * 推送注册 -下行
 */
public class PushRegisterResp implements SkySerialList, SelfDefineStruct {
	/**
	 * This is the only reply field, read from SerialUnit index 0.
	 */
	@SerialUnits(@SerialUnit(0))
	public int IMUserId;

	@Override
	public boolean isFromProtocal() {
		return true;
	}
}
