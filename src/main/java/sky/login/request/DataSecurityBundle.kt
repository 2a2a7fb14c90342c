/*
 * Typed request bundle carrying a DataSecurityResponse; DataSecurityTask configures and posts it.
 */
package sky.login.request

import com.selmetix.sky.account.data.DataSecurityResponse
import com.selmetix.sky.protocol.processor.RequestBundle

class DataSecurityBundle : RequestBundle<DataSecurityResponse>()
