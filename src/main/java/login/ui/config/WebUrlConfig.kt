/*
 * Captcha page addresses, one per host, each joined from the scheme prefix and a path; the class
 * is open so it can be subclassed, and extraUrl starts empty.
 */
package login.ui.config

open class WebUrlConfig {

    val scheme = "h-t-t-p-s-:".replace("-","")

    var wxhxUrl = scheme+"//auth-a.example/mobwftweb/M/auth.html#/captcha"

    var wxwgqUrl = scheme+"//auth-b.example/mobwftweb/M/auth.html#/captcha"

    var ipUrl = scheme+"//203.0.113.40/mobwftweb/M/auth.html#/captcha"

    var testUrl = scheme+"//test.example/mobwftweb/M/auth.html#/captcha"

    /**
     * 额外的地址
     */
    var extraUrl =""
}
