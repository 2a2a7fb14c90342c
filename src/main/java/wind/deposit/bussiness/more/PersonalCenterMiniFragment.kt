/*
 * Shows the personal-center screen and keeps it current. It shows the account name, avatar, bind
 * rows, identity, bank-card count, risk evaluation, a text-preference checkbox and the
 * cancellation state, and wires a click listener to each row. onActivityCreated sets the layout
 * and navigation bar, fills the rows from SessionManager's cached user info, and registers with
 * EventBus. onResume calls syncData, which asks AccountManager and CmdHttpClient for fresh data.
 * Their callbacks switch to the UI thread and redraw through bindUserInfo or
 * updateCancellationStatus only when isFragmentReady passes. syncData resets SyncState.status to
 * -1 before the status request, and bindUserInfo reads it back, so every redraw reapplies the last
 * known cancellation status.
 */
package wind.deposit.bussiness.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.core.BaseFragment
import app.trade.AccountManager
import app.session2.SessionManager
import app.core.business.common.data.account.listener.AccountSyncListener
import app.view.listener.BaseConfirmDialog
import app.core.business.more.AboutClickListener
import app.core.business.more.AccountDetailCallback
import app.core.business.more.AvatarClickListener
import app.core.business.more.CancellationClickListener
import app.core.business.more.CardManagerClickListener
import app.core.business.more.IdNumClickListener
import app.core.business.more.IdentifyClickListener
import app.core.business.more.InfoClickListener
import app.core.business.more.LogoutClickListener
import app.core.business.more.MobileClickListener
import app.core.business.more.NicknameClickListener
import app.core.business.more.PersonalCenterNavListener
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
import cmd.http.CmdHttpClient
import cmd.http.CmdRequestHandler
import cmd.model.CmdRequest
import wind.deposit.bussiness.recommend.webshell.manager.WebShellManager

import base.BaseActivity

import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import net.renvatec.model.Error

import app.support.PreferenceStore
import app.support.ResourceHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import wind.logging.LogHelper2

import wind.deposit.R
import wind.deposit.bussiness.interconnect.model.UserInfo
import wind.deposit.bussiness.recommend.activity.WebViewActivity
import wind.deposit.windtrade.tradeplatform.bo.model.AccountCancellationStatus
import wind.deposit.windtrade.tradeplatform.bo.model.BindInfo
import wind.deposit.windtrade.tradeplatform.bo.model.UserAccountInfo

class PersonalCenterMiniFragment : BaseFragment() {
    /**
     * Assigned the host activity in onActivityCreated; reading it earlier throws
     * UninitializedPropertyAccessException, and openIdPicUpload relies on it being set.
     */
    lateinit var mContext: Context

    /**
     * 改变头像状态的回调接口
     */
    inner class AvatarClipCallback : AvatarLoader.Callback {
        /**
         * Reached through avatarCallback, which onAvatarClipBack hands to AvatarCropListener. The
         * readiness check keeps loadAvatar's requireView from throwing once the view is gone.
         */
        override fun onRefresh() {
            if (!isFragmentReady()) {
                return
            }
            loadAvatar()
        }

    }

    /**
     * 获取用户信息的回调接口
     */
    inner class UserInfoCallback : AccountSyncListener {
        /**
         * Shows the server message, or a fixed network-error text when the message is null; the
         * screen keeps whatever it last displayed.
         */
        override fun onError(message: String?, status_code: Int, error: Error?) {
            ToastUtils.showShort(message ?: "网络异常，请稍后重试")
        }

        /**
         * A null userInfo or null userAccount ends the callback silently, so no redraw happens.
         */
        override fun onSuccess(status_code: Int, userInfo: UserInfo?) {
            val userAccountInfo = userInfo?.userAccount ?: return
            // The sync result may arrive off the main thread, and views may only be touched on the
            // UI thread, so binding is posted there.
            ThreadUtils.runOnUiThread {
                if (!isFragmentReady()) {
                    return@runOnUiThread
                }
                bindUserInfo(userAccountInfo)
            }
        }
    }

    /**
     * Created once per fragment, so every syncData call passes the same listener objects rather
     * than new ones.
     */
    val avatarCallback = AvatarClipCallback()
    val userInfoCallback = UserInfoCallback()

