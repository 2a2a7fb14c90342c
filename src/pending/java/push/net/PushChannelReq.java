/*
 * Channel query request whose platform code is chosen from the device at construction; App and
 * Version stay 0 until assigned.
 */
package push.net;

import common.device.CommonUtil2;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SelfDefineStruct;
import net.renvatec.interf.SkySerialList;

import oem.util.OemUtil;

/**
 * 获取推送软件类型
 *
 */

public class PushChannelReq implements SkySerialList, SelfDefineStruct {

	public PushChannelReq() {
		// Checks run in order, so a device that is both special and OEM gets 6; anything else
		// falls back to 2.
		if (CommonUtil2.isSpecialDevice()){
			this.platform = 6;
		}else if (OemUtil.isOemDevice()){
			this.platform = 5;
		}else {
			this.platform = 2;
		}
	}

	@Override
	public boolean isFromProtocal() {
		return true;
	}

	/** 平台 */
	@SerialUnits({
			@SerialUnit(0)
	})
	public int platform;

	/** App */
	@SerialUnits({
		@SerialUnit(1)
	})
	public int App;

	/** Version */
	@SerialUnits({
			@SerialUnit(2)
	})
	public int Version;


}
