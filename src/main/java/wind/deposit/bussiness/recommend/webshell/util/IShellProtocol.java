/*
 * JSON key names and code values shared by the shell message parser and its handlers. The KEY_
 * strings name the fields that ShellData reads. The int constants are values for the type field,
 * and the OPERATE_VALUE_ strings are values carried under operate. Type 0, which ShellData keeps
 * when no type key arrives, is SHELL_TO_SELFDEFINED. All int codes here are distinct, so a new
 * code must avoid every value already used, including 999999 and 1001.
 */
package wind.deposit.bussiness.recommend.webshell.util;

public interface IShellProtocol {
    /**
     * 头部标识
     */
    public static final String KEY_TYPE = "type";
    /**
     * These keys and KEY_TYPE are read for every message, before ShellData decides whether the
     * item is a plain navigation link.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_LINK = "link";
    public static final String KEY_INDEX = "index";
    public static final String KEY_FUNCTION_POINT = "functionPoint";
    public static final String KEY_FUNCTION_POINT_PARAMETER = "functionPointParameter";
    public static final String KEY_TRIGGER_JS_NAME = "triggerJsName";
    public static final String KEY_TRIGGER_JS_PARAMS = "triggerJsParams";
    public static final String KEY_EXTRAINFO = "ExtraInfo";

    /**
     * From here on, the keys are read only when the message is not a nonzero-type item with a
     * link.
     */
    public static final String KEY_DATA = "data";
    public static final String KEY_CALLBACK = "callback";
    /**
     * Only takes effect together with callback; the two values become a JSCallBack.
     */
    public static final String KEY_KEYS ="keys";
    public static final String KEY_MESSAGE_ID = "MessageId";

    /**
     * Any message carrying this key gets type SHELL_EXTEND_PROTOCOL, which keeps interaction
     * requests apart from the numeric jump codes.
     */
    public static final String KEY_OPERATE = "operate";
    public static final java.lang.String NEWS_OPEN_STYLE = "getNewsOpenStyle";
    public static final java.lang.String VIEW_DID_SHOW = "viewDidShow";

    /**
     * 此类也为自定义协议类，用于区分其他A2类定义
     */
    public static final int SHELL_EXTEND_PROTOCOL = 999999;
    /**
     * 默认跳转协议定义
     */
    public static final int SHELL_TO_SELFDEFINED = 0;
    /**
     * 页面跳转，非二级标
     */
    public static final int SHELL_TO_MONEYMASTER = 208;   //应用中心
    /**
     * Lies among the low codes (1 to 98) used beside the 2xx page codes; 48 and 49 are already
     * taken right below it.
     */
    public static final int SHELL_TO_LIST = 50; //理财（前端的二级tab控制）

    /**
     * F5本页面刷新协议
     */
    public static final int JUMP_TO_F5 = 1;
    /**
     * 页面打开半屏H5等内容并展示，或通过启动浏览器调用
     */
    public static final int JUMP_TO_WEB = 5;
    /**
     * Codes 5 to 9 form one consecutive run, so extending it means taking 10 or above, and 31 is
     * already in use.
     */
    public static final int JUMP_TO_WEB_WITH_SESSION = 6;
    public static final int JUMP_TO_WEB_WITH_APP_VERSION = 7;
    public static final int JUMP_TO_WEB_WITH_SESSION_AND_APP_VERSION = 8;
    public static final int SHELL_TO_RECOMMANDDETAIL = 9;//查看详情

    /**
     * 界面跳转
     */
    public static final int JUMP_MESSAGE_CONTENT = 228;
    public static final int JUMP_MESSAGE_LIST = 227;
    public static final int JUMP_FUND_SPE_SUBJECT = 230;
    public static final int JUMP_THEME_FUND = 231;
    public static final int JUMP_COUPON_DETAIL = 225;

    public static final int POP_COUPON_SHARE = 226;

    public static final int POP_COUPON_LIST = 224;
    /**
     * Codes 224 to 231 form the message, coupon and trade group, and every value in that range is
     * taken.
     */
    public static final int JUMP_TRADE_ORDER_DETAIL = 229;//交易订单详情

    /**
     * 发现基金等跳转
     */
    public static final java.lang.String OPERATE_VALUE_OPEN_GET_INFO = "getinfo";
    /**
     * Lowercase strings meant for the operate field, not for type, so they never clash with the
     * int codes.
     */
    public static final java.lang.String OPERATE_VALUE_OPEN_ACCOUNT = "openaccount";
    public static final java.lang.String OPERATE_VALUE_LOGIN = "login";
    public static final java.lang.String OPERATE_VALUE_SHARE = "share";
    public static final java.lang.String OPERATE_VALUE_SHARE_CONFIG = "shareconfig";
    public static final java.lang.String OPERATE_VALUE_SKIP = "skip";

    /**
     * Codes 63 to 66 are consecutive, and 48, 49 and 192 sit outside that run.
     */
    public static final int JUMP_TO_OPEN_ACCOUNT = 63;
    public static final int JUMP_TO_BUY = 64;
    public static final int JUMP_TO_SALE = 65;
    public static final int JUMP_TO_DT = 66;
    public static final int JUMP_TO_LOGIN = 48; //"登录"
    public static final int SHELL_TO_OTHERAPP = 192;    //直接拉起其他应用

    public static final int JUMP_TO_SEARCH = 49;//基金搜索

    public static final java.lang.String KEY_COUPON_INFO = "info";//卷
    public static final int JUMP_TO_FUND_RANKINGS = 181;//基金排行

    public static final java.lang.String KEY_CONFIG = "config";
    /**
     * 山寨页面，全部产品，跳转页面标识
     */
    public static final int SHELL_TO_ALLPRODUCTS = 180;

    /**
     * 发发发现赚钱icon跳转
     */
    public static final int SHELL_TO_FIND_EARN = 31;

    //首页发邮件专用
    public static final int SHELL_TO_SENDEMAIL = 115;

    /**
     * 跳转首页推荐
     */
    public static final int HOME_LINK_TYPE_SETTING_VIEW_RECOMMEND = 85;
    public static final int HOME_LINK_TYPE_SETTING_VIEW_CONTROLLER = 84;
    public static final int HOME_LINK_TYPE_MESSAGE_CONTENT_VIEW_CONTROLLER = 98;

    public static final int SHELL_F5_SHARE = 209;

    public static final int SHELL_FUNCTION_POINT = 210;

    /**
     * The only code above 999 other than 999999.
     */
    public static final int SHELL_WRITE_LOG = 1001;

    /**
     * 风险测评相关
     */
    public static final int SHELL_RISK_EVALUATE_FINISHED = 211;
    /**
     * Risk codes 211 to 215 follow 208 to 210 with no gap.
     */
    public static final int SHELL_RISK_EVALUATE_DO_AGAIN = 212;
    public static final int SHELL_RISK_EVALUATE_NOTIFY = 213;
    public static final int SHELL_RISK_EVALUATE_CONTINUE_BUY = 214;
    public static final int SHELL_RISK_EVALUATE_SHOW_QUESTION = 215;

    /**
     * 资产相关
     * */
    public static final int SHELL_ASSETS_OPERATE = 216;
    /**
     * Asset codes 216 to 220 continue straight after the risk codes, so 221 to 223 are the only
     * free values between 208 and 231.
     */
    public static final int SHELL_ASSETS_INCOME_DETAIL = 217;
    public static final int SHELL_ASSETS_INCOME_HISTORY = 218;
    public static final int SHELL_ASSETS_FIND_TRADE_PWD = 219;
    public static final int SHELL_ASSETS_CANCEL_FINISHED = 220;
}
