/*
 * Provides a hidden debug settings screen for choosing the server site, toggling debug options and
 * reading the current connection details. onCreate binds the views, sets each control's initial
 * state before attaching its listener, and hands listener objects a reference to this activity so
 * they can call back, for example through setSiteTag, switchSite or showRelaunchDialog. switchSite
 * stores the chosen tag, maps it to a login type and, when that type changes, empties the server
 * caches and reconnects. handleMessage reports the outcome: message 0 refreshes the connection
 * labels and shows a toast for the site, and message 1 restores the checkbox state from
 * lastSiteTag. The companion holds flags read outside a single instance.
 */
package wind.deposit.bussiness.interconnect.about

import android.os.Bundle
import android.os.Message
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.view.View
import android.widget.Toast
import com.selmetix.log.log2.WLog2
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.SkyInitApi
import app.login.agreement.LoginAgreementHelper
import app.login.server.SiteManager
import app.main.module.widget.popup.BottomPopupWindow
import app.site.SiteConfig
import app.sky2.ServerList
import app.support.LiteCache
import app.support.PreferenceStore
import app.main.business.settings.hidden.ClearClickListener
import app.main.business.settings.hidden.CountdownObserver
import app.main.business.settings.hidden.CrashClickListener
import app.sky.site.DiagnoseClickListener
import app.main.business.settings.hidden.ForceNativeOcrCheckedListener
import app.sky.site.HideSettingToggleListener
import app.main.business.settings.hidden.InstallNativePluginClickListener
import app.main.business.settings.hidden.LoginDecaptureCheckedListener
import app.sky.site.RelaunchAppClickListener
import app.sky.site.ResetCheckedListener
import app.main.business.settings.hidden.SendCodeClickListener
import app.main.business.settings.hidden.ShareLogClickListener
import app.sky.site.ShowPopupClickListener
import app.main.business.settings.hidden.SiteRegionSelectListener
import app.main.business.settings.hidden.TestClickListener
import app.main.business.settings.hidden.ToastUrlCheckedListener
import app.main.business.settings.hidden.TradeKeyboardClickListener
import app.main.business.settings.hidden.UiToastTask
import app.main.business.settings.hidden.WebTestUtilClickListener
import site.region.SiteRegionItem
import ui.wui.dialog.CommonAlertDialog
import upload.DebugConfig
import wind.deposit.BaseFundActivity
import wind.deposit.R
import app.util.AppUtils2

/**
 * 隐藏设置界面
 */
class HideSettingActivity : BaseFundActivity() {
    /**
     * Every lateinit view below is assigned in onCreate; listeners built there receive this
     * activity and may read these fields.
     */
    lateinit var pushLogCheck: CheckBox
    lateinit var toastUrlCheck: CheckBox
    lateinit var ipMainCheck: CheckBox
    lateinit var ipTestCheck: CheckBox
    lateinit var ipDevelopCheck: CheckBox
    lateinit var forceNativeOcrCheck: CheckBox
    lateinit var currentSessionText: TextView
    lateinit var speedIpText: TextView
    lateinit var skyIpText: TextView
    /**
     * Set through setSiteTag before switchSite runs; handleMessage reads it again to pick the
     * success toast.
     */
    @JvmField
    var siteTag = 0
    fun setSiteTag(tag: Int) {
        siteTag = tag
    }
    /**
     * Holds SiteManager.loginType as it was when switchSite began, so a failed connection (message
     * 1) can re-check the previous site's box.
     */
    var lastSiteTag = 0
    lateinit var siteSwitchLayout: LinearLayout
    /**
     * Comes from the intent extra "isSiteSwitchShow", false when absent, and decides whether the
     * site switch section is shown.
     */
    var siteSwitchShown = false
    lateinit var siteSwitchTitle: TextView
    lateinit var serverListLayout: RelativeLayout
    lateinit var speedDetailLayout: RelativeLayout
    lateinit var webTestUtilLayout: RelativeLayout
    lateinit var siteRegionText: TextView
    lateinit var crashText: TextView


    /**
     * Tags 0, 1 and 2 check and disable the matching box so it cannot be unticked; any other tag,
     * including 4, changes no site box. The other boxes keep their state.
     */
    fun updateSiteChecks(tag: Int) {
        when(tag){
            0 -> {
                ipMainCheck.isChecked = true
                ipMainCheck.isEnabled = false
            }
            1 -> {
                ipTestCheck.isChecked = true
                ipTestCheck.isEnabled = false
            }
            2 -> {
                ipDevelopCheck.isChecked = true
                ipDevelopCheck.isEnabled = false
            }
            else -> {}
        }
        // The push log switch mirrors the shared hideSettingFlag on every call.
        pushLogCheck.isChecked = hideSettingFlag
    }

