/*
 * Defines string constants that callers pass to SharedPreferences as keys, plus one preferences
 * file name; the class has no state and no methods. SHARED_FILE_APPINFO names a file rather than a
 * key, so it belongs in getSharedPreferences, while the others are entry keys. Stored data is
 * found by these exact strings, so changing a value leaves entries written under the old string
 * unreachable.
 */
package wind.deposit.db;

/**
 * 偏好设置key
 */
public class SharedPreferenceHelp {
    /**
     * 是否显示浮层视频窗口的key
     */
    public static final String SHOWFLOATPLAYER_KEY = "SHOWFLOATPLAYER_KEY";
    public static final String ASSET_SECURITY = "asset_security";
    /**
     * 存在SharedPreference 的 tab 名字
     */
    public static final String SAVETOPTAB_VALUE = "savetoptab_value";
    /**
     * 存在SharedPreference 的  态选择页面 tabId
     */
    public static final String SAVEBOTTOMTAB_VALUE = "savebottomtab_value";
    public static final String SAVESTATE_VALUE = "saveState_value";

    /**
     * 第一次进入APP的key
     */
    public static final String FIRST_INSTALL_KEY = "FIRST_INSTALL_KEY";

    /**
     * 行情tab的key
     */
    public static final String MARKET_TAB_KEY = "MARKET_TAB_KEY";

    // 证券应用配置
    /**
     * 实时和收益程序推出或退到后台的次数，退出时immersionExitSum
     */
    public static final String SHARED_KEY_TIMES = "times";
    /**
     * 实时和收益程序退出或退到后台的时间, 退出时immersionExitStartTime
     */
    public static final String SHARED_KEY_STARTTIME = "startTime";
    /**
     * 实时和收益版本号
     */
    public static final String SHARED_KEY_VERSION = "version";

    /**
     * 底部tab 的Booble key
     **/
    public static final String BBS_KEY_VISIBLE = "bbs_tab_visible";
    /**
     * Kept as a key separate from BBS_KEY_VISIBLE, so the two bottom tab flags are stored and read
     * independently.
     */
    public static final String FIND_KEY_VISIBLE = "find_tab_visible";

    /**
     * 证券SharedPreferences文件名
     */
    public static final String SHARED_FILE_APPINFO = "file_appinfo";

    /**
     * 交易解锁超时时间
     */
    public static final String TRADE_UN_LOCK_TIMESTAMP = "gesture_unlock_over_times";

    /**
     * 是否打开手势
     */
    public static final String GESTURE_PWD_OPEN = "gesture_open";

    /**
     * 开屏广告相关
     */
    public static final String APP_OPEN_AD = "app_open_ad";
    /**
     * 优惠券相关(最新活动开始时间)
     */
    public static final String COUPON_LATEST_START_TIME = "coupon_latest_start_time";
    public static final String COUPON_SHOW = "coupon_show";// 优惠券是否展示
    /**
     * 手势锁相关
     */
    public static final String GESTURE_LOCK = "pwd_gesture_lock";
    /**
     * Holds the same string as TRADE_UN_LOCK_TIMESTAMP, so reading or writing through either
     * constant touches one shared entry in whichever preferences file it is used with.
     */
    public static final String GESTURE_UN_LOCK_TIMES_OVER = "gesture_unlock_over_times";
    /**
     * 连续输错次数到了极限的时间
     */
    public static final String LOGIN_ERROR_TIMESTAMP = "login_error_over_times";
    /**
     * 已确认的用户协议版本
     */
    public static final String CONFIRMED_USER_AGREEMENT_VERSION = "confirmed_user_agreement";
    /**
     * 已确认的隐私政策版本
     */
    public static final String CONFIRMED_PRIVACY_VERSION = "confirmed_privacy";
    /**
     * 协同深思 是否第一次点击过吗
     */
    public static final String DEEP_THINK_KEY = "DEEP_THINK_KEY";
    /**
     * 是否已经同意股票反馈隐私协议
     */
    public static final String HAS_AGREED_FEEDBACK_PRIVACY = "agreed_feedback_privacy";
}
