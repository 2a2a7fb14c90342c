/*
 * Runs a speed test of login server sites in an activity and shows it live. onCreate applies the
 * theme, picks a portrait or landscape layout, builds the site list from SiteManager's server list
 * and calls startTest. startTest hands the sites and three callbacks to a SpeedTestTask on
 * SpeedTestScheduler's executor, and those callbacks move the radar view, progress text, result
 * list and buttons through each round. The testing flag is set when a run starts and cleared only
 * in onComplete, which also stores lastResult and re-enables the buttons.
 */
package com.selmetix.login.netspeed

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selmetix.log.log1.LogHelper
import com.selmetix.login.constant.model.ThemeConfig
import com.selmetix.login.netspeed.view.RadarScanView
import com.selmetix.login.ui.widget.TitleBar
import com.selmetix.sky.login.site.IpType
import app.login.agreement.LoginAgreementHelper
import core.common.login.speedtest.RetryClickListener
import core.common.login.speedtest.SiteResultAdapter
import core.common.login.speedtest.SwitchToBestClickListener
import core.common.login.speedtest.model.SpeedTestResult
import core.common.login.speedtest.model.SpeedTestSite
import core.common.login.speedtest.tester.SpeedTestCallbackTask
import core.common.login.speedtest.tester.SpeedTestScheduler
import core.common.login.speedtest.tester.SpeedTestTask
import app.login.server.SiteManager
import wind.deposit.R

class SiteSpeedTestActivity : FragmentActivity() {

    /**
     * While true, startTest returns at once, so a second run can't start until onComplete clears
     * it.
     */
    var testing = false
    /**
     * Holds the result of the latest finished run; stays null until the first onComplete.
     */
    var lastResult: SpeedTestResult? = null
    /**
     * Cleared and refilled only in onCreate, then handed to the radar view, the adapter and the
     * test task.
     */
    val sites = mutableListOf<SpeedTestSite>()

    lateinit var radarScanView: RadarScanView
    lateinit var tvCurrentTest: TextView
    lateinit var tvProgress: TextView
    lateinit var tvTestStatus: TextView
    lateinit var tvBestSite: TextView
    lateinit var rvTestResults: RecyclerView
    lateinit var btnRetry: Button
    lateinit var btnSwitchToBest: Button

    /**
     * Receives the whole sites list again on every progress update and on completion.
     */
    val siteAdapter = SiteResultAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Theme and system bar colors are applied before super.onCreate and setContentView, so the
        // style is in place when the layout is inflated.
        theme.applyStyle(ThemeConfig.getThemeResId(), true)
        with(LoginAgreementHelper) { setSystemBarColor(ThemeConfig.getBgColor()) }
        LoginAgreementHelper.setStatusBarIconDark(this, ThemeConfig.isWhiteTheme())
        LoginAgreementHelper.setLightStatusBar(this, ThemeConfig.isWhiteTheme())
        super.onCreate(savedInstanceState)
        
