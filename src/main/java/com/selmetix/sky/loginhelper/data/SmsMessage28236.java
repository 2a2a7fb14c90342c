package com.selmetix.sky.loginhelper.data;

import com.alibaba.fastjson.JSONObject;
import base.data.IData;
import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SelfDefineStruct;
import net.renvatec.interf.SkySerialList;

public class SmsMessage28236 implements IData, SkySerialList, SelfDefineStruct {

    /**
     * Unless overwritten, these defaults are sent: verifyCodeType "00", sendType 1, terminalType
     * "--", and templateParams "{}", an empty JSON object.
     */
    @SerialUnits(@SerialUnit(0))
    public String verifyCodeType = "00";

    /**
     * 验证码长度
     */
    @SerialUnits(@SerialUnit(1))
    public int verifyCodeLength ;



    @SerialUnits(@SerialUnit(2))
    public int sendType = 1 ;

    @SerialUnits(@SerialUnit(3))
    public String sendTo ;


    @SerialUnits(@SerialUnit(4))
    public String terminalType = "--" ;


    @SerialUnits(@SerialUnit(5))
    public String templateCode ;

    @SerialUnits(@SerialUnit(6))
    public String templateParams  = "{}";

    @SerialUnits(@SerialUnit(7))
    public String captchaParams;

    /**
     * {"userid": "{user_id}", "ticket": "{ticket}"}
     */
    @SerialUnits(@SerialUnit(8))
    public String extraInfo ;

    /**
     * Replaces any earlier extraInfo instead of merging with it. fastjson's default output drops a
     * key whose value is null.
     */
    public void setExtraTicket(String userId, String ticket) {
        JSONObject tmp = new JSONObject();
        tmp.put("ticket", ticket);
        tmp.put("userid", userId);
        extraInfo = tmp.toJSONString();
    }

    /**
     * Example: userId "42" gives {"userid":"42"}, with no ticket key.
     */
    public void setExtraUserId(String userId) {
        JSONObject tmp = new JSONObject();
        tmp.put("userid", userId);
        extraInfo = tmp.toJSONString();
    }


}
