/*
 * Reply model for a mobile verification-code request: a short return code, its message and a data
 * string, bound to serial units 0, 1 and 2 in that order, with isFromProtocal always true.
 */
package wind.deposit.bussiness.interconnect.login.model;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SelfDefineStruct;
import net.renvatec.interf.SkySerialList;

/**
 * 获取手机验证码的实体
 */
public class MobileVerifyModel implements SkySerialList,SelfDefineStruct{


    /**
     * 返回码
    */
    @SerialUnits({
        @SerialUnit(value = 0)
    })

    public short retCode;

    /**
     * 返回码描述
    */
    @SerialUnits({
        @SerialUnit(value = 1)
    })

    public String retMsg;


    /**
     * 数据返回参数
    */
    @SerialUnits(@SerialUnit(value = 2))

    public String data;

    @Override
    public boolean isFromProtocal() {
        return true;
    }
}
