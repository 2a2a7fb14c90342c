/*
 * Merges a fetched server agreement list into the local list and forwards whether anything
 * changed. The same pair is also kept in AgreementRepository.pendingResult.
 */
package login.agreement

import app.common.ValueConsumer
import app.util2.logTagged
import app.login.ui.observe.ValueCallback2
import com.selmetix.login.agreement.PrivacyResponse

internal class PrivacyVersionCallback(
    private val callback: ValueConsumer<Pair<Boolean, List<AgreementMeta>>>
) : ValueCallback2<PrivacyResponse> {
    override fun onValue(data: PrivacyResponse) {
        // Any return code other than 1 is logged and dropped, and the consumer is not called.
        if (data.retCode.toInt() != 1) {
            val errorMsg = "已经获取远程版本 error code=${data.retCode} msg=${data.retMsg}"
            logTagged("隐私协议", errorMsg)
            return
        }
        val successMsg = "已经获取远程版本 retData=${data.retData}"
        logTagged("隐私协议", successMsg)
        val localList = AgreementRepository.localAgreements()
        var hasUpdate = false
        val serverList = data.getAgreementMeta()
        for (serverMeta in serverList) {
            val localMeta = localList.firstOrNull { it.id == serverMeta.id }
            if (localMeta != null) {
                // A compareVersion result of -1 is taken to mean the local entry is older, so it
                // takes the server's URL and version.
                if (AgreementRepository.compareVersion(localMeta, serverMeta) == -1) {
                    localMeta.updateUrlAndVersion(serverMeta.url, serverMeta.version)
                    hasUpdate = true
                }
            } else {
                // A server id with no local match is appended and counts as an update.
                hasUpdate = true
                localList.add(serverMeta)
            }
        }
        val pair = Pair(hasUpdate, localList)
        AgreementRepository.pendingResult = pair
        callback.accept(pair)
    }

    /**
     * Request failures are only logged, and no consumer call follows.
     */
    override fun onError(code: Int) {
        val errorMsg = "获取版本失败，code=$code"
        logTagged("隐私协议", errorMsg)
    }
}
