/*
 * Reply to a verify-code check, holding two tickets in units 0 and 1 and the code and message in
 * units 2 and 3. It does not extend BaseResponse, so its slot layout differs from that class.
 */
package com.selmetix.sky.loginhelper.data;

import base.data.IData;
import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SkySerialList;

//  检测验证码结果返回包
public class CheckVerifyCodeResponse implements SkySerialList, IData {

    @SerialUnits(@SerialUnit(0))
    public String pwdTicket;

    @SerialUnits(@SerialUnit(1))
    public String skyTicket;

    @SerialUnits(@SerialUnit(2))
    public int code;

    @SerialUnits(@SerialUnit(3))
    public String message;

    @Override
    public boolean isFromProtocal() {
        return true;
    }
}
