/*
 * Response body for the push-channel request: a control-switch int and an error message, read in
 * the order set by each field's SerialUnit index.
 */
package wind.push.net;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SelfDefineStruct;
import net.renvatec.interf.SkySerialList;

/**
 * 获取推送通道 -下行
 */
public class PushChannelResp implements SkySerialList, SelfDefineStruct {
	@SerialUnits(@SerialUnit(0))
	public int pushSwitch;// 控制开关
	@SerialUnits(@SerialUnit(1))
	public String errorMsg;// 错误信息

	@Override
	public boolean isFromProtocal() {
		return true;
	}
}
