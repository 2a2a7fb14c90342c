/*
 * Builds the personal-centre page and keeps it in step with the account held by SessionManager.
 * onActivityCreated inflates the layout, styles the title bar, draws either the logged-in or the
 * logged-out state, attaches one click listener to each row (each listener is given this fragment)
 * and registers the fragment on EventBus. Every onResume calls refreshUserInfo, which registers
 * accountSyncCallback, requests the account detail and queries the cancellation status. Results
 * that arrive from these requests are posted to the UI thread before updateAccountInfo or
 * updateCancellationDesc touch any views. The update methods look up their views through
 * requireView, so they may run only while the fragment's view exists.
 */
package wind.deposit.bussiness.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.core.BaseFragment
import app.trade.AccountManager
import app.core.business.common.data.account.listener.AccountSyncListener
import app.view.listener.BaseConfirmDialog
import app.core.business.more.AboutClickListener
import app.core.business.more.AccountDetailCallback
import app.core.business.more.AccountInfoUpdater
import app.core.business.more.AvatarClickListener
import app.core.business.more.CancellationClickListener
import app.core.business.more.CardManagerClickListener
import app.core.business.more.IdNumClickListener
import app.core.business.more.IdentifyClickListener
import app.core.business.more.InfoClickListener
import app.core.business.more.LogoutClickListener
import app.core.business.more.MobileClickListener
import app.core.business.more.NicknameClickListener
import app.core.business.more.PrivacyClickListener
import app.core.business.more.PwdManagerClickListener
import app.core.business.more.RiskEvaluateClickListener
import app.core.business.more.ShareClickListener
import app.core.business.more.SuggestClickListener
import app.core.business.more.WxBindClickListener
import app.event.avatar.AvatarClipBackEvent
import app.core.business.more.helper.AvatarCropListener
import app.core.business.more.helper.AvatarLoader
import app.core.business.more.helper.SyncCallbackAdapter
import app.core.business.more.helper.SyncState
import app.session2.SessionManager
import cmd.http.CmdHttpClient
import cmd.http.CmdRequestHandler
import cmd.model.CmdRequest
import base.BaseActivity
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import net.renvatec.model.Error
import datamodel.TextViewModel
import app.support.PreferenceStore
import app.support.ResourceHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import wind.logging.LogHelper2
import wind.deposit.bussiness.recommend.webshell.manager.WebShellManager
import wind.deposit.R
import wind.deposit.bussiness.interconnect.model.UserInfo
import wind.deposit.bussiness.recommend.activity.WebViewActivity
import wind.deposit.windtrade.tradeplatform.bo.model.AccountCancellationStatus
import wind.deposit.windtrade.tradeplatform.bo.model.BindInfo
import wind.deposit.windtrade.tradeplatform.bo.model.UserAccountInfo
import java.util.Objects

/**
 * 个人中心页
 */
class PersonalCenterFragment : BaseFragment() {

    companion object {
        private const val TAG = "AccountInfoActivity"
        /**
         * 上传身份证照片
         */
        @JvmStatic
        fun openIdPicUpload(fragment: PersonalCenterFragment) {
            //打开url
            // An empty page list is treated the same as no list, so in both cases the method
            // returns without opening anything.
            var pages = WebShellManager.getInstance(fragment.mContext).getHtmlFilesPath("finance521")
            if (pages == null || pages.isEmpty()) {
                pages = null
            }
            if (pages != null && pages.isNotEmpty()) {
                // Only the first path that contains the page name is used. If no path matches,
                // firstOrNull returns null, TextUtils.isEmpty(null) is true, and nothing is
                // opened.
                val idPicUploadUrl =
                    pages.firstOrNull { item -> item.contains("id_pic_upload.html") }

                if (!TextUtils.isEmpty(idPicUploadUrl)) {
                    // The page is opened from local storage (the plugin's unzipped folder), so its
                    // path is prefixed with the file scheme before it goes to WebViewActivity.
                    var url = "file://$idPicUploadUrl"
                    // mContext is a lateinit property that is assigned only at the end of
                    // onActivityCreated, so calling this method before then throws instead of
                    // opening the page.
                    val intent = Intent(fragment.mContext, WebViewActivity::class.java)
                    intent.putExtra("url", url)
                    fragment.startActivity(intent)
                }
            } else {
                return
            }
        }
    }

