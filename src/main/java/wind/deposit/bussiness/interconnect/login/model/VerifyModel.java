/*
 * Reply model for a verification-code request that holds only a short return code, bound to serial
 * unit 0, with isFromProtocal always true.
 */
package wind.deposit.bussiness.interconnect.login.model;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SkySerialList;

/**
 * 获取验证码响应消息
 */
public class VerifyModel implements SkySerialList {

    /**
     * 返回码
    */
    @SerialUnits({
        @SerialUnit(value = 0)
    })

    public short retCode;

    @Override
    public boolean isFromProtocal() {
        return true;
    }
}
