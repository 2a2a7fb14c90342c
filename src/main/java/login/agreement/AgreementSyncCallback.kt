/*
 * Consumes the result of a remote version check. When newer versions exist, it saves them and then
 * either updates the in-memory agreements or marks the stored agreement as changed.
 */
package login.agreement

import android.preference.PreferenceManager
import app.common.ValueConsumer
import app.login.agreement.LoginManager
import app.util2.logMessage

internal object AgreementSyncCallback : ValueConsumer<Pair<Boolean, List<AgreementMeta>>> {
    override fun accept(pair: Pair<Boolean, List<AgreementMeta>>) {
        if (!pair.first) {
            logMessage("隐私协议：syncAgreementVersion 当前版本已为最新")
            return
        }
        AgreementRepository.saveAgreements(pair.second)
        logMessage("隐私协议：remote协议版本高，存入本地")
        val context = LoginManager.context
        // For a user who never agreed, the new versions are applied in memory, so the first
        // acceptance covers them.
        if (!AgreementStore.isAgreed(context)) {
            AgreementRepository.applyRemoteAgreements(
                AgreementStore.getAgreementMetas(),
                pair.second
            )
            logMessage("隐私协议：用户未同意隐私协议，则把更新内存中当前的协议，等待用户首次同意")
            return
        }
        // Seeing the dialog or agreeing earlier in this process counts as current, so only memory
        // is updated.
        if (AgreementStore.dialogShownInSession || AgreementStore.agreedInSession) {
            AgreementRepository.applyRemoteAgreements(
                AgreementStore.getAgreementMetas(),
                pair.second
            )
            logMessage("隐私协议：当前App 启动时已同意当前协议,无需重复同意")
            return
        }
        logMessage("隐私协议：remote协议版本高，设置变更状态, 需要择机弹窗更新授权")
        val prefs = PreferenceManager.getDefaultSharedPreferences(LoginManager.context)
        // Mark an agreed state as changed so the agreement is asked for again
        if (prefs.getInt(AgreementStore.getAgreeKey(), 0) == 2) {
            prefs.edit().putInt(AgreementStore.getAgreeKey(), 1).apply()
        }
    }
}