    /**
     * Each callback is created once for the fragment's lifetime. Every refreshUserInfo passes this
     * same accountSyncCallback object to addSyncListener, and every avatar crop listener shares
     * the single avatarRefreshCallback.
     */
    val accountSyncCallback = AccountSyncCallback()
    val avatarRefreshCallback = AvatarRefreshCallback()
    /**
     * This is set to the host activity in onActivityCreated, and openIdPicUpload reads it from
     * outside the instance.
     */
    lateinit var mContext: Context

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The layout must be set before any of the requireView lookups below; without it those
        // lookups find no views.
        setContentView(R.layout.fragment_personal_center)
        hideNavigationBar(false)
        navigationBar?.let {
            val title = TextViewModel(ResourceHelper.getResString(R.string.mine)).apply {
                normalColor = ResourceHelper.getColor(R.color.black)
            }
            it.setTitle(title)

            it.setBackGroundColor(ResourceHelper.getColor(R.color.navigation_bar))
        }

        //初始化信息
        if (SessionManager.getInstance().isLoggedIn) {
            //更新已登录界面
            updateLoginLayout(true, null)
            val accountInfo = SessionManager.getInstance().userInfo?.userAccount
            accountInfo?.let {
                updateAccountInfo(it)
            }

            // This hide step has to come after updateLoginLayout(true, null), because that call
            // makes the first account block visible. A logged-in session with no userAccount
            // therefore ends up showing only the second block.
            if (accountInfo == null) {
                requireView().findViewById<LinearLayout>(R.id.personal_center_layout_account_content_first).visibility =
                    View.GONE
            }
        } else {
            //更新未登录界面
            updateLoginLayout(false, null)
        }

        //点击事件
        requireView().findViewById<LinearLayout>(R.id.personal_center_layout_info).run {
            setOnClickListener(InfoClickListener(this, this@PersonalCenterFragment))
        }
        requireView().findViewById<LinearLayout>(R.id.personal_center_layout_avatar).run {
            setOnClickListener(AvatarClickListener(this@PersonalCenterFragment))
        }
        requireView().findViewById<LinearLayout>(R.id.personal_center_layout_nickname).run {
            setOnClickListener(NicknameClickListener(this@PersonalCenterFragment))
        }
        requireView().findViewById<LinearLayout>(R.id.personal_center_layout_wx_bind).run {
            setOnClickListener(WxBindClickListener(this@PersonalCenterFragment))
        }
        requireView().findViewById<LinearLayout>(R.id.personal_center_layout_mobile).run {
            setOnClickListener(MobileClickListener(this@PersonalCenterFragment))
        }
        requireView().findViewById<LinearLayout>(R.id.personal_center_layout_identify).run {
            setOnClickListener(IdentifyClickListener(this, this@PersonalCenterFragment))
        }
        requireView().findViewById<LinearLayout>(R.id.personal_center_layout_id_num).run {
            setOnClickListener(IdNumClickListener(this@PersonalCenterFragment))
        }
        requireView().findViewById<LinearLayout>(R.id.personal_center_layout_card_manager).run {
            setOnClickListener(CardManagerClickListener(this, this@PersonalCenterFragment))
        }
        requireView().findViewById<LinearLayout>(R.id.personal_center_layout_pwd_manager).run {
            setOnClickListener(PwdManagerClickListener(this@PersonalCenterFragment))
        }
        requireView().findViewById<LinearLayout>(R.id.personal_center_layout_risk_evaluate).run {
            setOnClickListener(RiskEvaluateClickListener(this@PersonalCenterFragment))
        }
        requireView().findViewById<LinearLayout>(R.id.personal_center_layout_share).run {
            setOnClickListener(ShareClickListener(this@PersonalCenterFragment))
        }
        // The check box itself ignores taps, so a tap reaches the row's SmartTextClickListener.
        // That listener reads the box's current state and sets it itself, which means isChecked
        // there is always the state from before the tap.
        requireView().findViewById<CheckBox>(R.id.personal_center_cb_smart_text).run {
            isClickable = false
        }
        requireView().findViewById<LinearLayout>(R.id.personal_center_layout_smart_text).run {
            setOnClickListener(SmartTextClickListener(this@PersonalCenterFragment))
        }
        requireView().findViewById<LinearLayout>(R.id.personal_center_layout_suggest).run {
            setOnClickListener(SuggestClickListener(this@PersonalCenterFragment))
        }
        requireView().findViewById<LinearLayout>(R.id.personal_center_layout_privacy).run {
            setOnClickListener(PrivacyClickListener(this@PersonalCenterFragment))
        }
        requireView().findViewById<LinearLayout>(R.id.personal_center_layout_about).run {
            setOnClickListener(AboutClickListener(this@PersonalCenterFragment))
        }
        requireView().findViewById<LinearLayout>(R.id.personal_center_layout_cancellation).run {
            setOnClickListener(CancellationClickListener(this@PersonalCenterFragment))
        }
        requireView().findViewById<TextView>(R.id.personal_center_tv_logout).run {
            setOnClickListener(LogoutClickListener(this@PersonalCenterFragment))
        }
        mContext = requireActivity()
        // The guard is needed because EventBus throws if the same subscriber is registered twice,
        // and onActivityCreated can run again on this same instance. The registration stays in
        // place until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * MAIN delivery lets this handler read requireActivity and show a dialog directly. The event
     * has to arrive while the fragment is attached, otherwise requireActivity throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAvatarClipBack(event: AvatarClipBackEvent) {
        val data = event.intent
        val activity = requireActivity() as BaseActivity
        // When the event carries no intent or the intent has no extras, the handler does nothing
        // and shows no message. An empty or missing path shows the failure toast instead.
        if (data?.extras != null) {
            val photoPath = data.getStringExtra("photo_path")
            if (photoPath.isNullOrEmpty()) {
                ToastUtils.showShort("获取头像失败")
            } else {
                LogHelper2.log("Catch avatar file path is $photoPath")
                // The crop listener is only invoked if the user confirms the dialog. It receives
                // the shared avatarRefreshCallback, whose onRefresh redraws the avatar only while
                // isViewReady holds.
                val listener = AvatarCropListener(photoPath, avatarRefreshCallback)
                //修改头像前弹窗确认
                val dialog = BaseConfirmDialog()
                dialog.message = "是否确定修改头像？"
                dialog.confirmText = null
                dialog.cancelText = null
                dialog.title = "提示"
                dialog.listener = listener
                dialog.show(activity)
            }
        }
    }

