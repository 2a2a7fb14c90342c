/*
 * Confirm dialog for withdrawing consent to the agreement or the policy, chosen by revokeType.
 * setupViews adds a link only for that document. Confirming removes the stored agreement flag for
 * the current login type, sets the preference copy to 0, clears the login state and ends the
 * process.
 */
package app.view.listener

import android.preference.PreferenceManager
import android.text.Html
import android.view.View
import com.selmetix.sky.loginhelper.SkyLoginHelper
import app.support.LiteCache
import app.util2.logMessage
import app.login.server.SiteManager
import wind.deposit.R

class RevokeAgreementDialog : BaseConfirmDialog() {

  /**
   * Must be set to agreement or policy before setupViews runs; any other value, including the
   * empty default, leaves the message without a link.
   */
  @JvmField var revokeType = ""

  override fun onInit() {}

  override fun setupViews() {
    super.setupViews()
    getMessageView().apply {
      text = Html.fromHtml("根据《中华人民共和国个人信息保护法》等法律法规之规定。<br></br>")
      append("在您撤回").also {
        if (revokeType == "agreement") {
          val agreementStr = StringBuilder().apply {
            append('《')
            append(getString(R.string.privacy_dialog_agreement))
            append('》')
          }.toString()
          appendClickableLink(agreementStr, this, RevokeAgreementClickListener(this, this@RevokeAgreementDialog))
        } else if (revokeType == "policy") {
          val policyStr = StringBuilder().apply {
            append('《')
            append(getString(R.string.privacy_dialog_policy))
            append('》')
          }.toString()
          appendClickableLink(policyStr, this, RevokePolicyClickListener(this, this@RevokeAgreementDialog))
        }
      }
      append("后，我们则无法继续为您提供服务。")
    }
  }

  override fun onConfirmClicked(): Boolean {
    val context = requireContext()
    // A failure while removing the LiteCache entry is ignored, so the preference reset and the
    // logout still run.
    runCatching {
      LiteCache.remove("${SiteManager.loginType}_IS_AGREE_PROTOCOL_KEY")
    }
    PreferenceManager.getDefaultSharedPreferences(context)
        .edit().putInt("${SiteManager.loginType}_IS_AGREE_PROTOCOL_KEY", 0).apply()
    logMessage(" logout 用户登出")
    SkyLoginHelper.clearLoginState()
    // Blocks the click's thread for 500 ms before the process exits.
    Thread.sleep(500)
    System.exit(0)
    return super.onConfirmClicked()
  }

  private val cachedViews3: MutableMap<Int, View> = mutableMapOf()
  override fun findCachedView(id: Int): View? {
    return cachedViews3[id] ?: (view?.findViewById<View>(id))?.also {
      cachedViews3[id] = it
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    cachedViews3.clear()
  }

  override fun clearViews() {
    cachedViews3.clear()
  }
}
