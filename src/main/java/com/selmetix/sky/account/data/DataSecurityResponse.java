package com.selmetix.sky.account.data;

import base.data.IData;
import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SelfDefineStruct;
import net.renvatec.interf.SkySerialList;

import org.json.JSONObject;

public class DataSecurityResponse implements SkySerialList, SelfDefineStruct, IData {
    @SerialUnits(@SerialUnit(0))
    public short retCode;
    @SerialUnits(@SerialUnit(1))
    public String retMsg;
    @SerialUnits(@SerialUnit(2))
    public String data;
    private DataSecurityDetailInfo detailInfo;

    /**
     * Parses data once and caches the result; null data gives null. Missing keys default to Region
     * 0, IsAllowed true, SceneType 1, ApplyStatus 0 and Desc "".
     */
    public DataSecurityDetailInfo getDetailInfo() {
        if (detailInfo != null) return detailInfo;
        if (data == null) return null;
        try {
            // If data is not valid JSON, detailInfo stays null, so every later call parses it
            // again.
            JSONObject jsonObject = new JSONObject(data);
            detailInfo = new DataSecurityDetailInfo();
            detailInfo.Region = jsonObject.optInt("Region", 0);
            detailInfo.IsAllowed = jsonObject.optBoolean("IsAllowed", true);
            detailInfo.SceneType = jsonObject.optInt("SceneType", 1);
            detailInfo.ApplyStatus = jsonObject.optInt("ApplyStatus", 0);
            detailInfo.Desc = jsonObject.optString("Desc", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detailInfo;
    }

    @Override
    public String toString() {
        return "recode = " + retCode + ", retMsg = " + retMsg + ", data=" + data;
    }

    public static class DataSecurityDetailInfo implements IData {
        /**
         * 地域处理（GDPR等）
         * 国家代码
         */
        public int Region;
        /**
         * 是否允许
         */
        public boolean IsAllowed;
        /**
         * 场景类型：1 APP应用场景， 2离乌监听场景
         */
        public int SceneType;
        /**
         * 已申请状态：0、未申请过，1、明确拒绝，2、已申请，3、同意授权
         */
        public int ApplyStatus;

        /**
         * 拒绝原因
         */
        public String Desc;

        /**
         * Private so that only getDetailInfo creates instances.
         */
        private DataSecurityDetailInfo() {}
    }
}
