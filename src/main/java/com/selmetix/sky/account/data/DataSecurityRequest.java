/*
 * Serialized request carrying account id, session id and a JSON string of extra parameters,
 * ordered on the wire by SerialUnit indexes 0 to 2.
 */
package com.selmetix.sky.account.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import base.data.IData;
import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SelfDefineStruct;
import net.renvatec.interf.SkySerialList;

import h.m.s.util.CommonUtil2;

public class DataSecurityRequest implements SkySerialList, SelfDefineStruct, IData {
    @SerialUnits(@SerialUnit(0))
    public long accountID;
    @SerialUnits(@SerialUnit(1))
    public String sessionID;
    @SerialUnits(@SerialUnit(2))
    public String extraParams;

    /**
     * Merges one pair into extraParams. An empty string, or a parse that returns null, starts a
     * new object. An existing key is overwritten, and the whole object is re-serialized on each
     * call.
     */
    public void appendExtra(String key, String value) {
        JSONObject object = null;
        if (TextUtils.isEmpty(extraParams)) {
            object = new JSONObject();
        } else {
            object = CommonUtil2.parseJsonObject(extraParams);
            if (object == null) object = new JSONObject();
        }
        object.put(key, value);
        extraParams = object.toJSONString();
    }

    @Override
    public boolean isFromProtocal() {
        return true;
    }
}
