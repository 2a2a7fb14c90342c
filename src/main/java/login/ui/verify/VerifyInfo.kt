/*
 * Mutable holder for the verify page URL and the region flag sent to it.
 */
package login.ui.verify

class VerifyInfo {

    var url: String = ""
    var region: String = ""

}
