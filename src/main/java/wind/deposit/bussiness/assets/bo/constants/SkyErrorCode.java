/*
 * Error codes "300" to "310", held as strings, one for each failure kind of the Sky connection
 * layer; SkyErrorUtils converts errors into these, and AssetsBoConstants.sResultCode inherits
 * them.
 */
package wind.deposit.bussiness.assets.bo.constants;

public interface SkyErrorCode {

    /**
     * 未知错误
     */
    public static final String UNKNOWN = "300";

    /**
     * 网络未连接
     */
    public static final String NET_DISCONNECTED = "301";

    /**
     * Sky断开连接
     */
    public static final String SKY_DISCONNECTED = "302";

    /**
     * 侦听者为空
     */
    public static final String INVALID_LISTENER = "303";

    /**
     * 请求超时
     */
    public static final String REQUEST_TIME_OUT = "304";

    /**
     * 请求数据错误
     */
    public static final String DATA_ERROR = "305";

    /**
     * 无数据
     */
    public static final String NO_DATA = "306";
    /**
     * 请求数据错误
     */
    public static final String REQUEST_DATA_ERROR = "307";

    /**
     * 服务出错
     */
    public static final String SERVER_ERROR = "308";

    /**
     * sky未登录
     */
    public static final String SKY_UNLOGIN = "309";

    /**
     * Sky连接中
     */
    public static final String SKY_CONNECTING="310";

}
