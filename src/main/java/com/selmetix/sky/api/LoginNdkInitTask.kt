/*
 * Initializes the native login layer with the shared NdkHolder request, its log callback and a new
 * CosmosRequestImpl, and first sets the native log level to 4 when SkyInitApi.isDebugBuild() is
 * true.
 */
package com.selmetix.sky.api

import com.selmetix.sky.login.loginndk.IWindLoginNdk
import com.selmetix.sky.login.loginndk.impl.CosmosRequestImpl
import app.launch.TaggedLevel
import app.login.ndk.NdkHolder

class LoginNdkInitTask : TaggedLevel("loginNdkInit", 1) {
    fun initLoginNdk() {
        if (SkyInitApi.isDebugBuild()) {
            IWindLoginNdk.SetLogLevel(4)
        }
        IWindLoginNdk.WindLoginInit(
            NdkHolder.request,
            CosmosRequestImpl(),
            NdkHolder.logCallback
        )
    }
}
