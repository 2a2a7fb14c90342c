/*
 * Plain holder for one-key login settings; all three fields start empty, and toString leaves out
 * reserved.
 */
package login.ui.config

/**
 * 一键登录的配置
 */
class OneKeyLoginConfig {

    @JvmField
    var appId = ""

    @JvmField
    var aesKey = ""

    @JvmField
    var reserved = ""

    override fun toString(): String {
        return "@OneKeyLoginConfig:appId=$appId, aesKey=$aesKey"
    }
}
