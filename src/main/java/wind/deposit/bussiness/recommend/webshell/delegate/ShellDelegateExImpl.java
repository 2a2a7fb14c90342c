/*
 * Declares the five web shell operations that match the operate values in ShellDelegateExCode;
 * three take a fastjson JSONObject plus a callback name, login takes raw request text and getInfo
 * replies through a JSCallBack.
 */
package wind.deposit.bussiness.recommend.webshell.delegate;

import com.alibaba.fastjson.JSONObject;

import wind.deposit.bussiness.assets.assets.model.RightCorner;
import wind.deposit.bussiness.recommend.webshell.model.JSCallBack;

public interface ShellDelegateExImpl {

    /**
     * 登录
     */
    void login(String requestData);

    /**
     * 返回APP用户信息
     */
    void getInfo(JSCallBack jsCallBack);

    /**
     * 带到开户流程
     */
    void openAccount(JSONObject operateJSONObject, String callback);

    /**
     * 分享/按钮配置
     */
     void shareConfig(RightCorner rightCorner, JSONObject requestDataJSONObject, String callback);

    /**
     * 分享
     */
     void share(JSONObject data, String callback);
}
