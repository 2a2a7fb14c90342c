/*
 * Mutable record of one verification step: mode, result code, account and contact fields, plus a
 * VerifyToken created fresh for each instance.
 */
package app.account.verify

import login.ui.verify.VerifyToken

class VerifyState {
    var isSuccess = false
    var isEmailMode = false
    var errorCode = 0
    var accountId = 0L
    var thirdCode = ""
    var responseMsg = ""
    var ticket = ""
    var phoneOrEmail = ""
    var passwordMd5 = ""
    var sessionHolder = VerifyToken()

    override fun toString(): String {
        return "@VerifyState:thirdCode=${thirdCode}, isSuccess=${isSuccess}, isEmailMode=${isEmailMode}, " +
                "errorCode=${errorCode}," +
                "responseMsg=${responseMsg}," +
                "accountId=${accountId}," +
                "ticket=${ticket}," +
                "phoneOrEmail=${phoneOrEmail}," +
                "passwordMd5=${passwordMd5}"
    }
}