    /**
     * Reads the photoPath of the BIND_TYPE_WIND bind entry from the session's cached user, not
     * from any freshly fetched data. It falls back to an empty string when any link in the chain
     * is null.
     */
    fun loadAvatar() {
        val userIcon =
            SessionManager.getInstance().userInfo?.userAccount?.getBindinfoByType(BindInfo.BIND_TYPE_WIND)?.photoPath
                ?: ""
        LogHelper2.logTagged("AccountInfoActivity", "initUserIcon", "imageUrl = $userIcon")
        AvatarLoader.load(userIcon, requireView().findViewById<ImageView>(R.id.personal_center_iv_avatar))
    }

    /**
     * Returns before sending any request when the session holds no user info, for example when
     * nobody is logged in.
     */
    fun syncData() {
        val userprofile = SessionManager.getInstance().userInfo ?: return
        AccountManager.getInstance().addSyncListener(userprofile, userInfoCallback)

        // Called only for its side effect; the instance is discarded before AccountManager.service
        // is used.
        AccountManager.getInstance()
        // Account details are requested separately from the sync listener above;
        // AccountDetailCallback receives this fragment so it can act on the screen.
        AccountManager.service.queryAccountInfoDetail(AccountDetailCallback(this))
        // Status results can come back on a worker thread and after the screen is gone, hence the
        // UI-thread hop and readiness guard before updateCancellationStatus.
        val statusCallback = { status: Int ->
            ThreadUtils.runOnUiThread {
                if (!isFragmentReady()) {
                    return@runOnUiThread
                }
                updateCancellationStatus(status)
            }
        }
        // Status is reset to -1 before the request, so a bindUserInfo run before the reply shows
        // the same text as status 0.
        SyncState.synced = true
        SyncState.status = -1
        // The command is sent with a null body; the reply is parsed as AccountCancellationStatus
        // and handed to statusCallback through SyncCallbackAdapter.
        CmdHttpClient.InstanceHolder.instance.send(
            CmdRequest("AD_REQ_AD_QUERY_SELECT_USER_STUTAS", null),
            CmdRequestHandler(SyncCallbackAdapter(statusCallback), AccountCancellationStatus::class.java)
        )

    }

