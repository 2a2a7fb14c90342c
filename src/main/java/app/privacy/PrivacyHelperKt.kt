/*
 * Compares the user agreement and privacy policy versions the user has confirmed, kept in the
 * file_appinfo preferences, with those in a remote config.json. checkPrivacyUpdate fetches the
 * config, and parseResponse turns it into a two-item list. onSuccess then either stores the remote
 * versions silently on first run or shows an AgreementUpdateDialog with the newer versions.
 * buildUserActionParams packs the confirmed versions and the user's state for user-action
 * tracking.
 */
package app.privacy

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.httplog.HttpCallback
import app.common.util.AppHelper
import wind.logging.LogHelper2
import app.session2.SessionManager
import app.site.SiteConfig
import h.m.s.util.CommonUtil2
import app.view.listener.AgreementUpdateDialog
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.SPUtils
import com.selmetix.eagle.useraction.SkyUserAction
import com.selmetix.log.log1.LogHelper
import okhttp3.Call
import okhttp3.Response
import wind.deposit.bussiness.assets.bo.util.JsonUtils
import wind.deposit.home.model.AgreementVersionEntity

object PrivacyHelper {

    @JvmStatic
    fun buildUserActionParams() : Array<SkyUserAction.ParamItem> {
        // Joins both versions with a space, e.g. "1.0 2.0"; a version that was never stored reads
        // as -1.0.
        val version = SPUtils.getInstance("file_appinfo").getFloat("confirmed_user_agreement", -1F).toString() +
                " ${SPUtils.getInstance("file_appinfo").getFloat("confirmed_privacy", -1F)}"
        val timeStamp = System.currentTimeMillis()
        val userInfo = SessionManager.getInstance().userInfo
        val userId = userInfo?.UserID ?: ""
        // isOpen is a Byte; the value is 0 when there is no user info or account.
        val state: Byte = userInfo?.userAccount?.isOpen ?: 0
        LogHelper.i("PrivacyUserAction", "Params is userId = $userId, versions = $version, timeStamp = $timeStamp, state = $state")
        return arrayOf(SkyUserAction.ParamItem("UserID", userId.toString()) ,
            SkyUserAction.ParamItem("versions", version), SkyUserAction.ParamItem("time",
                timeStamp.toString()), SkyUserAction.ParamItem("state", state.toString()))
    }

    @JvmStatic
    fun checkPrivacyUpdate(activity: FragmentActivity) {
        val url = SiteConfig.buildCurrentUrl(true) + "/windmoney/finance/config.json"
        LogHelper.i("PrivacyHelper","queryPrivacyVersionUpdate url:${url}")
        CommonUtil2.getAsync(url, null, null, object : HttpCallback<Any?>() {
            override fun onFailure(call: Call?, ex: Exception?) {
                LogHelper.i("PrivacyHelper", "queryPrivacyVersionUpdate onFailure")
                LogHelper2.log("Request privacy update failed, caused ${ex?.stackTraceToString()}")
            }

            override fun parseResponse(call: Call?, response: Response?): Any? {
                // A failed or unsuccessful response, or an empty body, returns an empty list,
                // which onSuccess skips.
                val agreements: ArrayList<AgreementVersionEntity> = arrayListOf()
                if (response != null && response.isSuccessful) {
                    val result = (response.body()?.string() ?: "")
                    LogHelper.i("PrivacyHelper", "queryPrivacyVersionUpdate result:${result}")
                    if (result.isNotEmpty()) {
                        val remoteConfig: JSONObject = JsonUtils.parseObject(result)
                        val userAgreementInfo = remoteConfig.getObject("fund_user_agreement", AgreementVersionEntity::class.java)
                        val userAgreement = userAgreementInfo ?: AgreementVersionEntity()
                        val privacyInfo = remoteConfig.getObject("fund_privacy_policy", AgreementVersionEntity::class.java)
                        val privacyAgreement = privacyInfo ?: AgreementVersionEntity()
                        // The order is fixed: index 0 is the user agreement and index 1 is the
                        // privacy policy, as onSuccess reads them. A missing key becomes a default
                        // entity.
                        agreements.addAll(arrayListOf(userAgreement, privacyAgreement))
                    }
                }
                return agreements
            }

            override fun onSuccess(response: Any?) {
                // The cast relies on parseResponse returning a list of AgreementVersionEntity.
                val agreements = response as List<AgreementVersionEntity>
                if (agreements.isNotEmpty()) {
                    // A missing or non-numeric version such as "1.2.3" makes toFloatOrNull return
                    // null, and the check ends with no prompt.
                    val userAgreementVersion = agreements.getOrNull(0)?.version?.toFloatOrNull() ?: return
                    val privacyVersion = agreements.getOrNull(1)?.version?.toFloatOrNull() ?: return

                    // Versions the user has already confirmed
                    val isPrivacyConfirmed = SPUtils.getInstance("file_appinfo").getFloat("confirmed_privacy")
                    val isAgreementConfirmed = SPUtils.getInstance("file_appinfo").getFloat("confirmed_user_agreement")
                    // When both stored values are below zero, nothing was confirmed before. The
                    // current remote versions are recorded as confirmed and the action is tracked,
                    // with no dialog.
                    if (isPrivacyConfirmed < 0 && isAgreementConfirmed < 0) {
                        SPUtils.getInstance("file_appinfo").put("confirmed_privacy", privacyVersion)
                        SPUtils.getInstance("file_appinfo").put("confirmed_user_agreement", userAgreementVersion)
                        AppHelper.trackUserAction("922400040031", *buildUserActionParams())
                    } else if (privacyVersion > isPrivacyConfirmed || userAgreementVersion > isAgreementConfirmed) {
                        if (!activity.isFinishing && !activity.isDestroyed) {
                            val updateDialog = AgreementUpdateDialog()
                            val bundle = Bundle().apply {
                                if (privacyVersion > isPrivacyConfirmed) {
                                    putFloat("newestPrivacyVersion", privacyVersion)
                                }
                                if (userAgreementVersion > isAgreementConfirmed) {
                                    putFloat("newestUserAgreementVersion", userAgreementVersion)
                                }
                            }
                            updateDialog.arguments = bundle
                            updateDialog.show(activity.supportFragmentManager, "confirmedDialog")
                        }
                    }
                }
            }

        })
    }
}
