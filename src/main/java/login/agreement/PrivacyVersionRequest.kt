/*
 * Typed request bundle answered with a PrivacyResponse.
 */
package login.agreement

import com.selmetix.login.agreement.PrivacyResponse
import com.selmetix.sky.protocol.processor.RequestBundle

class PrivacyVersionRequest : RequestBundle<PrivacyResponse>()
