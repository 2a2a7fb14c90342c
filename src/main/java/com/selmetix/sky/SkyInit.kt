/*
 * Wires the sky module into the app's shared configuration as an Initializer with no dependencies
 * that runs in every process. attach gives SkyInitApi the shared lazy logger and then initializes
 * it with the context and screen controller. onCreate sets the log tag from a config provider and
 * registers suppliers that read SkyProcessor's auth data. The companion object resolves the
 * application and the WindApp config, which every other step relies on.
 */
package com.selmetix.sky

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import app.bootstrap.WindApp
import app.config.BaseConfig
import app.config.ScreenController
import app.sky.SkyLogConfig
import com.blankj.utilcode.util.Utils
import com.selmetix.init.iface.Initializer
import com.selmetix.init.iface.ProcessSet
import com.selmetix.sky.api.SkyInitApi
import com.selmetix.sky.api.data.AuthData

class SkyInit : Initializer {

    override fun dependencies(): List<Class<out Initializer>>?{
        return ArrayList()
    }

    override fun onCreate() {

        //logTag
        try{
            // If the config, the provider or a String value is missing, this line throws; the
            // trace is printed and logTag keeps its previous value.
            SkyLogConfig.logTag = (getConfig2() as BaseConfig).providers["SafeApplication"]?.get() as String
        }catch (e:Exception){
            e.printStackTrace()
        }

        (getConfig2() as BaseConfig).registerConfig(AuthData::class.java) {
            // Each supplier is a lambda, so every lookup reads authData at that moment rather than
            // a value captured here.
            SkyProcessor.instance.authData
        }

        (getConfig2() as BaseConfig).registerConfig("SKY_LOGIN_NAME") {
            SkyProcessor.instance.authData?.loginName
        }

        (getConfig2() as BaseConfig).registerConfig("USER_ID_INTEGER") {
            SkyProcessor.instance.authData?.UserID
        }

    }


    override fun onTerminate(){
    }

    override fun onConfigurationChanged(newConfig: Configuration) {

    }

    override fun setSupportProcesses(processSet: ProcessSet){
        processSet.isSupportAllProcess = true
    }

    override fun attach(context: Context, config: ScreenController): SkyInit {
        // The logger is set first, so SkyInitApi already holds it when initialize runs.
        SkyInitApi.skyLogger = logger

        SkyInitApi.initialize(context, config)
        return this
    }


    companion object {
        @JvmStatic
        val logger: ISkyLogger by lazy {
            SkyLoggerProxy()
        }

        @JvmStatic
        fun getContext(): Application {
            // The WindApp instance's application is tried first, then sApplication, and
            // Utils.getApp() only when both are null.
            return WindApp.instance?.application?: WindApp.sApplication?: Utils.getApp()
        }

        @Throws(Exception::class)
        fun getConfig2() = WindApp.instance?.config?: throw Exception("WindApp not init")

        @JvmStatic
        fun getConfig() = getConfig2()
    }
}