    /**
     * Persists the chosen tag, maps it to a login type and, only when the type differs from the
     * current one, rebuilds the server state and reconnects.
     */
    fun switchSite() {
        lastSiteTag = SiteManager.loginType
        openProgressBar()
        val preferenceStore = PreferenceStore.getInstance()
        val sites = SiteConfig.sites
        val siteTagVal = siteTag
        preferenceStore.editor.putInt("sky_tag", siteTagVal)
        preferenceStore.editor.commit()
        val instance = SiteManager
        var siteTagVal1 = 0x00000000
        // 只接受 0、1、2、4，其余按 0 处理
        siteTagVal1 = when(siteTag){
            0 -> {
                0x00000000
            }
            1 -> {
                0x00000001
            }
            2 -> {
                0x00000002
            }
            4 -> {
                0x00000004
            }
            else -> {
                0x00000000
            }
        }
        // Computed before loginType is overwritten; if the mapped value equals the current one,
        // nothing below runs except rewriting the preference and closing the progress bar.
        val changed = SiteManager.loginType != siteTagVal1
        SiteManager.loginType = siteTagVal1
        preferenceStore.editor.putInt("sky_tag", siteTagVal1)
        preferenceStore.editor.commit()
        if (changed) {
            WLog2.log(SkyInitApi.context, WLog2.LogLevel.M_INFO, "sky_login", "[站点管理]-切换站点 siteTagVal=$siteTagVal")
            val serverList = ServerList.getInstance()
            // The collections and the cached "SERVERLIST" entry are emptied before
            // loadServerRoutes, so the reload starts from empty state.
            serverList.serverAddresses.clear()
            serverList.serverRoutes.clear()
            serverList.resolvedAddresses.clear()
            LiteCache.remove("SERVERLIST")
            serverList.loadServerRoutes()
            // After the routes reload, the preferred address is cleared, the region preference is
            // set to -1 and both server pools are emptied before connectSky is called.
            instance.clearPreferredAddress()
            PreferenceStore.getInstance().editor.putInt("KEY_SKY_REGION_STR", -1).commit()
            LoginAgreementHelper.saveServerPool(false, emptyList())
            LoginAgreementHelper.saveServerPool(true, emptyList())
            SkyProcessor.SingletonHolder.instance.connectSky()
        }
        // Closed right after connectSky is called; handleMessage also closes it when a result
        // message arrives.
        closeProgressBar()
    }

    /**
     * Any message closes the progress bar; only what 0 and what 1 do more.
     */
    override fun handleMessage(message: Message) {
        super.handleMessage(message)
        closeProgressBar()
        when (message.what) {
            0 -> {
                val sky = SkyProcessor.SingletonHolder.instance
                skyIpText.text = sky.connectionInfo
                val processor = SkyProcessor.SingletonHolder.instance
                currentSessionText.text = processor.appKey
                speedIpText.text = "未连接"
                // Tags 0, 1, 2 and 4 each get their own success toast; any other tag gets none.
                when (siteTag) {
                    0 -> AppUtils2.showToast(
                        "主站连接成功",
                        0
                    )
                    1 -> AppUtils2.showToast(
                        "测试站连接成功",
                        0
                    )
                    2 -> AppUtils2.showToast(
                        "开发站连接成功",
                        0
                    )
                    4 -> {
                        AppUtils2.showToast("体验站连接成功",
                            0
                        )
                    }
                }
            }
            1 -> {
                // lastSiteTag is a loginType value, so for example 1 re-checks and disables the
                // test site box.
                updateSiteChecks(lastSiteTag)
                AppUtils2.showToast("连接失败", Toast.LENGTH_LONG)
            }
        }
    }

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        setContentView(R.layout.activity_hidesetting)
        navigationBar.setTitle("隐藏设置")
        siteSwitchTitle = findViewById(R.id.tv_site_switch_title)!!
        serverListLayout = findViewById(R.id.layout_server_list)!!
        ipMainCheck     = findViewById(R.id.cb_ip_main)!!
        ipTestCheck     = findViewById(R.id.cb_ip_test)!!
        ipDevelopCheck  = findViewById(R.id.cb_ip_develop)!!
        val skyViewLayout = findViewById<RelativeLayout>(R.id.layout_skydetail)!!
        speedDetailLayout = findViewById(R.id.layout_speeddetail)!!
        currentSessionText = findViewById(R.id.tv_current_session)!! //会话信息
        skyIpText       = findViewById(R.id.tv_skyip)!!
        speedIpText     = findViewById(R.id.tv_speedip)!!
        forceNativeOcrCheck = findViewById(R.id.cb_force_native_ocr)!!
        pushLogCheck    = findViewById(R.id.switch_push_log)!!
        webTestUtilLayout = findViewById(R.id.layout_web_test_util)!!
        crashText       = findViewById(R.id.tv_crash)!! //测试 crash
        siteSwitchLayout = findViewById(R.id.ll_site_switch)!! //站点切换

        siteSwitchShown = getIntent().getBooleanExtra("isSiteSwitchShow", false)
        toastUrlCheck=findViewById(R.id.cb_toast_url)!!  //显示请求URL
        siteRegionText=findViewById(R.id.tv_site_region)!!

        if (siteSwitchShown)
            siteSwitchLayout.visibility = View.VISIBLE
        else
            siteSwitchLayout.visibility = View.GONE

        // Initial states here and at 325 and 347 are set before any listener is attached, so
        // setting them does not fire those listeners.
        updateSiteChecks(SiteManager.loginType)

