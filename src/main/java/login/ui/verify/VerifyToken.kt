/*
 * Mutable pair of token and code strings, both empty until set.
 */
package login.ui.verify

class VerifyToken {

    var token: String = ""
    var code: String = ""
}