    override fun onDestroy() {
        // Unregistering here, instead of in onDestroyView, matches the registration: it lasts for
        // the fragment instance rather than for one view.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        //界面返回时进行账户信息的刷新更新
        refreshUserInfo()
    }

    /**
     * 更新账户信息
     */
    fun updateAccountInfo(accountInfo: UserAccountInfo) {
        val windBindInfo =
            accountInfo.getBindinfoByType(BindInfo.BIND_TYPE_WIND)

        updateAvatar()
        // The nickname is the wind bind's showValue. It falls back to the masked phone number when
        // there is no wind bind or when showValue is null or empty.
        var nickname = windBindInfo?.showValue ?: ""
        if (TextUtils.isEmpty(nickname)) {
            nickname = accountInfo.phoneNoMask
        }
        requireView().findViewById<TextView>(R.id.personal_center_tv_nickname).run {
            text = nickname
        }

        //更新微信绑定信息
        val wxBindInfo =
            accountInfo.getBindinfoByType(BindInfo.BIND_TYPE_WEIXIN)
        if (wxBindInfo != null) {
            updateWxBind(true, wxBindInfo.showValue)
        } else {
            updateWxBind(false, "")
        }

        //更新绑定手机号
        updateMobile(accountInfo.phoneNoMask ?: "")

        //更新鉴定信息
        val name = accountInfo.userNameMask
        val identifyNo = accountInfo.certificateNoMask

        // Identification status depends only on whether the masked name is empty. A non-empty name
        // with an empty certificate number still shows the ID-number row.
        if (TextUtils.isEmpty(name)) {
            updateIdentify(false, "", "")
        } else {
            updateIdentify(true, name, identifyNo)
        }

        //更新银行卡信息
        val bankCardCount = accountInfo.unRepeatValidCardList?.size ?: -1
        // A null card list gives -1, so -1 and 0 both take the "bind" branch. For example, a list
        // of 2 cards shows the count text formatted with 2 and makes the arrow visible.
        if (bankCardCount > 0) {
            requireView().findViewById<TextView>(R.id.personal_center_tv_card_status).run {
                visibility = View.VISIBLE
            }

            requireView().findViewById<TextView>(R.id.personal_center_tv_card_bind_action).run {
                visibility = View.GONE
            }

            requireView().findViewById<TextView>(R.id.personal_center_tv_card_status).run {
                text = String.format(
                    getString(R.string.personal_center_status_bind_card_count),
                    bankCardCount
                )
            }

            requireView().findViewById<ImageView>(R.id.personal_center_iv_card_bind_arrow).run {
                visibility = View.VISIBLE
            }
        } else {
            requireView().findViewById<TextView>(R.id.personal_center_tv_card_status).run {
                visibility = View.GONE
            }

            requireView().findViewById<TextView>(R.id.personal_center_tv_card_bind_action).run {
                visibility = View.VISIBLE
            }

            // INVISIBLE, unlike GONE, keeps the arrow's space in the row, so the row's layout
            // stays the same in both states.
            requireView().findViewById<ImageView>(R.id.personal_center_iv_card_bind_arrow).run {
                visibility = View.INVISIBLE
            }
        }
        // The count, which may be -1, 0 or n, is stored as the tag of the row view that
        // CardManagerClickListener was given in onActivityCreated.
        requireView().findViewById<LinearLayout>(R.id.personal_center_layout_card_manager).tag =
            bankCardCount

        //更新风险评测信息
        val isRiskExpired = "1" == accountInfo.getRiskRateIsExpired()
        val riskInfo = if (isRiskExpired) {
            getString(R.string.risk_expired_tip)
        } else if ((accountInfo.riskInfo?.riskLev ?: 0) > 0) {
            accountInfo.riskInfo?.riskDesc
        } else {
            null
        }

        val display = !riskInfo.isNullOrEmpty()
        val statusText = riskInfo ?: ""
        updateRisk(display, statusText)

        //更新智能选词
        val smartText = PreferenceStore.getInstance().prefs.getString(
            "smart_text",
            "original"
        )
        // The preference defaults to "original", and only the exact value "wind" checks the box.
        // SmartTextClickListener writes these same two values when the user is logged out.
        requireView().findViewById<CheckBox>(R.id.personal_center_cb_smart_text).run {
            isChecked = "wind" == smartText
        }

        //更新注销信息
        updateCancellationDesc(SyncState.status)
    }

