/*
 * Handles callbacks from a web page shell: a few of them act, and the rest are empty or return
 * fixed values. Three coupon events each parse a JSON string and build a dialog that is kept in
 * the single mDialog field. Each of them first dismisses any dialog still showing, so this handler
 * keeps at most one dialog open. The fund-buy event goes through doPurchase, which stores the fund
 * code and name and then opens the purchase screen or, without a login session, the login screen
 * for a result. Other handled events start the message, trade-detail or assets-tab screens.
 */
package wind.deposit.bussiness.dradebex.view

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import base.RootWindActivity
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.SizeUtils
import com.selmetix.eagle.useraction.SkyUserAction
import app.common.util.AppHelper
import app.session2.SessionManager
import app.trade.TradePlatformManager
import app.common.strings.ExceptionReporter
import wind.deposit.R
import wind.deposit.bussiness.activities.coupon.activity.CouponActivity
import wind.deposit.bussiness.activities.coupon.model.Coupon
import wind.deposit.bussiness.activities.coupon.model.CouponArray
import wind.deposit.bussiness.assets.bo.util.JsonUtils
import wind.deposit.bussiness.interconnect.login.activity.LoginActivity
import wind.deposit.bussiness.interconnect.login.manage.LoginManagerHelper
import wind.deposit.bussiness.message.activity.MessageHomeActivity
import wind.deposit.bussiness.recommend.webshell.delegate.ShareDelegate
import wind.deposit.bussiness.recommend.webshell.model.ComShareInfo
import wind.deposit.bussiness.recommend.webshell.model.ShareConfig
import wind.deposit.bussiness.recommend.webshell.model.ShareContent
import wind.deposit.bussiness.recommend.webshell.model.ShareEntity
import wind.deposit.bussiness.dradebex.IWebShellHandler
import wind.deposit.home.IndexActivity
import wind.deposit.windtrade.tradeplatform.activity.TradeDetailActivity

/**
 * depositAppDelegate is the Context for every dialog, inflater and intent here, and the activity
 * that starts each target screen, including the login screen started for a result.
 */
