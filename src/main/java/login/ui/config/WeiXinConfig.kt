/*
 * Holds no fields; toString reports empty appid and appSecret values.
 */
package login.ui.config

class WeiXinConfig {


    override fun toString(): String {
        return "@WeiXinConfig: appid=, appSecret="
    }
}
