/*
 * Names the keys of web shell request objects (data, operate, keys, callback, config) and the
 * operate values for login, user info, account opening, share and share configuration; interface
 * fields are implicitly public static final.
 */
package wind.deposit.bussiness.recommend.webshell.delegate;

public interface ShellDelegateExCode {
    String KEY_DATA = "data";
    String KEY_OPERATE = "operate";
    String KEY_KEYS = "keys";
    String KEY_CALLBACK = "callback";
    String KEY_CONFIG = "config";


    /**
     * 登录
     */
    String OPERATE_VALUE_LOGIN = "login";
    /**
     * 返回APP用户信息
     */
    String OPERATE_VALUE_OPEN_GET_INFO = "getinfo";
    /**
     * 带到开户流程
     */
    String OPERATE_VALUE_OPEN_ACCOUNT = "openaccount";

    /**
     * 分享
     */
    String OPERATE_VALUE_SHARE = "share";

    /**
     * 分享/按钮配置
     */
    String OPERATE_VALUE_SHARE_CONFIG = "shareconfig";
}
