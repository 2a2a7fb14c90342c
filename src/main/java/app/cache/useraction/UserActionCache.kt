/*
 * Stores and restores a vector of user action records under the fixed key "FUNCTION_ID". Load and
 * save both fill the shared cacheStore lazily from the application service lookup. When a service
 * is found it is used alone; otherwise both fall back to LiteCache, so a load sees only what was
 * saved through the same backend. A separate helper reads a system property by running getprop.
 */
package app.cache.useraction

import com.selmetix.eagle.useraction.SkyUserAction
import com.selmetix.init.config.IKeyValLocalCache
import com.selmetix.log.log1.LogHelper
import app.bootstrap.WindApp
import app.support.LiteCache
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.Serializable
import java.util.Vector

object UserActionCache {
    /**
     * Shared by load and save, and filled on first use; once non-null it is kept, so later calls
     * skip the service lookup.
     */
    @JvmField
    var cacheStore: IKeyValLocalCache? = null

    @JvmStatic
    fun loadUserActionCache(): Vector<SkyUserAction.UserActionData?>? {
        if (cacheStore == null) {
            cacheStore =
                WindApp.getService(IKeyValLocalCache::class.java)
        }
        if (cacheStore != null) {
            // Unchecked cast: only the raw Vector class is requested, so the element type is never
            // verified.
            return cacheStore!!.getCacheObject("FUNCTION_ID", Vector::class.java) as Vector<SkyUserAction.UserActionData?>?
        }
        var usersafeObj: Serializable? = null
        try {
            val cached: Any? = LiteCache.cache.getSerializable("FUNCTION_ID")
            // Compares the exact class, so a Vector subclass or any other stored type leaves the
            // result null instead of failing the later cast.
            if (cached?.javaClass == Vector::class.java) {
                usersafeObj = cached as Serializable
            }
        } catch (e: Exception) {
            LogHelper.e("LiteCache", e.stackTraceToString())
        }
        // Null when nothing was stored, when the stored type did not match, or when reading threw.
        return usersafeObj as Vector<SkyUserAction.UserActionData?>?
    }

    @JvmStatic
    fun getSystemProperty(key: String): String? {
        var bufferedReader: BufferedReader? = null
        var value: String? = null
        var start: Process? = null
        try {
            // Runs the getprop shell command and keeps only the first line of output; readLine
            // gives null if the command prints nothing.
            start = Runtime.getRuntime().exec("getprop $key")
            bufferedReader = BufferedReader(InputStreamReader(start.inputStream), 1024)
            value = bufferedReader.readLine()
            bufferedReader.close()
        } catch (unused: IOException) {
            try {
                bufferedReader?.close()
            } catch (unused2: IOException) {
            }
            // An IOException from exec or reading yields null; any other throwable closes the
            // reader and is rethrown.
            return null
        } catch (th: Throwable) {
            try {
                bufferedReader?.close()
            } catch (unused3: IOException) {
            }
            throw th
        } finally {
            // Runs on every path, including the early null return, so the child process is always
            // destroyed.
            start?.destroy()
        }
        try {
            // Reached only after a successful read, so bufferedReader has been assigned here.
            bufferedReader!!.close()
        } catch (unused4: IOException) {
        }
        return value
    }

    @JvmStatic
    fun saveUserActionCache(vector: Vector<SkyUserAction.UserActionData?>) {
        if (cacheStore == null) {
            cacheStore =
                WindApp.getService(IKeyValLocalCache::class.java)
        }
        if (cacheStore != null) {
            // Returns early, so LiteCache is written only when no service could be resolved.
            cacheStore!!.saveCacheObject("FUNCTION_ID", vector)
            return
        }
        val cache = LiteCache.cache
        try {
            LogHelper.i(
                "LiteCache",
                "Save cache object key is: FUNCTION_ID, value class is: " + vector.javaClass
            )
            // Failures are logged and swallowed, and the caller gets no signal that the save
            // failed.
            cache.put("FUNCTION_ID", vector)
        } catch (e: Exception) {
            LogHelper.e("LiteCache", e.stackTraceToString())
        }
    }
}