    fun isViewReady(): Boolean {
        val currActivity = context
        // The check fails when there is no context, when the fragment is detached, or when it is
        // not visible, for example hidden or not yet added. Asynchronous callbacks use it before
        // calling methods that depend on requireView.
        return !(currActivity == null || this.isDetached || !this.isVisible)
    }

    inner class AvatarRefreshCallback : AvatarLoader.Callback {
        override fun onRefresh() {
            // The callback can fire after the view is gone, and updateAvatar would then throw from
            // requireView.
            if (isViewReady().not()) return

            updateAvatar()
        }
    }

    inner class AccountSyncCallback : AccountSyncListener {
        override fun onSuccess(code: Int, userInfo: UserInfo?) {
            userInfo?.run {
                // A reply that has no userInfo, or a userInfo without a userAccount, is ignored,
                // so the page keeps what it already shows.
                if (this.userAccount == null) return
                // runOnUiThread makes sure the refresh runs on the main thread, whichever thread
                // reports the sync result.
                ThreadUtils.runOnUiThread(
                    //刷新数据显示
                    AccountInfoUpdater(this@PersonalCenterFragment, userInfo)
                )
            }
        }

        override fun onError(errorMsg: String?, code: Int, error: Error?) {
            // When the error has no message, a fixed network-error text is shown instead, so the
            // toast never appears empty.
            ToastUtils.showShort(errorMsg ?: "网络异常，请稍后重试")
        }
    }

