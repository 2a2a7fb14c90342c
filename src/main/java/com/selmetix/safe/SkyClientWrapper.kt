/*
 * A JNI bridge. The external functions call into a native library, and p is the callback that
 * native code calls to send requests out. Loading the companion touches NativeGuard. initWrapper
 * calls native i only when NativeGuard reports the library loaded. p wraps the native buffer in a
 * ClientRequestData and posts it to SkyProcessor.
 */
package com.selmetix.safe

import androidx.annotation.Keep
import app.exit.NativeGuard
import app.sky.SkyMessageReceiver
import app.sky2.ValueHolder
import app.sky2.request.ClientRequestData
import base.data.IData
import com.selmetix.sky.SkyProcessor

open class SkyClientWrapper : IData {

    companion object {
        init {
            // Reading the flag makes sure NativeGuard is initialized
            NativeGuard.nativeLoaded
        }

        @JvmStatic
        fun initWrapper() {
            if (NativeGuard.nativeLoaded) {
                // The check keeps i from being called when the library is not loaded, which would
                // throw UnsatisfiedLinkError.
                i()
            }
        }

        // native method不准混淆，相应的包路径和类名也不能混淆
        @JvmStatic
        private external fun i()

        @JvmStatic
        external fun scs(point: Long, name: String?, flag: Int): Int

        @JvmStatic
        external fun spm(point: Long, other: Long, size: Int): Int

        @JvmStatic
        external fun sos(point: Long): Int

        @JvmStatic
        external fun spr(data: ByteArray): Int

        @JvmStatic
        external fun csp(runCode: String): Boolean

        /**
         * 由native层调用
         */
        @Keep
        @JvmStatic
        fun p(cmd: Short, cmdId: Int, buffer: ByteArray, size: Int): Int {
            val data = ClientRequestData().apply {
                // The short command code is widened to an Int for the request's appClass.
                appClass = cmd.toInt()
                commandId = cmdId
                body = buffer
                receive = SkyMessageReceiver
                bodysize = size
                skylog = ValueHolder("wrapper")
            }
            // SkyProcessor's result is returned directly to the native caller.
            return SkyProcessor.instance.postMessage(data, false, 0, 10000)
        }
    }


}
