/*
 * Mutable holder for one authorization attempt's outcome, counters, data and session id.
 */
package app.account.verify

import com.selmetix.sky.api.data.AuthData

class AuthState {
    var authorized = false
    var retryCount = 0
    var errorCount = 0
    var detail = ""
    var authData: AuthData? = null
    var sessionId: String? = null
}
