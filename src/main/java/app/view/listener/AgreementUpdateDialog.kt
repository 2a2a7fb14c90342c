/*
 * Confirm dialog that asks the user to accept an updated privacy policy or user agreement. onInit
 * reads the newest versions from the fragment arguments, and setupViews writes a message with two
 * tappable document links. On confirm, each positive version is saved in the file_appinfo
 * preferences file and an action is tracked before the base class notifies the listener.
 * Cancelling ends the process.
 */
package app.view.listener

import android.text.Html
import android.view.View
import app.common.util.AppHelper.trackUserAction
import app.privacy.PrivacyHelper.buildUserActionParams
import com.blankj.utilcode.util.SPUtils
import wind.deposit.R

class AgreementUpdateDialog : BaseConfirmDialog() {

  private var privacyVersion = 0f
  private var agreementVersion = 0f

  override fun onInit() {
    if (arguments == null) {
      dismiss()
      return
    }

    val newestPrivacyVersion = arguments!!.getFloat("newestPrivacyVersion", 0F)
    val newestUserAgreementVersion =
        arguments!!.getFloat("newestUserAgreementVersion", 0F)
    // A missing key reads as 0, so when both versions are 0 the dialog dismisses itself; the
    // fields are still assigned after that.
    if (newestPrivacyVersion == 0F && newestUserAgreementVersion == 0F) {
      dismiss()
    }
    privacyVersion = newestPrivacyVersion
    agreementVersion = newestUserAgreementVersion
  }

  override fun setupViews() {
    super.setupViews()

    getMessageView().apply {
      text = Html.fromHtml("为了给您提供更安全优质的服务，并清楚我们如何处理和保护您的个人信息，我们对用户协议及隐私协议条款进行了更新。<br></br>")
      append("请您在审慎阅读").also {
        val policyStr = StringBuilder().apply {
          append('《')
          append(getString(R.string.privacy_dialog_policy))
          append('》')
        }.toString()
        val agreementStr = StringBuilder().apply {
          append('《')
          append(getString(R.string.privacy_dialog_agreement))
          append('》')
        }.toString()
        // The agreement link, opened through PrivacyLinkClickListener, comes before the policy
        // link, opened through PolicyLinkClickListener; both are appended to the same message
        // TextView.
        appendClickableLink(agreementStr, this, PrivacyLinkClickListener(this))
        append("和")
        appendClickableLink(policyStr, this, PolicyLinkClickListener(this))
      }
      append("所有内容后点击“同意”，开始使用我们的产品及服务。")
    }
  }

  // 点击取消直接退出应用
  override fun onCancelClicked(): Boolean {
    System.exit(0)
    return listener?.onCancel() ?: true
  }

  // 点击确认更新对应版本号
  override fun onConfirmClicked(): Boolean {
    // Only a positive version is stored. For example, a privacy version of 2.1 with an agreement
    // version of 0 writes confirmed_privacy only.
    if (privacyVersion > 0f) {
      SPUtils.getInstance("file_appinfo")
          .put("confirmed_privacy", privacyVersion)
    }
    if (agreementVersion > 0f) {
      SPUtils.getInstance("file_appinfo")
          .put("confirmed_user_agreement", agreementVersion)
    }
    trackUserAction(
      "922400040032", *(buildUserActionParams())
    )
    return super.onConfirmClicked()
  }

  /**
   * This separate cache replaces the base lookup for this dialog. It is cleared in onDestroyView
   * and in clearViews, and the base onDestroyView also calls clearViews.
   */
  private val cachedViews2: MutableMap<Int, View> = mutableMapOf()
  override fun findCachedView(id: Int): View? {
    return cachedViews2[id] ?: (view?.findViewById<View>(id))?.also {
      cachedViews2[id] = it
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    cachedViews2.clear()
  }

  override fun clearViews() {
    cachedViews2.clear()
  }

  override fun getTitle() = "协议条款变更通知"
}
