/*
 * Groups the codes used around asset requests: result codes, operation types, command codes,
 * channel codes and product types, each in its own nested interface so callers write names such as
 * CmdCode.GET_USER_ASSETS. Every member is an implicitly static final constant, so each value is
 * inlined at compile time into the classes that use it, and those classes must be rebuilt if a
 * value changes.
 */
package wind.deposit.bussiness.assets.bo.constants;

/**
 * Assets constants
 */
public interface AssetsBoConstants {
    /**
     * 错误码返回结果
     */
    public interface sResultCode extends SkyErrorCode{
        /**
         * sResultCode inherits every SkyErrorCode constant, so sResultCode.NET_DISCONNECTED is
         * "301". The codes declared here use their own small range.
         */
        public static final String SUCCESS = "0";
        public static final String ERROR_CHANNEL = "1";
        public static final String ERROR_THIRD_SERVER = "2";
        /**
         * Hides SkyErrorCode.UNKNOWN: sResultCode.UNKNOWN is "-1" but SkyErrorCode.UNKNOWN is
         * "300", so the value a caller gets depends on which interface it names.
         */
        public static final String UNKNOWN = "-1";
        public static final String ERROR_NEED_TOKEN = "101";
        public static final String ERROR_DATA = "102";
        public static final String ERROR_NO_DATA = "103";
        public static final String ERROR_NETWORK = "9";
    }

    /**
     * 接口操作类型
     */
    public interface OperateType{
        public static final String PURCHASE = "Purchase";
        public static final String REDEEM = "Redeem";
        public static final String ASSETS= "Assets";
    }

    /**
     * 接口CmdCode
     */
    public interface CmdCode{
        public static final String GET_USER_ASSETS = "GET_USER_ASSETS";
        public static final String GET_USER_INCOME_DETAIL = "GET_USER_INCOME_DETAIL";
        public static final String GET_APPLY_RECORDS = "GET_APPLY_RECORDS";
        public static final String R_GET_INCOME_GRAPH = "R_GET_INCOME_GRAPH";
        public static final String W_UPDATE = "W_UPDATE";
        public static final String R_GET_TODAY_INCOME_LIST = "R_GET_TODAY_INCOME_LIST";
        public static final String R_GET_TOTAL_INCOME_LIST = "R_GET_TOTAL_INCOME_LIST";
    }

    /**
     * 接口ChannelCode
     */
    public interface ChannelCode{
        public static final String DEFAULT = "0";
        public static final String FUND123 = "101";
    }


    /**
     * 产品类型
     */
    public interface ProductType{
        /**
         * Unlike the other groups these are ints, and ALL is 0, which is also the default value of
         * any unset int field.
         */
        public static final int ALL = 0;
        public static final int FUND = 1;   //基金或保险
        public static final int BANK = 2;   //银行
        public static final int BROKAGE = 3;   //券商
    }

}
