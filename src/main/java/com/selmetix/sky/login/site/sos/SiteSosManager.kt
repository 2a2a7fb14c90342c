/*
 * Periodically checks whether the current login site is abnormal and, if so, either ends the
 * session or switches to a backup site. performSOSTask runs only while SkyProcessor is ready and
 * first re-posts SosCheckTask, so the check repeats every minute. It then skips the check while
 * the app is in the background, and otherwise sends an A/B test request. The listener turns that
 * request's drill-mode flag, or false on error, into the doSosRequest lambda, which builds the
 * request data and orders the CDN list for SiteSosRequester.startSearch. The search callback
 * re-checks login, force-site mode and the current site through SkyProcessor and SiteManager
 * before acting.
 */
package com.selmetix.sky.login.site.sos

import app.common.ValueConsumer
import app.core.sky.SwitchSiteTask
import app.core.sky.login.site.sos.ABTestRequestBundle
import app.core.sky.login.site.sos.SiteSosRequester
import app.core.sky.login.site.sos.SosCheckTask
import app.core.sky.login.site.sos.SosResponse
import app.login.server.SiteManager
import app.sky2.ValueHolder
import com.blankj.utilcode.util.AppUtils
import com.selmetix.log.log1.Logger
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.SkyInitApi
import com.selmetix.sky.login.site.sos.res.ABTestRequest
import com.selmetix.sky.login.site.sos.res.ABTestResponse
import com.selmetix.sky.protocol.processor.IRequestCall
import com.selmetix.sky.protocol.processor.RequestBundle

/**
 * @description SOS请求异常检测管理
 */
object SiteSosManager {

    private const val TAG = "sky_sos"