        if (DebugConfig.debugEnabled){
            toastUrlCheck.isChecked=true
        } else{
            toastUrlCheck.isChecked=false
        }
        serverListLayout.setOnClickListener(DiagnoseClickListener(this))
        pushLogCheck.setOnCheckedChangeListener(HideSettingToggleListener(this))
        ipMainCheck.setOnCheckedChangeListener(ResetCheckedListener(this))
        ipTestCheck.setOnCheckedChangeListener(UiToastTask(this))
        ipDevelopCheck.setOnCheckedChangeListener(CountdownObserver(this))

        // Passed as an object directly rather than constructed with this activity.
        forceNativeOcrCheck.setOnCheckedChangeListener(ForceNativeOcrCheckedListener)

        speedDetailLayout.setOnClickListener(SendCodeClickListener(this))
        findViewById<View>(R.id.plugin_manager)!!.setOnClickListener(ClearClickListener(this))
        findViewById<View>(R.id.share_log)!!.setOnClickListener(ShareLogClickListener(this)) //导出日志
        findViewById<View>(R.id.test)!!.setOnClickListener(TestClickListener(this)) //测试一下
        findViewById<View>(R.id.layout_install_native_plugin)!!.setOnClickListener(InstallNativePluginClickListener(this))
        webTestUtilLayout.setOnClickListener(WebTestUtilClickListener(this))
        crashText.setOnClickListener(CrashClickListener(this))
        toastUrlCheck.setOnCheckedChangeListener(ToastUrlCheckedListener(this))
        val loginDecaptureCb = findViewById<CheckBox>(R.id.cb_login_decapture)!!
        // "LOGIN_DECAPTURE" counts as true when it has never been stored.
        if(PreferenceStore.getInstance().prefs.getBoolean("LOGIN_DECAPTURE", true)){
            loginDecaptureCb.isChecked=true
        }else{
            loginDecaptureCb.isChecked=false
        }
        loginDecaptureCb.setOnCheckedChangeListener(LoginDecaptureCheckedListener(this))

        val tradeKeyboardLayout:RelativeLayout = findViewById(R.id.layout_trade_keyboard)!!
        tradeKeyboardLayout.setOnClickListener(TradeKeyboardClickListener(this))

        // siteByName turns a picked name into its code for the selection listener, and nameBySite turns the
        // saved code into the label. Names must stay unique because siteByName is keyed by name.
        val siteRegions = java.util.ArrayList<SiteRegionItem>()
        siteRegions.add(SiteRegionItem("默认", 0))
        siteRegions.add(SiteRegionItem("南京",  1))
        siteRegions.add(SiteRegionItem("上海",  2))
        val siteStringList = java.util.ArrayList<String>()
        val siteByName = java.util.HashMap<String?, Int?>()
        val nameBySite = java.util.HashMap<Int?, String?>()
        for (siteRegionItem in siteRegions) {
            siteStringList.add(siteRegionItem.name)
            siteByName[siteRegionItem.name] = siteRegionItem.site
            nameBySite[siteRegionItem.site] = siteRegionItem.name
        }
        val bottomPopupWindow = BottomPopupWindow(this)
        val body = bottomPopupWindow.body
        if (body != null) {
            body.items = siteStringList
            body.refresh()
        }
        // With three entries, 3 / 2 = 1, so the popup opens on "南京" at index 1 whatever region is
        // saved.
        bottomPopupWindow.index = siteStringList.size / 2
        bottomPopupWindow.pager.setCurrentItem(siteStringList.size / 2)
        bottomPopupWindow.listener = SiteRegionSelectListener(this, siteByName)

        // "SiteRegion" defaults to 0, which shows "默认"; a stored value other than 0, 1 or 2 finds
        // no label in nameBySite.
        siteRegionText.setText(nameBySite.get(PreferenceStore.getInstance().prefs.getInt("SiteRegion", 0)))
        siteRegionText.setOnClickListener(ShowPopupClickListener(this, bottomPopupWindow))
    }

    /**
     * Refreshes the same three labels as a successful connection message, so they are current each
     * time the screen returns.
     */
    override fun onResume() {
        super.onResume()
        val sky = SkyProcessor.SingletonHolder.instance
        skyIpText.text = sky.connectionInfo
        val processor = SkyProcessor.SingletonHolder.instance
        currentSessionText.text = processor.appKey
        speedIpText.text = "未连接"
    }

    /**
     * hideSettingFlag is read by updateSiteChecks for the push log switch; forceNativeOcr is read
     * from "FORCE_NATIVE_OCR", default false, once when the companion is initialized.
     */
    companion object {
        @JvmField
        var hideSettingFlag = false
        @JvmField
        var forceNativeOcr = PreferenceStore.getInstance().prefs.getBoolean("FORCE_NATIVE_OCR", false)

        @JvmStatic
        fun showRelaunchDialog(activity: HideSettingActivity) {
            val dialog: CommonAlertDialog = CommonAlertDialog.createDialog(R.string.tips, R.string.relaunch_app_message)
            dialog.setConformListener(RelaunchAppClickListener(activity))
            dialog.showDialog(activity)
        }
    }
}
