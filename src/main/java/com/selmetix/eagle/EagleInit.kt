/*
 * Sets up event reporting in every process once SkyInit has run. onCreate loads the user-action
 * function ids. attach sets the static report state, hooks activity lifecycle callbacks and
 * registers an ISkyLogger supplier whose logger sends login, request and response records to
 * ReportManager. The logger's record methods only post work while EventReporter.application is
 * set, so attach must run before records are kept.
 */
package com.selmetix.eagle

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import android.util.Base64
import app.bootstrap.WindApp
import app.config.BaseConfig
import app.config.ScreenController
import app.config.ValueSupplier
import app.event.report.ClearRecordTask
import app.event.report.EventRecord
import app.event.report.EventReporter
import app.event.report.InternetIpCallback
import app.event.report.LoginRecordTask
import app.event.report.RecordRequestTask
import app.event.report.RecordResponseTask
import app.event.report.ReportListener
import app.event.report.ReportLifecycleCallbacks
import app.event.report.ReportManager
import app.event.report.ReportSettings
import app.sky2.ServerList
import app.net.HttpRequestBuilder
import android.os.Handler
import android.os.Looper
import app.support.DateFormatter
import app.support.DomainLoop
import app.support.ServerTime
import app.support.ValueParser
import app.useraction.task.UserActionConfig
import com.blankj.utilcode.util.Utils
import com.selmetix.init.iface.Initializer
import com.selmetix.init.iface.ProcessSet
import com.selmetix.sky.ISkyLogger
import com.selmetix.sky.SkyInit
import com.selmetix.sky.api.data.SkyMessage
import java.io.IOException
import java.util.Date
import org.xmlpull.v1.XmlPullParserException

class EagleInit : Initializer {
    /**
     * Runs in all processes, not just the main one.
     */
    override fun setSupportProcesses(processes: ProcessSet) {
        processes.supportAllProcess = true
    }

    /**
     * SkyInit has to finish first because the logger registered in attach implements its
     * ISkyLogger interface.
     */
    override fun dependencies(): List<Class<out Initializer>>? {
        return mutableListOf(SkyInit::class.java)
    }

    override fun onCreate() {
        // Loads the config only while no function ids are known. Parse and I/O errors are
        // swallowed, so startup goes on with an empty id set and getFunctionId in attach runs
        // against it.
        if (UserActionConfig.functionIds.isEmpty()) {
            try {
                UserActionConfig.loadConfig()
            } catch (e: XmlPullParserException) {

            } catch (e: IOException) {
            }
        }
    }

    override fun onTerminate() {

    }

    override fun onConfigurationChanged(newConfig: Configuration) {

    }

