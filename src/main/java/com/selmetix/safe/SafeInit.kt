/*
 * Sets up a delayed KeyguardChecker run that follows the app's foreground and background changes,
 * and creates the DefenderApi instance, but only when ProcessUtils2.isCurrentProcess passes.
 * attach must run before onCreate, because config is lateinit. A shared flag marks the app as
 * already backgrounded. Going to the foreground clears it and cancels any pending check. Pressing
 * home sets it and cancels. Going to the background schedules the check only if the flag was still
 * false.
 */
package com.selmetix.safe

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.selmetix.init.iface.HomeKeyListener
import com.selmetix.init.iface.Initializer
import com.selmetix.init.iface.ProcessSet
import com.selmetix.safe.sky.DefenderApi
import app.bootstrap.WindApp
import app.config.BaseConfig
import app.config.ScreenController
import app.process.ProcessUtils2
import app.support.DomainLoop
import app.security.keyguard.KeyguardChecker
import kotlin.jvm.internal.Ref

class SafeInit : Initializer {

    lateinit var config: ScreenController

    override fun attach(context: Context, config: ScreenController): Initializer {
        this.config = config
        return this
    }

    override fun onCreate() {
        // Three sources for the Application are tried in turn, and the first non-null one is used.
        val app: Application = WindApp.instance?.application ?: WindApp.sApplication ?: Utils.getApp()
        if (ProcessUtils2.isCurrentProcess(app, null)) {
            val checker = KeyguardChecker()
            // A BooleanRef lets the home-key lambda and AppStatusListener share one mutable flag.
            val hasBackground = Ref.BooleanRef()
            AppUtils.registerAppStatusChangedListener(AppStatusListener(hasBackground, checker))
            // For example, pressing home sets the flag, so the onBackground that follows schedules
            // nothing. Coming back to the foreground clears the flag again.
            val listener = HomeKeyListener {
                hasBackground.element = true
                DomainLoop.cancel(checker)
            }
            (this.config as BaseConfig).addListener(HomeKeyListener::class.java, listener)
            // The anti-hook module hears logins and safety pushes from here on.
            DefenderApi.InstanceHolder.instance
        }
    }

    override fun onTerminate() {

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
    }

    override fun setSupportProcesses(processSet: ProcessSet?) {
        // This asks the ProcessSet not to run the initializer in every process.
        processSet?.setSupportAllProcess(false)
    }

    /**
     * There are no other initializers that must run first.
     */
    override fun dependencies(): List<Class<out Initializer>>? = ArrayList()

    private class AppStatusListener(
        private val hasBackground: Ref.BooleanRef,
        private val checker: KeyguardChecker
    ) : Utils.OnAppStatusChangedListener {
        override fun onForeground(activity: Activity?) {
            hasBackground.element = false
            DomainLoop.cancel(checker)
        }

        override fun onBackground(activity: Activity?) {
            // No check is scheduled when the home key already marked the app as backgrounded
            if (!hasBackground.element) {
                // The checker runs 1000 ms later unless onForeground or the home key cancels it
                // first.
                DomainLoop.postDelayedOnLoop(checker, 1000L)
            }
            hasBackground.element = true
        }
    }

}
