/*
 * Registration request sent upstream once a vendor push token is known, carrying device, app, user
 * and token fields. Each field's SerialUnit index fixes its position in the serialized list, so
 * inserting or renumbering a field shifts every later one.
 */
package wind.push.net;

import com.alibaba.fastjson.annotation.JSONField;
import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SelfDefineStruct;
import net.renvatec.interf.SkySerialList;

/**
 * 请求推送注册 -上行
 */

public class PushRegisterReq implements SkySerialList, SelfDefineStruct {

	@SerialUnits(@SerialUnit(0))
	public String iMEI;
	@SerialUnits(@SerialUnit(1))
	public short appId;
	@SerialUnits(@SerialUnit(2))
	public short edition;//app应用版本
	@SerialUnits(@SerialUnit(3))
	public int crmUserId;//当前用户id
	@SerialUnits(@SerialUnit(4))
	public String version;
	/**
	 * Defaults to 2, the same code PushChannelReq uses when the device matches neither vendor
	 * check.
	 */
	@SerialUnits(@SerialUnit(5))
	public short Platform = 2;//终端类型
	@SerialUnits(@SerialUnit(6))
	public String oSVersion;
	@SerialUnits(@SerialUnit(7))
	public String loginName;//当前用户name
	/**
	 * JSONField gives this field the JSON key "switch", which cannot be a Java field name because
	 * it is a keyword.
	 */
	@SerialUnits(@SerialUnit(8))
	@JSONField(name = "switch")
	public int switch2;
	@SerialUnits(@SerialUnit(9))
	public String deviceToken;
	@SerialUnits(@SerialUnit(10))
	public String field;
	@SerialUnits(@SerialUnit(11))
	public String bDUserId;
	@SerialUnits(@SerialUnit(12))
	public String bDChannelId;

	public boolean isFromProtocal() {
		return true;
	}


}