    /**
     * 发起SOS请求检测
     */
    fun performSOSTask() {
        // 判断是否已经登录,如果未登录则不需要检测
        if (!SkyProcessor.isReady) {
            Logger.getInstance().writeLog(TAG, "取消SOS任务(已登出)")
            // Returning before rescheduleSosTask breaks the chain, so no further check is posted
            // after logout.
            return
        }
        Logger.getInstance().writeLog(TAG, "执行本次SOS任务...")
        // 重新设置任务
        rescheduleSosTask()
        // 如果app是后台不执行任务
        if (!AppUtils.isAppForeground()) {
            Logger.getInstance().writeLog(TAG, "暂停SOS任务(后台)")
            // This return comes after rescheduling, so a backgrounded app is checked again within
            // a minute and runs the check once it is in the foreground.
            return
        }
        
        // 定义请求SOS的回调函数
        val doSosRequest: (Boolean) -> Unit = sosRequest@{ isDrillMode ->
            // 构建SOS请求数据
            val req = if (!SkyProcessor.isReady) {
                // Login is checked again because this lambda runs from the A/B listener, after
                // performSOSTask's first check.
                Logger.getInstance().writeLog(TAG, "用户已登出,不提供sos请求数据")
                null
            } else {
                val block = SiteManager.getCurrentSite()
                // An isp of zero or below is treated the same as having no current site.
                if (block == null || block.isp <= 0) {
                    Logger.getInstance().writeLog(TAG, "未找到当前登录站点,不提供sos请求数据")
                    null
                } else {
                    SosReqData(
                        SkyProcessor.getInstance().userId,
                        block.isp,
                        SkyProcessor.getInstance().sessionID,
                        SkyInitApi.config.channel,
                        isDrillMode
                    )
                }
            }
            if (req == null) {
                // Without request data no search starts, but the next run is already scheduled.
                return@sosRequest
            }
            // 构造请求的站点回调
            SiteManager.getCurrentSite()?.let { currSite ->
                val callback = ValueConsumer<SosResponse> { sosResponse ->
                    // 如果当前未登录则不用判断了
                    SkyProcessor.isReady.takeIf { it } ?: run {
                        Logger.getInstance().writeLog(TAG, "中断站点切换任务(已登出)")
                        return@ValueConsumer
                    }
                    // 如果当前是强制站点,则不用判断了
                    if (SiteManager.isForceSite()) {
                        Logger.getInstance().writeLog(TAG, "中断站点切换任务(强制站点)")
                        return@ValueConsumer
                    }
                    // 重新获取当前最新的站点
                    val newestCurBlock = SiteManager.getCurrentSite()
                    // 判断是否是同一个站点
                    Logger.getInstance().writeLog(TAG, "SOS异常检测回调执行, 当前连接站点: ${newestCurBlock}, 请求前连接站点: ${sosResponse.requestBlock}, 返回备用站点: ${sosResponse.backupBlock}")
                    // The site may have changed while the search ran; if the site the request was
                    // made for no longer matches the current one, the response is stale and
                    // ignored.
                    if (sosResponse.requestBlock?.isSameFlag(newestCurBlock) == true) {
                        Logger.getInstance().writeLog(TAG, "站点信息匹配，开始处理站点切换逻辑")
                        // An isp of -1 means there is no usable backup, so the session is ended
                        // through onError instead of switching.
                        if (sosResponse.isp == -1) {
                            Logger.getInstance().writeLog(TAG, "备用ISP为-1，当前站点不可用，执行踢出登录操作")
                            SkyProcessor.getInstance().onError(2, 0)
                        } else {
                            // 执行强制切换站点逻辑
                            val backupBlock = sosResponse.backupBlock
                            if (backupBlock != null) {
                                val targetIsp = sosResponse.isp
                                Logger.getInstance().writeLog(TAG, "开始强制连接备用站点,备用ISP: $targetIsp")
                                val processor = SkyProcessor.getInstance()
                                // The switch is posted to the processor's looper rather than run
                                // inside the callback.
                                processor.runOnLooper(SwitchSiteTask(processor, backupBlock))
                            } else {
                                Logger.getInstance().writeLog(TAG, "备用站点信息为空，无法执行站点切换")
                            }
                        }
                    } else {
                        Logger.getInstance().writeLog(TAG, "站点信息不匹配，跳过重连")
                    }
                }
                // If getSiteFlag() is null, the let block below is skipped and no search starts
                // for this run.
                Logger.getInstance().writeLog(TAG, "开始执行SOS请求，当前站点CDN: ${currSite.getSiteFlag()}")
                // 根据当前站点所属CDN设置查询顺序
                currSite.getSiteFlag()?.let { realTimeSiteCdn ->
                    val cdnQueue = if (SiteManager.useNjSiteOnly()) {
                        // With NJ-only mode the queue is just ["NJ"], whatever the current CDN.
                        arrayListOf("NJ")
                    } else {
                        // 默认的扫描顺序
                        ArrayList<String>().apply {
                            // The current CDN goes first and the fixed ones follow without
                            // repeats; for example current "SH" gives [SH, NJ, HK1], and a CDN
                            // outside the fixed three, such as "X", gives [X, NJ, SH, HK1].
                            add(realTimeSiteCdn)
                            // 排除重复检测同一个CDN
                            if (realTimeSiteCdn != "NJ") {
                                add("NJ")
                            }
                            if (realTimeSiteCdn != "SH") {
                                add("SH")
                            }
                            if (realTimeSiteCdn != "HK1") {
                                add("HK1")
                            }
                        }
                    }
                    Logger.getInstance().writeLog(TAG, "站点请求顺序: ${cdnQueue}")
                    SiteSosRequester.startSearch(currSite, req, cdnQueue, 0, callback)
                }
            }
        }
        
        // 请求AB测试信息获取SOSIsDrillMode
        val abtestNames = arrayOf("AbnormalSiteMonitor", "SOSIsDrillMode")
        // The order of names matters, because index 0 of isABTest is read as AbnormalSiteMonitor
        // and index 1 as SOSIsDrillMode.
        val extraParam = ""
        val request = ABTestRequest(abtestNames, extraParam)
        Logger.getInstance().writeLog(TAG, "开始请求AB测试信息，请求参数: abtestNames=[${abtestNames.joinToString(", ")}], extraParam=[$extraParam]")
        val bundle: RequestBundle<ABTestResponse> = ABTestRequestBundle()
        bundle.setAppClass(2909)
        bundle.setCommandId(29267)
        bundle.isListResponse(false)
        bundle.setSkyLog(ValueHolder("SOS请求前获取AB测试信息"))
        // Asks for the listener to be called on the main thread, where doSosRequest then runs.
        bundle.setOnMainThread(true)
        bundle.setRequestData(request.abtestNames, request.extraParam)
        bundle.setListener(object : IRequestCall<ABTestResponse> {
            override fun call(response: ABTestResponse) {
                // Builds a single log line of the response, and handles a null or short isABTest
                // array without indexing past its end.
                val builder = StringBuilder()
                builder.append("AB测试请求成功，")
                builder.append("请求参数: ")
                builder.append("abtestNames=[${abtestNames.joinToString(", ")}], ")
                builder.append("extraParam=[$extraParam], ")
                builder.append("响应结果: ")
                builder.append("retCode=${response.retCode.toInt()}, ")
                builder.append("retMsg=${response.retMsg}, ")
                if (response.isABTest != null) {
                    builder.append("isABTest数组长度=${response.isABTest.size}, ")
                    builder.append("isABTest数组内容=[")
                    response.isABTest.forEachIndexed { index, value ->
                        builder.append("索引$index=$value")
                        if (index < response.isABTest.size - 1) {
                            builder.append(", ")
                        }
                    }
                    builder.append("], ")
                    if (response.isABTest.size > 0) {
                        builder.append("AbnormalSiteMonitor(索引0)=${response.isABTest[0]}, ")
                    }
                    if (response.isABTest.size > 1) {
                        builder.append("SOSIsDrillMode(索引1)=${response.isABTest[1]}")
                    }
                } else {
                    builder.append("isABTest数组为null")
                }
                Logger.getInstance().writeLog(TAG, builder.toString())

                val sosIsDrillMode = response.getSOSIsDrillMode()
                Logger.getInstance().writeLog(TAG, "提取SOSIsDrillMode值: $sosIsDrillMode (将用于SOS请求的isDrillMode参数)")
                
                // The SOS search starts only from this listener or from error(), so the A/B answer
                // always comes before the site check.
                doSosRequest(sosIsDrillMode)
            }
            
            override fun error(errorCode: Int, serialNum: Int) {
                // 请求失败时，记录详细的请求参数和失败原因，使用默认值
                Logger.getInstance().writeLog(TAG, "AB测试请求失败，请求参数: abtestNames=[${abtestNames.joinToString(", ")}], extraParam=[$extraParam], errorCode=$errorCode, serialNum=$serialNum，将使用默认值isDrillMode=false")
                // A failed A/B request does not stop the check; it runs with drill mode off.
                doSosRequest(false)
            }
        })
        bundle.postRequest()
    }
    
    /**
     * 重新设置SOS任务
     */
    fun rescheduleSosTask() {
        val skyMainThreadHandler = SkyProcessor.handler
        // Removing any pending SosCheckTask first keeps a single timer; two calls ten seconds
        // apart leave one task, due 60 seconds after the second call.
        skyMainThreadHandler.removeCallbacks(SosCheckTask)
        skyMainThreadHandler.postDelayed(SosCheckTask, 60*1000L)
    }
}