    override fun attach(context: Context, controller: ScreenController): EagleInit {
        // Throws when WindApp has no instance, so attach must follow application bootstrap.
        val app = WindApp.instance ?: throw Exception("WindApp not init")
        val channel = "WMT.M.Android"
        if (!TextUtils.isEmpty(channel)) {
            val actionId = UserActionConfig.getFunctionId(EAGLE_C_ACTION)
            // The report version is the config version and the device id joined by a dot.
            val version = (app.config as BaseConfig).version + "." + (app.config as BaseConfig).deviceId
            val instance = WindApp.instance
            val application: Application? =
                if (instance != null) instance.application else WindApp.sApplication ?: Utils.getApp()
            EventReporter.application = application
            ReportManager.channel = channel
            ReportManager.version = version
            EventReporter.funcId = actionId

            val manager = ReportManager.getInstance()
            val registeredApp = EventReporter.application
            // Lifecycle hooks are added only when an application was found. Each call to attach
            // adds another callback and listener, so calling it twice doubles them.
            if (registeredApp != null) {
                registeredApp.registerActivityLifecycleCallbacks(ReportLifecycleCallbacks(manager))
                manager.listeners.add(manager.lifecycleReporter)
            }

            ReportManager.getInstance().listeners.add(ReportListener())
            (app.config as BaseConfig).registerConfig(ISkyLogger::class.java, ValueSupplier<ISkyLogger> {
                // The supplier lambda builds a new logger object each time it is invoked, but
                // every instance works on the shared ReportManager singleton and the static
                // ReportSettings.
                return@ValueSupplier object : ISkyLogger {
                    override fun postRecordAfterLogin(account: String?) {
                        val loginTask = LoginRecordTask(account)
                        val serverTime = ServerTime.getInstance()
                        val dateFormatter = DateFormatter.getInstance()
                        // 服务器时间以 .NET ticks（100 纳秒）计，换算为 Unix 毫秒
                        val ticks = (System.currentTimeMillis() - serverTime.startTime) * 10000L + serverTime.ticks
                        // Removes the tick offset of the Unix epoch and scales back to
                        // milliseconds, giving a value Date accepts.
                        val millis = (ticks - 621355968000000000L) / 10000L
                        val zone = dateFormatter.getTimeZone("GMT")
                        val format = dateFormatter.getFormat("yyyyMMdd")
                        format.timeZone = zone
                        // Formats the server date in GMT, so the token follows the server's
                        // calendar day and not the device time zone.
                        val date = format.format(Date(millis))
                        val year = ValueParser.parseIntOrZero(date.substring(0, 4))
                        val monthDay = ValueParser.parseIntOrZero(date.substring(4, 8))
                        // The token is Base64 (DEFAULT flags, which add a trailing newline) of the
                        // fixed prefix followed by the sum of the year and the MMdd number.
                        val token = Base64.encodeToString(("acme" + (year + monthDay)).toByteArray(), 0)
                        // A random address is taken from the comm-server list. When it comes back
                        // empty, nothing is sent and the login record is dropped.
                        val host = ServerList.getInstance().pickRandomAddress(ServerList.KEY_COMM_SERVER)
                        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(host)) {
                            // InternetIpCallback receives the login task, so the login record is
                            // completed from the IP lookup response.
                            HttpRequestBuilder(
                                "GET", String.format("%s/wcommserv/getInternetIP?token=%s", host, token),
                                null, null, null, null, null, null, null, null,
                                InternetIpCallback(loginTask)
                            ).enqueue()
                        }
                    }

                    override fun clearRecord() {
                        val reportManager = ReportManager.getInstance()
                        if (EventReporter.application != null) {
                            // Recording work is posted to the main looper, so report tasks run on
                            // the UI thread whatever thread the logger is called from.
                            Handler(Looper.getMainLooper()).post(ClearRecordTask(reportManager))
                        }
                    }

                    override fun recordRequestInfo(
                        id: Int,
                        reqTime: Long,
                        account: String?,
                        serialNum: Int,
                        reqSize: Int
                    ) {
                        val eventRecord = EventRecord()
                        eventRecord.id = id
                        eventRecord.account = account
                        eventRecord.startTime = reqTime
                        eventRecord.extra = serialNum
                        eventRecord.reqSize = reqSize
                        // The site is captured when the request is recorded, so a later setSite
                        // call changes only later records.
                        eventRecord.site = ReportSettings.site
                        val reportManager = ReportManager.getInstance()
                        if (EventReporter.application != null) {
                            Handler(Looper.getMainLooper()).post(RecordRequestTask(reportManager, eventRecord))
                        }
                    }

                    override fun recordResponseInfo(msg: SkyMessage, serialNum: Int) {
                        val reportManager = ReportManager.getInstance()
                        if (EventReporter.application != null) {
                            Handler(Looper.getMainLooper()).post(RecordResponseTask(reportManager, serialNum, msg))
                        }
                    }

                    override fun setSite(siteVal: String?) {
                        ReportSettings.site = siteVal
                    }
                }
            })
        }
        return this
    }

    companion object {
        const val EAGLE_C_ACTION = "EAGLE_C_ACTION"
    }
}