    /**
     * Needs a created view, since every step goes through requireView. Called from
     * onActivityCreated with cached data and from UserInfoCallback with synced data.
     */
    fun bindUserInfo(data: UserAccountInfo) {
        /* avatar */
        val bindWindInfo = data.getBindinfoByType(BindInfo.BIND_TYPE_WIND)
        // The avatar comes from the session copy via loadAvatar; bindWindInfo is used below only
        // for the nickname.
        loadAvatar()
        /* nickname */
        var nickname = bindWindInfo?.showValue ?: ""
        // A null or empty showValue on the WIND bind entry falls back to the masked phone number.
        if (TextUtils.isEmpty(nickname)) {
            nickname = data.phoneNoMask
        }
        requireView().findViewById<TextView>(R.id.personal_center_tv_nickname).text = nickname

        /* wx bind status*/
        data.getBindinfoByType(BindInfo.BIND_TYPE_WEIXIN)?.let {
            updateWxBindStatus(true, it.showValue)
        } ?: updateWxBindStatus(false, "")
        /* mobile */
        requireView().findViewById<TextView>(R.id.personal_center_tv_mobile).text =
            data.phoneNoMask ?: ""

        /* identify */
        val realName = data.userNameMask
        val identifyCode = data.certificateNoMask
        // The verified state is chosen from the masked real name alone; the masked certificate
        // number is shown as-is, even when empty.
        if (TextUtils.isEmpty(realName)) {
            updateIdentifyStatus(false, "", "")
        } else {
            updateIdentifyStatus(true, realName, identifyCode)
        }


        // A null card list gives -1 and an empty list gives 0; both show the bind action. A list
        // of three cards gives 3, formatted into the count string with the arrow visible.
        val bindCardCount = data.unRepeatValidCardList?.size ?: -1
        if (bindCardCount > 0) {
            requireView().findViewById<TextView>(R.id.personal_center_tv_card_status).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.personal_center_tv_card_bind_action).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.personal_center_tv_card_status).text =
                String.format(
                    getString(R.string.personal_center_status_bind_card_count),
                    bindCardCount
                )
            requireView().findViewById<ImageView>(R.id.personal_center_iv_card_bind_arrow).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.personal_center_tv_card_status).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.personal_center_tv_card_bind_action).visibility =
                View.VISIBLE
            requireView().findViewById<ImageView>(R.id.personal_center_iv_card_bind_arrow).visibility =
                View.INVISIBLE
        }
        // The count, including -1 or 0, is kept on the row's tag; that row view is the one passed
        // to CardManagerClickListener.
        requireView().findViewById<LinearLayout>(R.id.personal_center_layout_card_manager).tag =
            bindCardCount

        /* 风险评估 */
        var evatuateStatus: String? = null
        // The expired flag "1" takes precedence over the level. Otherwise a riskLev above 0 shows
        // riskDesc; for example, flag "0" and level 3 shows the description. A null riskInfo
        // counts as level 0.
        if ("1" == data.riskRateIsExpired) {
            evatuateStatus = getString(R.string.risk_expired_tip)
        } else if ((data.riskInfo?.riskLev ?: 0) > 0) {
            evatuateStatus = data.riskInfo?.riskDesc
        }
        // A null or empty riskDesc is treated like no evaluation, so the evaluate action is
        // offered instead.
        if (evatuateStatus.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.personal_center_tv_risk_evaluate_status).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.personal_center_tv_action_evaluate).visibility =
                View.VISIBLE
            requireView().findViewById<ImageView>(R.id.personal_center_iv_risk_arrow).visibility =
                View.INVISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.personal_center_tv_risk_evaluate_status).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.personal_center_tv_action_evaluate).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.personal_center_tv_risk_evaluate_status).text =
                evatuateStatus
            requireView().findViewById<ImageView>(R.id.personal_center_iv_risk_arrow).visibility =
                View.VISIBLE
        }

        // Defaults to "original" when unset; the box is ticked only when the stored value is
        // exactly "wind".
        val smart = PreferenceStore.getInstance().prefs
            .getString("smart_text", "original")
        requireView().findViewById<CheckBox>(R.id.personal_center_cb_smart_text)
            .isChecked = smart == "wind"

        // Reapplies the last status kept in SyncState, so rebinding after a sync keeps the
        // cancellation text current.
        updateCancellationStatus(SyncState.status)
    }

    //Fragment已经初始化，子view已绑定
    fun isFragmentReady(): Boolean {
        return !isDetached && isVisible && context != null
    }

    /**
     * The row tag records "display" or "action"; the identify and info rows use the same two
     * values, and each row view is passed to its click listener.
     */
    fun updateWxBindStatus(isBinded: Boolean, nickname: String) {
        if (isBinded) {
            requireView().findViewById<LinearLayout>(R.id.personal_center_layout_wx_bind).tag =
                "display"
            requireView().findViewById<TextView>(R.id.personal_center_tv_bind_action).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.personal_center_tv_bind_status).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.personal_center_tv_bind_status).text =
                nickname
        } else {
            requireView().findViewById<LinearLayout>(R.id.personal_center_layout_wx_bind).tag =
                "action"
            requireView().findViewById<TextView>(R.id.personal_center_tv_bind_action).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.personal_center_tv_bind_status).visibility =
                View.GONE
        }
    }

    /**
     * A valid identity shows the name and the ID-number row; otherwise both are hidden and the
     * identify action is shown.
     */
    fun updateIdentifyStatus(isValid: Boolean, realName: String, idNumber: String) {
        if (isValid) {
            requireView().findViewById<LinearLayout>(R.id.personal_center_layout_identify).tag =
                "display"
            requireView().findViewById<TextView>(R.id.personal_center_tv_name).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.personal_center_tv_name).text = realName
            requireView().findViewById<TextView>(R.id.personal_center_tv_identify_action).visibility =
                View.GONE


            requireView().findViewById<LinearLayout>(R.id.personal_center_layout_id_num).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.personal_center_tv_id_num).text = idNumber

        } else {
            requireView().findViewById<LinearLayout>(R.id.personal_center_layout_identify).tag =
                "action"
            requireView().findViewById<TextView>(R.id.personal_center_tv_name).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.personal_center_tv_identify_action).visibility =
                View.VISIBLE

            requireView().findViewById<LinearLayout>(R.id.personal_center_layout_id_num).visibility =
                View.GONE

        }
    }

    /**
     * When logged in, a null or "0" count clears the count text and shows the complete tip. Any
     * other value, such as "2", is formatted into the wait-complete string. Logged out hides
     * logout, both account blocks, the tip and the cancellation row.
     */
    fun updateAccountInfoStatus(isLogin: Boolean, uncompleteCount: String?) {
        if (isLogin) {
            requireView().findViewById<LinearLayout>(R.id.personal_center_layout_info).tag =
                "display"
            if (uncompleteCount == null || "0" == uncompleteCount) {
                requireView().findViewById<TextView>(R.id.personal_center_tv_uncomplete_count).text =
                    ""
                requireView().findViewById<TextView>(R.id.personal_center_tv_complete_tip).visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.personal_center_tv_uncomplete_count).text =
                    String.format(
                        getString(R.string.personal_center_status_wait_complete_info),
                        uncompleteCount
                    )
                requireView().findViewById<TextView>(R.id.personal_center_tv_complete_tip).visibility =
                    View.GONE
            }
            requireView().findViewById<TextView>(R.id.personal_center_tv_logout).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.personal_center_layout_account_content_first).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.personal_center_layout_account_content_second).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.personal_center_layout_cancellation).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.personal_center_layout_info).tag =
                "action"
            requireView().findViewById<TextView>(R.id.personal_center_tv_uncomplete_count).text =
                getString(R.string.personal_center_action_login)
            requireView().findViewById<TextView>(R.id.personal_center_tv_logout).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.personal_center_layout_account_content_first).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.personal_center_layout_account_content_second).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.personal_center_tv_complete_tip).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.personal_center_layout_cancellation).visibility =
                View.GONE
        }
    }


    /**
     * setContentView must come first because every later step uses requireView, and mContext must
     * be set before the navigation views are inflated.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setContentView(R.layout.fragment_personal_center_mini)
        mContext = requireActivity()
        hideNavigationBar(false)
        navigationBar?.apply {
            setTitleView(
                LayoutInflater.from(mContext)
                    .inflate(R.layout.nav_title_personal_center_mini, null)
            )
            setBackGroundColor(ResourceHelper.getColor(R.color.navigation_bar_index))
            setRightView(
                LayoutInflater.from(mContext).inflate(R.layout.nav_share_view, null),
                0,
                0
            )
            setListener(PersonalCenterNavListener(this@PersonalCenterMiniFragment))
        }


        // onActivityCreated always passes a null count, so a logged-in screen starts with the
        // complete tip showing.
        if (!SessionManager.getInstance().isLoggedIn) {
            updateAccountInfoStatus(false, null)
        } else {
            updateAccountInfoStatus(true, null)
            val userAccountInfo = SessionManager.getInstance().userInfo?.userAccount
            if (userAccountInfo != null) {
                bindUserInfo(userAccountInfo)
            } else {
                // Logged in but with no cached account, only the first content block is hidden;
                // the second block stays visible.
                requireView().findViewById<LinearLayout>(R.id.personal_center_layout_account_content_first).visibility =
                    View.GONE
            }
        }
        // apply lets the listener receive the row itself, whose tag was set above, together with
        // the fragment.
        requireView().findViewById<LinearLayout>(R.id.personal_center_layout_info).apply {
            setOnClickListener(InfoClickListener(this, this@PersonalCenterMiniFragment))
        }
        requireView().findViewById<LinearLayout>(R.id.personal_center_layout_avatar)
            .setOnClickListener(AvatarClickListener(this@PersonalCenterMiniFragment))
        requireView().findViewById<FrameLayout>(R.id.personal_center_fl_edit_nickname)
            .setOnClickListener(NicknameClickListener(this@PersonalCenterMiniFragment))
        requireView().findViewById<LinearLayout>(R.id.personal_center_layout_wx_bind)
            .setOnClickListener(WxBindClickListener(this@PersonalCenterMiniFragment))
        requireView().findViewById<LinearLayout>(R.id.personal_center_layout_mobile)
            .setOnClickListener(MobileClickListener(this@PersonalCenterMiniFragment))
        requireView().findViewById<LinearLayout>(R.id.personal_center_layout_identify)
            .apply { setOnClickListener(IdentifyClickListener(this, this@PersonalCenterMiniFragment)) }
        requireView().findViewById<LinearLayout>(R.id.personal_center_layout_id_num)
            .setOnClickListener(IdNumClickListener(this@PersonalCenterMiniFragment))
        requireView().findViewById<LinearLayout>(R.id.personal_center_layout_card_manager)
            .apply { setOnClickListener(CardManagerClickListener(this, this@PersonalCenterMiniFragment)) }
        requireView().findViewById<LinearLayout>(R.id.personal_center_layout_pwd_manager)
            .setOnClickListener(PwdManagerClickListener(this@PersonalCenterMiniFragment))
        requireView().findViewById<LinearLayout>(R.id.personal_center_layout_risk_evaluate)
            .setOnClickListener(RiskEvaluateClickListener(this@PersonalCenterMiniFragment))
        requireView().findViewById<LinearLayout>(R.id.personal_center_layout_share)
            .setOnClickListener(ShareClickListener(this@PersonalCenterMiniFragment))
        // With the checkbox not clickable, taps reach the row's SmartTextClickListener and the box
        // only mirrors the stored preference.
        requireView().findViewById<CheckBox>(R.id.personal_center_cb_smart_text)
            .isClickable = false
        requireView().findViewById<LinearLayout>(R.id.personal_center_layout_smart_text)
            .setOnClickListener(SmartTextClickListener(this@PersonalCenterMiniFragment))
        requireView().findViewById<LinearLayout>(R.id.personal_center_layout_suggest)
            .setOnClickListener(SuggestClickListener(this@PersonalCenterMiniFragment))
        requireView().findViewById<LinearLayout>(R.id.personal_center_layout_privacy)
            .setOnClickListener(PrivacyClickListener(this@PersonalCenterMiniFragment))
        requireView().findViewById<LinearLayout>(R.id.personal_center_layout_about)
            .setOnClickListener(AboutClickListener(this@PersonalCenterMiniFragment))
        requireView().findViewById<LinearLayout>(R.id.personal_center_layout_cancellation)
            .setOnClickListener(CancellationClickListener(this@PersonalCenterMiniFragment))
        requireView().findViewById<TextView>(R.id.personal_center_tv_logout)
            .setOnClickListener(LogoutClickListener(this@PersonalCenterMiniFragment))
        // onActivityCreated can run again on the same instance while registration lasts until
        // onDestroy, and EventBus throws if an already registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

    }


    /**
     * Delivered on the main thread, so dialogs and toasts can be shown directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAvatarClipBack(avatarClipBackEvent: AvatarClipBackEvent) {
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        val activity = requireActivity() as BaseActivity
        avatarClipBackEvent.intent.let {
            // A null intent ends handling. The block below runs only when the intent carries
            // extras, but the path is read from the intent itself.
            it ?: return
            it.extras?.apply {
                val avatarFilePath = it.getStringExtra("photo_path")
                // A missing or empty path stops the handling with a toast, and no dialog is shown.
                if (avatarFilePath == null || avatarFilePath.isEmpty()) {
                    ToastUtils.showShort("获取头像失败")
                    return
                }
                LogHelper2.log("Catch avatar file path is $avatarFilePath")
                // The listener holds both the cropped file path and avatarCallback, so a confirmed
                // change can trigger AvatarClipCallback.onRefresh and reload the image.
                val listener = AvatarCropListener(avatarFilePath, avatarCallback)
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

    companion object {
        const val DEFAULT_STATE = 0
        /**
         * Exposed as a static method for Java callers. It reads the fragment's mContext, so it may
         * only run after onActivityCreated.
         */
        @JvmStatic
        fun openIdPicUpload(personalCenterMiniFragment: PersonalCenterMiniFragment) {
            /** 身份证信息上传管理H5页面*/
            // 先判断h5资源是否可用
            val h5WorkPaths = WebShellManager.getInstance(personalCenterMiniFragment.mContext)
                .getHtmlFilesPath("finance521")

            // No HTML files for the "finance521" key means nothing opens and the user gets no
            // feedback.
            if (h5WorkPaths.isNullOrEmpty()) {
                return
            }
            // Takes the first path containing the page name; no match leaves the value null and
            // nothing is started.
            val identityImgeUploadFilePath =
                h5WorkPaths.firstOrNull {
                    it.contains("id_pic_upload.html")
                }
            if (!TextUtils.isEmpty(identityImgeUploadFilePath)) {
                // The page lies in the plugin's unzipped folder, so its path is opened as a file URL.
                val finalPath = "file://$identityImgeUploadFilePath"

                val identityImgeUploadIntent = Intent(
                    personalCenterMiniFragment.mContext,
                    WebViewActivity::class.java
                )
                // WebViewActivity receives the page location under the "url" extra.
                identityImgeUploadIntent.putExtra("url", finalPath)
                personalCenterMiniFragment.startActivity(
                    identityImgeUploadIntent
                )
            }


        }
    }

    /**
     * -1 and 0 share the cannot-revoke text, and 1 shows cancelling. Any other value leaves the
     * current text unchanged.
     */
    fun updateCancellationStatus(status: Int) {
        when (status) {
            -1, 0 -> {
                requireView().findViewById<TextView>(R.id.personal_center_tv_cancellation_desc).text =
                    getString(R.string.account_info_tip_cant_revoke)
            }
            1 -> {
                requireView().findViewById<TextView>(R.id.personal_center_tv_cancellation_desc).text =
                    getString(R.string.account_info_tip_cancelling)
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Unregistering pairs with the registration in onActivityCreated; the subscription
        // therefore outlives view destruction and ends only here.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Resyncs on every return to the foreground, so changes made in other screens show up
        // here.
        syncData()
    }
}
