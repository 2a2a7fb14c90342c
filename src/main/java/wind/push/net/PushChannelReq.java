/*
 * Upstream body for the channel lookup. Its three int fields are serialized in the order set by
 * their SerialUnit indexes: platform at 0, App at 1, Version at 2.
 */
package wind.push.net;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SelfDefineStruct;
import net.renvatec.interf.SkySerialList;

import app.push.channel.HwPushUtil;
import app.push.channel.PushHelper;
import wind.push.PushInit;

/**
 * 获取推送通道 -上行
 */

public class PushChannelReq implements SkySerialList, SelfDefineStruct {

	@SerialUnits(@SerialUnit(0))
	public int platform;
	@SerialUnits(@SerialUnit(1))
	public int App=0;//应用配置
	@SerialUnits(@SerialUnit(2))
	public int Version=0;// 当前的版本控制


	public boolean isFromProtocal(){
		return true;
	}

	public PushChannelReq(){
		// The checks run in order, so a device passing the MIUI test is reported as Xiaomi first,
		// and any device matching neither test falls back to Baidu.
		if(PushHelper.isMiuiDevice()){//小米
			platform = PushInit.PUSH_PLATFORM_XIAOMI;
		}else if(HwPushUtil.isEmuiDevice()){//华为平台
			platform = PushInit.PUSH_PLATFORM_HUAWEI;
		}else{//默认
			platform = PushInit.PUSH_PLATFORM_BAIDU;
		}
	}

}
