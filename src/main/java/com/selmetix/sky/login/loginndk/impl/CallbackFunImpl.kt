package com.selmetix.sky.login.loginndk.impl

import com.selmetix.sky.login.loginndk.callback.ICallbackFun

/** The app's instance of the native login library's general callback, kept by NdkHolder. */
class CallbackFunImpl : ICallbackFun