    /**
     * 更新已登录或未登录状态界面
     */
    fun updateLoginLayout(isLogined: Boolean, unCompleteInfoCount: String?) {
        if (isLogined) {
            requireView().findViewById<LinearLayout>(R.id.personal_center_layout_info).run {
                // The "display" and "action" tags are set on row views that their click listeners
                // received at construction. updateWxBind and updateIdentify use the same pair of
                // values.
                tag = "display"
            }

            // A null count and "0" are both treated as complete. For example, "3" formats the
            // wait-complete string with 3 and hides the complete tip. The only caller shown passes
            // null.
            if (unCompleteInfoCount != null && "0" != unCompleteInfoCount) {
                //已登录，但信息未完善
                requireView().findViewById<TextView>(R.id.personal_center_tv_uncomplete_count).run {
                    val completeTip =
                        getString(R.string.personal_center_status_wait_complete_info)
                    text = String.format(completeTip, unCompleteInfoCount)
                }
                requireView().findViewById<TextView>(R.id.personal_center_tv_complete_tip).run {
                    visibility = View.GONE
                }
            } else {
                //已登录，且信息已完善
                requireView().findViewById<TextView>(R.id.personal_center_tv_uncomplete_count).run {
                    text = ""
                }
                requireView().findViewById<TextView>(R.id.personal_center_tv_complete_tip).run {
                    visibility = View.VISIBLE
                }
            }

            //退出登录按钮对用户可见
            requireView().findViewById<TextView>(R.id.personal_center_tv_logout).run {
                visibility = View.VISIBLE
            }


            requireView().findViewById<LinearLayout>(R.id.personal_center_layout_account_content_first).run {
                visibility = View.VISIBLE
            }

            requireView().findViewById<LinearLayout>(R.id.personal_center_layout_account_content_second).run {
                visibility = View.VISIBLE
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.personal_center_layout_info).run {
                tag = "action"
            }

            requireView().findViewById<TextView>(R.id.personal_center_tv_uncomplete_count).run {
                // When logged out, the count text view is reused to show the login prompt.
                text = getString(R.string.personal_center_action_login)
            }

            //退出登录按钮对用户不可见
            requireView().findViewById<TextView>(R.id.personal_center_tv_logout).run {
                visibility = View.GONE
            }

            requireView().findViewById<LinearLayout>(R.id.personal_center_layout_account_content_first).run {
                visibility = View.GONE
            }

            requireView().findViewById<LinearLayout>(R.id.personal_center_layout_account_content_second).run {
                visibility = View.GONE
            }

            requireView().findViewById<TextView>(R.id.personal_center_tv_complete_tip).run {
                visibility = View.GONE
            }
        }
    }

    /**
     * 更新手机号显示
     */
    private fun updateMobile(mobile: String) {
        requireView().findViewById<TextView>(R.id.personal_center_tv_mobile).run {
            text = mobile
        }
    }

    /**
     * When isBinded is false, nickValue is ignored: only the action label shows, and the status
     * text is hidden but keeps its previous value.
     */
    fun updateWxBind(isBinded: Boolean, nickValue: String) {
        if (isBinded) {
            requireView().findViewById<LinearLayout>(R.id.personal_center_layout_wx_bind).run {
                tag = "display"
            }

            requireView().findViewById<TextView>(R.id.personal_center_tv_bind_action).run {
                visibility = View.GONE
            }

            requireView().findViewById<TextView>(R.id.personal_center_tv_bind_status).run {
                visibility = View.VISIBLE
                text = nickValue
            }
        } else {
            //未绑定
            requireView().findViewById<LinearLayout>(R.id.personal_center_layout_wx_bind).run {
                tag = "action"
            }

            requireView().findViewById<TextView>(R.id.personal_center_tv_bind_action).run {
                visibility = View.VISIBLE
            }

            requireView().findViewById<TextView>(R.id.personal_center_tv_bind_status).run {
                visibility = View.GONE
            }
        }
    }

    /**
     * 更新鉴定信息状态
     */
    fun updateIdentify(isIdentified: Boolean, name: String, identifyNo: String) {
        if (isIdentified) {
            requireView().findViewById<LinearLayout>(R.id.personal_center_layout_identify).run {
                tag = "display"
            }

            //更新已实名验证信息
            requireView().findViewById<TextView>(R.id.personal_center_tv_name).run {
                visibility = View.VISIBLE
                text = name
            }

            requireView().findViewById<TextView>(R.id.personal_center_tv_identify_action).run {
                visibility = View.GONE
            }

            requireView().findViewById<LinearLayout>(R.id.personal_center_layout_id_num).run {
                visibility = View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.personal_center_tv_id_num).run {
                text = identifyNo
            }
        } else {
            //未实名验证
            requireView().findViewById<LinearLayout>(R.id.personal_center_layout_identify).run {
                tag = "action"
            }

            requireView().findViewById<TextView>(R.id.personal_center_tv_name).run {
                visibility = View.GONE
            }

            requireView().findViewById<TextView>(R.id.personal_center_tv_identify_action).run {
                visibility = View.VISIBLE
            }

            requireView().findViewById<LinearLayout>(R.id.personal_center_layout_id_num).run {
                visibility = View.GONE
            }
        }
    }