class WebEventHandler constructor(private val depositAppDelegate: RootWindActivity) :
    IWebShellHandler {

    companion object {
        /**
         * Request code given to startActivityForResult when a purchase needs login, so the
         * returning login result can be told apart from others the activity receives.
         */
        const val RESULT_PURCHASE_LOGIN = 5811
    }

    /**
     * mWindCode and mFundName hold the last pair passed to doPurchase. They are written before the
     * login check, so they survive the trip through the login screen. Nothing here clears them.
     */
    private var mWindCode: String? = null
    private var mFundName: String? = null
    /**
     * Shared by all three coupon dialogs; each new one replaces the previous reference. The click
     * listeners read this field when clicked, not when built.
     */
    private var mDialog: Dialog? = null

    /**
     * Shows a list of coupons parsed from json. An unparsable string or an empty list shows
     * nothing, but any earlier dialog has already been dismissed by then.
     */
    private fun showCouponList(json: String?) {
        if (mDialog != null && mDialog!!.isShowing)
            mDialog?.dismiss()
        // A null parse result ends the method here, before any dialog is created.
        val array = JsonUtils.parseObject(json, CouponArray::class.java) ?: return
        if (array.couponList == null || array.couponList.size == 0) return
        mDialog = Dialog(depositAppDelegate, R.style.AlertDialogStyle)
        val inflater =
            depositAppDelegate.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = inflater.inflate(R.layout.coupon_list, null) as RelativeLayout
        mDialog?.setContentView(layout)
        val couponList = layout.findViewById<View>(R.id.coupon_list) as ListView
        // With three or more coupons the list height is fixed at 150dp, converted to pixels by
        // SizeUtils, so longer lists scroll within that box. With one or two coupons the layout's
        // own height stays.
        if (array.couponList.size >= 3) {
            val param = couponList.layoutParams as RelativeLayout.LayoutParams
            param.height = SizeUtils.dp2px(150f)
        }
        // The adapter is attached before it is filled; addAll calls notifyDataSetChanged, so the
        // ListView redraws with the data either way.
        val adapter = CouponItemAdapter()
        couponList.adapter = adapter
        adapter.addAll(array.couponList)

        AppHelper.trackUserAction("",
            SkyUserAction.ParamItem("type", ""))
        AppHelper.trackUserAction("")
        layout.findViewById<View>(R.id.coupon_close)!!.setOnClickListener { mDialog?.dismiss() }
        // Dismisses first and then opens the assets tab through the same path the page's
        // showassetstabbar event uses.
        layout.findViewById<View>(R.id.coupon_jump)!!.setOnClickListener {
            mDialog?.dismiss()
            showassetstabbar()
        }

        mDialog?.show()
    }

    /**
     * Row adapter for the coupon list. It keeps its own list, filled only through addAll, and
     * reports 0 as the id of every row, so rows have no stable ids.
     */
    inner class CouponItemAdapter : BaseAdapter() {
        private var mDataList: MutableList<Coupon> = mutableListOf()

        /**
         * Replaces the contents rather than appending: calling it twice with 2 and then 3 coupons
         * leaves 3 rows.
         */
        fun addAll(list: List<Coupon>) {
            mDataList.clear()
            mDataList.addAll(list)
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return mDataList?.size ?: 0
        }

        override fun getItem(i: Int): Any? {
            return mDataList?.get(i)
        }

        override fun getItemId(i: Int): Long {
            return 0
        }

        /**
         * Inflates a row only when the ListView offers no recycled view. The four TextViews are
         * then looked up once and cached in a CouponHolder stored as the view's tag; recycled rows
         * take the holder back from the tag.
         */
        override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
            var view = view
            val holder: CouponHolder
            if (view == null) {
                holder = CouponHolder()

                val inflater =
                    viewGroup.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                view = inflater.inflate(R.layout.item_coupon_list, null)

                holder.mTitleTextView = view!!.findViewById<TextView>(R.id.coupon_title)!!
                holder.mMoneyTextView = view!!.findViewById<TextView>(R.id.item_coupon_money)!!
                holder.mDescTextView = view!!.findViewById<TextView>(R.id.coupon_desc)!!
                holder.mNoticeTextView = view!!.findViewById<TextView>(R.id.coupon_date)!!

                view.tag = holder
            } else {
                holder = view.tag as CouponHolder
            }

            // A null item leaves the row's TextViews as they were, including text from an earlier
            // use of a recycled view.
            val coupon = getItem(i) as Coupon?
            if (coupon != null) {
                holder.mMoneyTextView.text = coupon.value
                holder.mTitleTextView.text = coupon.name
                holder.mDescTextView.text = coupon.desc
                holder.mNoticeTextView.text =
                    ExceptionReporter.newBuilder("").append(coupon.notice).toString()
            }

            return view
        }

        /**
         * The lateinit fields are assigned right after inflation in getView, before any read, so a
         * holder taken from a tag is always filled.
         */
        inner class CouponHolder {
            lateinit var mTitleTextView: TextView
            lateinit var mMoneyTextView: TextView
            lateinit var mDescTextView: TextView
            lateinit var mNoticeTextView: TextView
        }
    }

    /**
     * Shows the share prompt for a coupon. Unlike jumpCouponDetail, it shows the dialog even when
     * value or desc is empty.
     */
    private fun showCouponShare(msg: String?) {
        if (mDialog != null && mDialog!!.isShowing)
            mDialog?.dismiss()
        val info = JsonUtils.parseObject(msg, ComShareInfo::class.java) ?: return
        val inflater =
            depositAppDelegate.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = inflater.inflate(R.layout.coupon_share, null) as RelativeLayout
        mDialog = Dialog(depositAppDelegate, R.style.AlertDialogStyle)
        mDialog?.setContentView(layout)
        // An empty value or desc leaves the text that the coupon_share layout already has.
        if (!TextUtils.isEmpty(info.value))
            (layout.findViewById<View>(R.id.coupon_number) as TextView).text = info.value
        if (!TextUtils.isEmpty(info.desc))
            (layout.findViewById<View>(R.id.coupon_remind) as TextView).text = info.desc

        AppHelper.trackUserAction("",
            SkyUserAction.ParamItem("type", ""))
        layout.findViewById<View>(R.id.coupon_close)!!.setOnClickListener {
            mDialog?.dismiss()
        }
        // The share popup opens only when info is not empty; otherwise the click just closes the
        // dialog. A new ShareDelegate is built on each click.
        layout.findViewById<View>(R.id.coupon_send)!!.setOnClickListener {
            mDialog?.dismiss()
            if (!info.isEmpty) {
                val shareDelegate = ShareDelegate(depositAppDelegate)
                shareDelegate.buildShareData(info)
                shareDelegate.showSharePopView()
            }
        }
        mDialog?.show()
    }

    /**
     * Repeats the purchase with the last requested fund.
     */
    fun doPurchase() {
        doPurchase(mWindCode, mFundName)
    }

    /**
     * The fields are saved before branching so that the public overload can replay the same fund
     * after login. The purchase itself opens only in the logged-in branch.
     */
    private fun doPurchase(windCode: String?, fundName: String?) {
        mWindCode = windCode
        mFundName = fundName
        if (isLoginSuccess()) {
            TradePlatformManager.getInstance().openPurchase(depositAppDelegate, windCode, fundName)
        } else {
            // Not logged in: open login, the result comes back with RESULT_PURCHASE_LOGIN
            LoginManagerHelper.prepareLogin()
            val bundle = Bundle()
            val intent = Intent(depositAppDelegate, LoginActivity::class.java)
            bundle.putBoolean("ClearTaskFlag", false)
            intent.putExtras(bundle)
            depositAppDelegate.startActivityForResult(intent, RESULT_PURCHASE_LOGIN)
        }
    }

    /*------------------------------------------------js common funtion start-----------------------------------------------*/
    override fun setPageTitle(p0: String?) {
    }

    override fun sinashare(p0: ShareEntity) {
    }

    override fun onUIOpenWebview(url: String?) {
    }

    override fun wxshare(p0: ShareEntity) {
    }

    override fun onWebWriteLog(p0: String?) {
    }

    /**
     * Reads the session state at call time; nothing is cached here, so a login finished in between
     * is seen on the next call.
     */
    fun isLoginSuccess(): Boolean {
        return SessionManager.getInstance().isLoggedIn
    }

    override fun onWebGetInfo(p0: WebView?, p1: String?, p2: String?) {
    }

    override fun onWebSelfDefined(p0: MutableMap<String, String>?) {
    }

    override fun onReceivedWebEvent(p0: MutableMap<String, String>?) {
    }

    override fun onWebTradeCancelOrderSuccess() {
    }

    override fun hideFloatPlayer() {
    }

    override fun getclienttype() {
    }

    override fun onOperateClick(p0: String?, p1: String?, p2: String?, p3: String?, p4: String?, p5: String?) {
    }

    override fun findTradePwd() {
    }

    override fun onWebAssetOperate(p0: String?, p1: String?, p2: String?) {
    }

    /**
     * Fixed reply for the player speed; the player queries below return fixed values too.
     */
    override fun getSpeed(): Float {
        return 1f
    }

    override fun openurlafterlogin(p0: Boolean, p1: String?) {
    }

    override fun onWebToLogin(p0: String?) {
    }

    override fun jumpPrivateSettingPage() {
    }

    override fun onPageStarted(p0: WebView?, p1: String?, p2: Bitmap?) {
    }

    override fun gotofunddetailpage(p0: String?, p1: String?) {
    }

    override fun showfundrankinglist(p0: String?) {
    }

    override fun showOriginalTip() {
    }

    override fun onWebToShare(p0: JSONObject?, p1: String?) {
    }

    override fun onUIInput(p0: String?, p1: String?) {
    }

    override fun openwebviewwithparams(p0: String?, p1: String?) {
    }

    override fun onWebToAssetsExactPage() {
    }

    override fun clearcache() {
    }

    override fun jumpPassWordManager() {
    }

    /**
     * The page's buy request goes through the same login check as the replay overload, and it
     * replaces any fund saved earlier.
     */
    override fun onWebFundBuy(windCode: String?, fundName: String?) {
        doPurchase(windCode, fundName)
    }

    override fun operateAttention(p0: String?, p1: String?) {
    }

    override fun configLiveInfo(p0: String?) {
    }

    override fun showfundrankinglist() {
    }

    override fun removecache(p0: String?) {
    }

    override fun openaccount(p0: String?) {
    }

    override fun gotoportfoliobuypage(p0: String?, p1: String?) {
    }

    override fun gotoportfolioinfopage(p0: String?, p1: String?) {
    }

    override fun setGesture(p0: Int) {
    }

    override fun showhometabbar() {
    }

    override fun jumpAboutUsPage() {
    }

    override fun gotofundbuypage(fundCode: String?) {
    }

    override fun onWebToF5(windCode: String?, cash_type: String?) {
    }

    /**
     * No playlist is offered; callers get null.
     */
    override fun getPlaylist(): String? {
        return null
    }

    override fun onWebFundRedeem(p0: String?, p1: String?) {
    }

    override fun openwebviewafterlogin(p0: String?) {
    }

    override fun scanIDCard(p0: String?, p1: String?) {
    }

    override fun isPlaying(): Boolean {
        return false
    }

    override fun showactvitytabbar() {
    }

    override fun onWebMoneyMasterShare(p0: String?, p1: String?) {
    }

    override fun onDownloadStart(p0: String?, p1: String?, p2: String?, p3: String?, p4: Long) {
    }

    override fun gotodtsetting(p0: String?) {
    }

    override fun aliceChatroomShowBottom(p0: String?) {
    }

    override fun onWebJumpApp(p0: String?, p1: String?, p2: String?) {
    }

    override fun setSubscribe() {
    }

    /**
     * Thin bridge from the page event to the share dialog builder.
     */
    override fun popCouponShare(json: String?) {
        showCouponShare(json)
    }

    override fun loadPicture(p0: String?, p1: String?) {
    }

    override fun gotofunddtpage(p0: String?, p1: String?) {
    }

    override fun showfavouratetabbar() {
    }

    /**
     * Reports push status as off in every case.
     */
    override fun checkpushstatus(): Boolean {
        return false
    }

    override fun scanCardByType(p0: String?, p1: String?) {
    }

    override fun showfundguidetabbar() {
    }

    override fun scanBankCard(p0: String?) {
    }

    override fun onWebToSearch() {
    }

    override fun addPlayerEventListener() {
    }

    override fun onPageFinished(p0: WebView?, p1: String?) {
    }

    override fun jumpMessageContent(p0: String?, p1: String?) {
    }

    override fun pausePlayer() {
    }

    override fun exitPlayer() {
    }

    /**
     * msg and title are ignored; the message home screen opens the same way for any input.
     */
    override fun jumpMessageList(msg: String?, title: String?) {
        val intent = Intent(depositAppDelegate, MessageHomeActivity::class.java)
        depositAppDelegate.startActivity(intent)
    }

    override fun onWebToOpenAccount(p0: JSONObject?, p1: String?) {
    }

    override fun onUIOpenWebviewAlice(url: String?, title: String?) {
    }

    override fun openwechat() {
    }

    override fun qqshare(p0: ShareEntity?) {
    }

    override fun onWebToTypeList() {
    }

    override fun onUIShare(p0: ShareContent?, p1: String?) {
    }

    override fun onUIShareConfig(p0: ShareConfig?, p1: ShareContent?, p2: String?) {
    }

    override fun onUIPopvc() {
    }

    override fun onWebToFindTradePwd() {
    }

    override fun onWebUrlClick(p0: String?, p1: String?, p2: Boolean, p3: Boolean, p4: String?, p5: String?, p6: String?) {
    }

    override fun setAliceChatCanSendMessage(p0: String?) {
    }

    override fun onWebToSendEmail() {
    }

    override fun setActiveTab(p0: String?) {
    }

    override fun gotofundsearch() {
    }

    override fun gotofundbuypage(fundCode: String?, windCode: String?) {
    }

    override fun addFloatEventListener() {
    }

    override fun setPageTitle(p0: String?, p1: String?) {
    }

    override fun rightMenu(p0: String?) {
    }

    /**
     * Answers false for any permission name, including null.
     */
    override fun checkPermission(p0: String?): Boolean {
        return false
    }

    override fun showAddFilesButton(p0: String?) {
    }

    /**
     * Fixed reply of 0 for the native-header query.
     */
    override fun isShowNativeHead(): Int {
        return 0
    }

    override fun onWebToAssetsDetail() {
    }

    override fun savePicToThumb(url: String?) {
    }

    override fun seekTo(p0: Long) {
    }

    override fun onUIOpenWebviewWithScript(p0: String?, p1: String?) {
    }

    override fun onUIOpenWebviewWithScriptAndType(p0: String?, p1: String?, p2: String?) {
    }

    /**
     * The elvis operator turns a missing session token into an empty string, so this never returns
     * null.
     */
    override fun gettoken(): String {
        return SessionManager.getInstance().token ?: ""
    }

    override fun logout() {
    }

    override fun loginwithmobile(p0: String?) {
    }

    override fun showFloatPlayer() {
    }

    override fun getcache(p0: String?): String? {
        return null
    }

    override fun setAnswerStatus(p0: String?) {
    }

    override fun startPlayer() {
    }

    override fun startPlayer(p0: String?, p1: Int) {
    }

    override fun onUIOpenBlankWebView(p0: String?, p1: String?, p2: String?) {
    }

    override fun setSpeed(p0: Float) {
    }

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, if an IndexActivity is already in the task, the activities
     * above it finish and it receives this intent, with jump_tab set to the assets tab. The coupon
     * list's jump button also comes through here.
     */
    override fun showassetstabbar() {
        val intent =
            Intent(depositAppDelegate, IndexActivity::class.java)
        intent.putExtra("jump_tab", IndexActivity.TAG_ASSETS)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        depositAppDelegate.startActivity(intent)
    }

    override fun setcache(p0: String?, p1: String?) {
    }

    override fun network(): String? {
        return null
    }

    override fun viewDidShow() {
    }

    override fun removePlayerEventListener() {
    }

    override fun onWebToEarn(sCode: String?, sTitle: String?) {

    }

    /**
     * tag is ignored. The order number is passed as trade_order_no even when null, and the screen
     * still starts.
     */
    override fun jumpTradeOrderContent(tag: String?, orderNo: String?) {
        val intent = Intent(depositAppDelegate, TradeDetailActivity::class.java)
        intent.putExtra("trade_order_no", orderNo)
        depositAppDelegate.startActivity(intent)
    }

    /**
     * Thin bridge from the page event to the coupon list dialog.
     */
    override fun popCouponList(msg: String?) {
        showCouponList(msg)
    }

    override fun onWebToLogin(url: String?, type: String?) {
    }

    override fun onTel(p0: String?) {
    }

    /**
     * Shows a coupon notice whose send button opens CouponActivity instead of sharing. It is
     * stricter than showCouponShare: both value and desc must be non-empty.
     */
    override fun jumpCouponDetail(json: String?) {
        if (mDialog != null && mDialog!!.isShowing)
            mDialog?.dismiss()
        val info = JsonUtils.parseObject(json, ComShareInfo::class.java)
        // For example, JSON with a value but an empty desc returns here, so no dialog is shown and
        // the earlier one stays dismissed.
        if (info == null || TextUtils.isEmpty(info.value) || TextUtils.isEmpty(info.desc)) return
        val inflater = depositAppDelegate.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = inflater.inflate(R.layout.coupon_comm_dialog, null) as RelativeLayout
        mDialog = Dialog(depositAppDelegate, R.style.AlertDialogStyle)
        mDialog?.setContentView(layout)
        (layout.findViewById<View>(R.id.coupon_number) as TextView).text = info.value
        (layout.findViewById<View>(R.id.coupon_remind) as TextView).text = info.desc

        layout.findViewById<View>(R.id.coupon_close)!!.setOnClickListener { mDialog?.dismiss() }
        layout.findViewById<View>(R.id.coupon_send)!!.setOnClickListener {
            mDialog?.dismiss()
            val intent = Intent(depositAppDelegate, CouponActivity::class.java)
            depositAppDelegate.startActivity(intent)
        }

        // Shown only after both listeners are set, so the buttons respond from the first frame.
        mDialog?.show()
    }
    /*------------------------------------------------js common funtion end-------------------------------------------------*/
}
