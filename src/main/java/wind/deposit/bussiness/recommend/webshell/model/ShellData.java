/*
 * Turns a JSON string from a web page into public fields that describe either a page jump or an
 * interaction request. The constructor reads navigation keys first. It stops early when both a
 * non-zero type and a link are present. Otherwise it reads the interaction keys, and the presence
 * of operate, or of keys together with callback, switches type to SHELL_EXTEND_PROTOCOL.
 */
package wind.deposit.bussiness.recommend.webshell.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import wind.deposit.bussiness.recommend.webshell.util.IShellProtocol;

/**
 * 山寨页面跳转数据对象
 */

public class ShellData {

    public static final String SPLIT = ",";
    public int index;
    /**
     * Zero means no navigation type was given, which keeps the interaction branch reachable.
     */
    public int type = 0;
    public String title;
    public String link;
    public String functionPoint;
    public String functionPointParameter;
    public String triggerJsName;
    public String triggerJsParams;
    public String ExtraInfo;
    /**
     * Starts as an empty string, not null. It is replaced only when the key exists, and becomes
     * null if that key's value is null.
     */
    public String MessageId = "";
    public String operate;  // 互动协议使用

    public String jsonData; // 只给互动协议、分享提供
    public String jsCallBack;   //给回调接口提供
    public String config;
    public JSCallBack jsonCallBack;


    @Override
    public String toString() {
        return "ShellData{" +
                "type=" + type +
                ", operate='" + operate + '\'' +
                '}';
    }

    public ShellData(String jsonStr2Data) {
        // Null input leaves every default: type 0, index 0, MessageId empty and the other fields
        // null.
        if (jsonStr2Data == null) {
            return;
        }
        JSONObject jsonObject = JSON.parseObject(jsonStr2Data);
        if (jsonObject == null) {
            return;
        }
        if (jsonObject.containsKey(IShellProtocol.KEY_TYPE)) {
            // getIntValue gives 0 for a null value, so an explicit null type acts like a missing
            // one.
            type = jsonObject.getIntValue(IShellProtocol.KEY_TYPE);
        }
        if (jsonObject.containsKey(IShellProtocol.KEY_TITLE)) {
            title = jsonObject.getString(IShellProtocol.KEY_TITLE);
        }
        if (jsonObject.containsKey(IShellProtocol.KEY_LINK)) {
            link = jsonObject.getString(IShellProtocol.KEY_LINK);
        }
        if (jsonObject.containsKey(IShellProtocol.KEY_INDEX)) {
            index = jsonObject.getIntValue(IShellProtocol.KEY_INDEX);
        }
        if(jsonObject.containsKey(IShellProtocol.KEY_FUNCTION_POINT)){
            functionPoint = jsonObject.getString(IShellProtocol.KEY_FUNCTION_POINT);
        }
        if(jsonObject.containsKey(IShellProtocol.KEY_FUNCTION_POINT_PARAMETER)){
            functionPointParameter = jsonObject.getString(IShellProtocol.KEY_FUNCTION_POINT_PARAMETER);
        }
        if(jsonObject.containsKey(IShellProtocol.KEY_EXTRAINFO)){
            // Read as a raw object so a nested object or array is kept as its JSON text rather
            // than rejected.
            Object extraInfo = jsonObject.get(IShellProtocol.KEY_EXTRAINFO);
            ExtraInfo = extraInfo == null ? null : extraInfo.toString();
        }
        if(jsonObject.containsKey(IShellProtocol.KEY_TRIGGER_JS_NAME)){
            triggerJsName = jsonObject.getString(IShellProtocol.KEY_TRIGGER_JS_NAME);
        }
        if(jsonObject.containsKey(IShellProtocol.KEY_TRIGGER_JS_PARAMS)){
            triggerJsParams = jsonObject.getString(IShellProtocol.KEY_TRIGGER_JS_PARAMS);
        }

        // For example, {"type":2,"link":"a","operate":"b"} keeps type 2 and leaves operate null. A
        // type without a link, or a link with type 0, falls through.
        if (type != 0 && link != null) {
            return;
        }

        if (jsonObject.containsKey(IShellProtocol.KEY_OPERATE)) {
            // Overrides any type read above, so a type of 3 without a link becomes
            // SHELL_EXTEND_PROTOCOL.
            type = IShellProtocol.SHELL_EXTEND_PROTOCOL;
            operate = jsonObject.getString(IShellProtocol.KEY_OPERATE);
        }
        if (jsonObject.containsKey(IShellProtocol.KEY_DATA)) {
            jsonData = jsonObject.getString(IShellProtocol.KEY_DATA);
        }
        if (jsonObject.containsKey(IShellProtocol.KEY_CALLBACK)) {
            jsCallBack = jsonObject.getString(IShellProtocol.KEY_CALLBACK);
        }
        if (jsonObject.containsKey(IShellProtocol.KEY_CONFIG)) {
            config = jsonObject.getString(IShellProtocol.KEY_CONFIG);
        }
        if (jsonObject.containsKey(IShellProtocol.KEY_MESSAGE_ID)) {
            MessageId = jsonObject.getString(IShellProtocol.KEY_MESSAGE_ID);
        }
        // Requires both keys. The callback is also stored in jsCallBack above, and operate may
        // stay null on this route.
        if(jsonObject.containsKey(IShellProtocol.KEY_KEYS) && jsonObject.containsKey(IShellProtocol.KEY_CALLBACK)){
            type = IShellProtocol.SHELL_EXTEND_PROTOCOL;
            jsonCallBack = new JSCallBack(jsonObject.getString(IShellProtocol.KEY_KEYS), jsonObject.getString(IShellProtocol.KEY_CALLBACK));
        }
    }
}