        // 根据屏幕方向选择布局
        val layoutResId = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            R.layout.login_activity_site_speed_test_land
        } else {
            R.layout.login_activity_site_speed_test
        }
        setContentView(layoutResId)
        
        findViewById<TitleBar>(R.id.titleBar).setTitle(getString(R.string.speed_test_title))
        
        // 初始化视图
        radarScanView = findViewById(R.id.radarScanView)
        tvCurrentTest = findViewById(R.id.tvCurrentTest)
        tvProgress = findViewById(R.id.tvProgress)
        tvTestStatus = findViewById(R.id.tvTestStatus)
        tvBestSite = findViewById(R.id.tvBestSite)
        rvTestResults = findViewById(R.id.rvTestResults)
        btnRetry = findViewById(R.id.btnRetry)
        btnSwitchToBest = findViewById(R.id.btnSwitchToBest)
        
        // 设置RecyclerView
        rvTestResults.layoutManager = LinearLayoutManager(this)
        rvTestResults.adapter = siteAdapter
        
        // 设置初始状态
        btnRetry.text = getString(R.string.speed_test_btn_testing)
        // Buttons start in the same disabled, half-transparent state that startTest sets, so the
        // screen looks busy before the run begins.
        btnRetry.isEnabled = false
        btnRetry.alpha = 0.5f
        btnSwitchToBest.isEnabled = false
        btnSwitchToBest.alpha = 0.5f
        
        btnRetry.setOnClickListener(RetryClickListener(this))
        btnSwitchToBest.setOnClickListener(SwitchToBestClickListener(this))
        
        // 设置主题
        val isWhiteTheme = ThemeConfig.isWhiteTheme()
        radarScanView.isWhiteTheme = isWhiteTheme
        // Each color comes from a white or black resource pair chosen by the same isWhiteTheme
        // flag given to the radar view.
        val bgColor = resources.getColor(
            if (isWhiteTheme) R.color.speed_test_background_white else R.color.speed_test_background_black
        )
        val cardBgColor = resources.getColor(
            if (isWhiteTheme) R.color.speed_test_card_background_white else R.color.speed_test_card_background_black
        )
        val textPrimary = resources.getColor(
            if (isWhiteTheme) R.color.speed_test_text_primary_white else R.color.speed_test_text_primary_black
        )
        val textSecondary = resources.getColor(
            if (isWhiteTheme) R.color.speed_test_text_secondary_white else R.color.speed_test_text_secondary_black
        )
        val textHint = resources.getColor(
            if (isWhiteTheme) R.color.speed_test_text_hint_white else R.color.speed_test_text_hint_black
        )
        val successColor = resources.getColor(
            if (isWhiteTheme) R.color.speed_test_success_white else R.color.speed_test_success_black
        )
        val retryBgColor = resources.getColor(
            if (isWhiteTheme) R.color.speed_test_button_retry_white else R.color.speed_test_button_retry_black
        )
        
        // 设置背景色
        findViewById<View>(R.id.network_speed_root).setBackgroundColor(bgColor)
        // cardResultsLayout可能不存在
        findViewById<View>(R.id.cardResultsLayout)?.setBackgroundColor(cardBgColor)
        // bottomButtonLayout可能不存在
        findViewById<View>(R.id.bottomButtonLayout)?.setBackgroundColor(bgColor)
        
        // 设置文字颜色
        tvCurrentTest.setTextColor(textPrimary)
        tvProgress.setTextColor(textSecondary)
        tvTestStatus.setTextColor(textHint)
        tvBestSite.setTextColor(successColor)
        // tvResultsTitle可能不存在
        findViewById<TextView>(R.id.tvResultsTitle)?.setTextColor(textPrimary)
        btnRetry.setBackgroundColor(retryBgColor)
        // The switch button shares the success color with tvBestSite, tying the button to the
        // best-site line.
        btnSwitchToBest.setBackgroundColor(successColor)
        
        // 加载站点列表
        sites.clear()
        try {
            val allSkyServerBlocks = SiteManager.getServerList()
            // Flags are checked in this order, and each adds at most one IPv4 and one IPv6 site,
            // so sites holds at most eight entries, ordered by flag and then IPv4 before IPv6.
            val idcList = listOf("NJ", "SH", "HK1", "HK2")
            for (idc in idcList) {
                // 只保留IP地址形式的站点（排除域名）
                val idcBlocks = allSkyServerBlocks.filter { 
                    // A block is dropped when its ip is null or contains "com" or "cn" anywhere in
                    // the string.
                    it.getSiteFlag() == idc && it.ip.let { ip ->
                        ip != null && !ip.contains("com") && !ip.contains("cn")
                    }
                }
                // find takes the first match in server-list order; if NJ has two IPv4 blocks and
                // no IPv6, only the first IPv4 block becomes a site.
                val ipv4 = idcBlocks.find { !it.isIpv6() }
                val ipv6 = idcBlocks.find { it.isIpv6() }
                ipv4?.let { sites.add(SpeedTestSite(idc, IpType.IPV4, it)) }
                ipv6?.let { sites.add(SpeedTestSite(idc, IpType.IPV6, it)) }
            }
            
            radarScanView.siteItems = sites
            
            if (sites.isEmpty()) {
                tvTestStatus.text = getString(R.string.speed_test_no_valid_sites)
            } else {
                tvTestStatus.text = getString(R.string.speed_test_prepare, sites.size)
            }
        } catch (e: Exception) {
            // If the exception comes after some sites were added, the test still starts with them;
            // it is skipped only when nothing was collected.
            tvTestStatus.text = getString(R.string.speed_test_get_sites_failed, e.message ?: "")
            if (sites.isEmpty()) return
        }
        
        // 开始测试
        startTest()
    }

    fun startTest() {
        // A call made during a run returns silently; the status text changes only when there are
        // no sites.
        if (testing || sites.isEmpty()) {
            if (sites.isEmpty()) {
                tvTestStatus.text = getString(R.string.speed_test_no_testable_sites)
            }
            return
        }
        
        testing = true
        btnRetry.text = getString(R.string.speed_test_btn_testing)
        btnRetry.isEnabled = false
        btnRetry.alpha = 0.5f
        btnSwitchToBest.isEnabled = false
        btnSwitchToBest.alpha = 0.5f
        // Hides the previous best-site line and shows the progress views that the last onComplete
        // hid.
        tvBestSite.visibility = android.view.View.GONE
        tvCurrentTest.visibility = android.view.View.VISIBLE
        tvProgress.visibility = android.view.View.VISIBLE
        
        // These lambdas change views directly, so they must be invoked on the main thread.
        val onRoundStart: (Int, Int) -> Unit = { currentRound, total ->
            tvCurrentTest.text = getString(R.string.speed_test_round_info, currentRound, total)
            tvTestStatus.text = getString(R.string.speed_test_round_status, currentRound)
        }
        // The percentage uses integer division: 3 of 8 done gives 300 / 8 = 37; a total of 0
        // yields 0 instead of dividing by zero.
        val onProgress: (SpeedTestSite, Int, Int, Int) -> Unit = { current, completed, total, round ->
            val progress = if (total > 0) completed * 100 / total else 0
            tvProgress.text = getString(R.string.speed_test_progress, round, completed, total, progress)
            
            val index = radarScanView.siteItems.indexOfFirst { it.getSiteKey() == current.getSiteKey() }
            if (index >= 0) {
                // The radar entry with the same site key is replaced by the updated site and
                // redrawn; a site with no match in the radar list is skipped.
                radarScanView.siteItems[index] = current
                radarScanView.invalidate()
            }
            siteAdapter.submitList(sites)
        }
        // Ends the run: stores the result, clears testing, hides the progress views and re-enables
        // retry.
        val onComplete: (SpeedTestResult) -> Unit = { result ->
            lastResult = result
            testing = false
            
            tvCurrentTest.visibility = android.view.View.GONE
            tvProgress.visibility = android.view.View.GONE
            
            tvTestStatus.text = getString(R.string.speed_test_completed, result.round, result.totalRounds)
            
            btnRetry.text = getString(R.string.speed_test_btn_retry)
            btnRetry.isEnabled = true
            btnRetry.alpha = 1.0f
            
            val best = result.bestSite
            if (best != null && best.isAvailable()) {
                // The best site is shown and switching enabled only when bestSite is non-null and
                // reports itself available; otherwise the status line is overwritten with the
                // no-available-site text.
                tvBestSite.text = getString(R.string.speed_test_best_site, best.getSiteKey(), best.getPortLatencyText())
                tvBestSite.visibility = android.view.View.VISIBLE
                btnSwitchToBest.isEnabled = true
                btnSwitchToBest.alpha = 1.0f
            } else {
                tvTestStatus.text = getString(R.string.speed_test_no_available_site)
                btnSwitchToBest.isEnabled = false
                btnSwitchToBest.alpha = 0.5f
            }
            
            siteAdapter.submitList(sites)
        }
        
        if (sites.isEmpty()) {
            LogHelper.w("SiteSpeedTester", "\u7ad9\u70b9\u5217\u8868\u4e3a\u7a7a\uff0c\u65e0\u6cd5\u8fdb\u884c\u6d4b\u901f")
            SpeedTestScheduler.mainHandler.post(SpeedTestCallbackTask(onComplete))
        } else {
            // The task gets the site list, the scheduler and the three callbacks and runs on the
            // executor, so startTest returns at once and results reach the screen only through the
            // callbacks.
            LogHelper.i(
                "SiteSpeedTester",
                "\u5f00\u59cb\u6279\u91cf\u6d4b\u901f - \u7ad9\u70b9\u6570: ${sites.size}, \u6d4b\u8bd5\u8f6e\u6570: 3"
            )
            // 在后台线程执行测速
            SpeedTestScheduler.executor.execute(
                SpeedTestTask(sites, onRoundStart, SpeedTestScheduler, onProgress, onComplete)
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the radar view's animators when the activity goes away; sweepAnimator is nullable
        // and is called safely, pulseAnimator is not nullable.
        radarScanView.sweepAnimator?.cancel()
        radarScanView.pulseAnimator.cancel()
    }
}
