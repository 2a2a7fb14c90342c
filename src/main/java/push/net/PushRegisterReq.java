/*
 * Registration request whose thirteen public fields carry SerialUnit indexes 0 through 12, one
 * each, in declaration order. With no constructor declared, every field starts at null or 0 except
 * Platform, and isFromProtocal always returns true.
 */
package push.net;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SelfDefineStruct;
import net.renvatec.interf.SkySerialList;

/**
 * 注册请求
 *
 */
public class PushRegisterReq implements SkySerialList, SelfDefineStruct {

	/** IMEI */
	@SerialUnits({
		@SerialUnit(0)
	})
	public String iMEI;

	/** APPID */
	@SerialUnits({
		@SerialUnit(1)
	})
	public short appId;

	/** 版本 */
	@SerialUnits({
		@SerialUnit(2)
	})
	public short edition;

	/** 用户ID */
	@SerialUnits({
		@SerialUnit(3)
	})
	public int crmUserId;

	/** 推送应用版本号 */
	@SerialUnits({
		@SerialUnit(4)
	})
	public String version;

	/** 平台 */
	@SerialUnits({
			// Platform starts at 2 and keeps that value unless a caller assigns another;
			// PushChannelReq instead picks 2, 5 or 6 from the device.
			@SerialUnit(5)
	})
	public short Platform = 2;

	/** OS版本 */
	@SerialUnits({
		@SerialUnit(6)
	})
	public String oSVersion;

	/** 用户名 */
	@SerialUnits({
		@SerialUnit(7)
	})
	public String loginName;

	/** 开关状态 */
	@SerialUnits({
		@SerialUnit(8)
	})
	public int switch2;

	/** 设备token */
	@SerialUnits({
		@SerialUnit(9)
	})
	public String deviceToken;

	/**
	 * 登陆上线时传给推送服务器的值
	 */
	@SerialUnits({
		@SerialUnit(10)
	})
	public String field;

	/** 私有云，私有用户id */
	@SerialUnits({
		@SerialUnit(11)
	})
	public String bDUserId;

	/** 私有云，私有通道id */
	@SerialUnits({
		@SerialUnit(12)
	})
	public String bDChannelId;

	@Override
	public boolean isFromProtocal() {
		return true;

	}

}