    /**
     * 更新风险评测信息
     */
    private fun updateRisk(isDisplay: Boolean, statusText: String?) {
        // When isDisplay is false, statusText is never written, so the hidden status view keeps
        // its old text. The arrow turns INVISIBLE so the row's spacing is preserved.
        if (isDisplay) {
            requireView().findViewById<TextView>(R.id.personal_center_tv_risk_evaluate_status).run {
                visibility = View.VISIBLE
            }

            requireView().findViewById<TextView>(R.id.personal_center_tv_action_evaluate).run {
                visibility = View.GONE
            }

            requireView().findViewById<TextView>(R.id.personal_center_tv_risk_evaluate_status).run {
                this.text = statusText
            }

            requireView().findViewById<ImageView>(R.id.personal_center_iv_risk_arrow).run {
                visibility = View.VISIBLE
            }
        } else {
            requireView().findViewById<TextView>(R.id.personal_center_tv_risk_evaluate_status).run {
                visibility = View.GONE
            }

            requireView().findViewById<TextView>(R.id.personal_center_tv_action_evaluate).run {
                visibility = View.VISIBLE
            }

            requireView().findViewById<ImageView>(R.id.personal_center_iv_risk_arrow).run {
                visibility = View.INVISIBLE
            }
        }
    }

    fun updateAvatar() {
        // If the session has no account, no wind bind or no photo path, an empty string is logged
        // and passed to AvatarLoader.
        val imageUrl =
            SessionManager.getInstance().userInfo?.userAccount?.getBindinfoByType(BindInfo.BIND_TYPE_WIND)?.photoPath
                ?: ""
        LogHelper2.logTagged(TAG, "initUserIcon", "imageUrl = $imageUrl")
        AvatarLoader.load(imageUrl, requireView().findViewById(R.id.personal_center_iv_avatar))
    }

    fun refreshUserInfo() {
        // A session without userInfo, such as a logged-out one, skips the entire refresh, so
        // neither the sync listener nor either query is started.
        val userInfo = SessionManager.getInstance().userInfo ?: return
        AccountManager.getInstance().addSyncListener(userInfo, accountSyncCallback)
        Objects.requireNonNull(AccountManager.getInstance())
        // The detail query receives this fragment through AccountDetailCallback, while the sync
        // result arrives separately through accountSyncCallback.
        AccountManager.service.queryAccountInfoDetail(
            AccountDetailCallback(
                this
            )
        )
        queryIsInCancel { status ->
            ThreadUtils.runOnUiThread(Runnable {
                // The status reply is posted to the UI thread and dropped if the view is no longer
                // ready, because updateCancellationDesc uses requireView.
                if (!isViewReady()) return@Runnable
                updateCancellationDesc(status)
            })
        }
    }

    /**
     * 查询注销账户操作是否完成
     */
    private fun queryIsInCancel(callback: (status: Int) -> Unit) {
        // The shared state is reset before the request is sent. Until a reply arrives,
        // updateAccountInfo reads SyncState.status as -1 and shows the cannot-revoke text.
        SyncState.synced = true
        SyncState.status = -1
        val request = CmdRequest("AD_REQ_AD_QUERY_SELECT_USER_STUTAS", null)
        CmdHttpClient.InstanceHolder.instance.send(
            request,
            CmdRequestHandler(
                SyncCallbackAdapter(callback),
                AccountCancellationStatus::class.java
            )
        )
    }

    fun updateCancellationDesc(status: Int) {
        // Only 1, 0 and -1 change the text. Any other status leaves the description exactly as it
        // was.
        when (status) {
            1 -> {
                requireView().findViewById<TextView>(R.id.personal_center_tv_cancellation_desc).run {
                    text = getString(R.string.account_info_tip_cancelling)
                }
            }
            -1, 0 -> {
                requireView().findViewById<TextView>(R.id.personal_center_tv_cancellation_desc).run {
                    text = getString(R.string.account_info_tip_cant_revoke)
                }
            }
        }
    }

}
