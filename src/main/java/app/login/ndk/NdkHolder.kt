/*
 * Keeps one process-wide request object, log callback and callback function for the native login
 * layer; being a Kotlin object with @JvmField, each is a static field that Java code reads
 * directly and that is created once when the object is first used.
 */
package app.login.ndk

import com.selmetix.sky.login.loginndk.callback.ICallbackFun
import com.selmetix.sky.login.loginndk.callback.ILogCallback
import com.selmetix.sky.login.loginndk.impl.CallbackFunImpl
import com.selmetix.sky.login.loginndk.impl.LogCallbackImpl
import com.selmetix.sky.login.loginndk.impl.SkyRequestImpl

object NdkHolder {

    @JvmField
    val request = SkyRequestImpl()

    @JvmField
    val logCallback: ILogCallback = LogCallbackImpl()

    @JvmField
    val callbackFun: ICallbackFun = CallbackFunImpl()

}
