/*
 * Names the commands exchanged between the H5 page and native code, one string per native action:
 * avatar upload, fingerprint availability, status, binding and invalidation, saving and reading
 * native state, permission checks, trade type queries, WeChat binding, and setting, invalidating
 * or changing the trade password.
 */
package wind.deposit.bussiness.dradebex.constant

/**
 * H5交互指令定义.
 */
class ReactCommand {

    /**
     * As const vals in a companion object these are compile-time constants, which Java callers see
     * as static fields of ReactCommand.
     */
    companion object {

        /**
         * 上传头像.
         */
        const val UPLOAD_AVATAR = "uploadAvatar"

        /**
         * 查询交易时指纹状态 .
         */
        const val QUERY_FP_STATUS = "queryFpStatus"

        /**
         * 查询手机指纹是否可用.
         */
        const val QUERY_FP_EXIST = "queryFpExist"

        /**
         * 绑定交易时指纹.
         */
        const val ENABLE_FP_FOR_TRADE = "enableFpForTrade"

        /**
         * 保存原生状态.
         */
        const val SAVE_STATE = "saveState"

        /**
         * 读取原生状态.
         */
        const val GET_SAVED_STATE = "getSavedState"

        /**
         * 检测权限.
         */
        const val CHECK_PERMISSION = "checkPermission"

        /**
         * 查询交易类型.
         */
        const val QUERY_TRADE_TYPE = "queryTradeType"

        /**
         * 交易密码失效.
         */
        const val TRADE_PWD_INVALIDATE = "tradePwdInvalidate"

        /**
         * 指纹失效.
         */
        const val TRADE_FP_INVALIDATE = "tradFpInvalidate"

        /**
         * 绑定微信事件.
         */
        const val BIND_WX = "bindWx"

        /**
         * 设置交易密码.
         */
        const val SETUP_TRADE_PWD = "setupTradePwd"

        /**
         * 验证之前的交易密码，并设置新的密码.
         */
        const val INPUT_TRADE_PWD_FOR_UPDATE = "input_trade_pwd_for_update"
    }
}
