/*
 * Resolves where each web plugin's files live, reads versions and page lists from there, and
 * unpacks plugin archives. Each plugin has a main and an update directory under the app's files
 * dir; getPluginPath picks one by comparing their config.json versions and memoizes it in
 * pluginPathCache, which getPluginDirName and the download task read. unzipPlugin clears the
 * target and extracts a downloaded or bundled zip on an IO thread, reporting through a callback.
 */
package app.webplugin.loader

import app.common.util.AppHelper
import file.filter.SuffixFilter
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.ZipUtils
import app.bootstrap.WindApp
import java.io.File
import wind.BundledPluginUnzipper
import wind.logging.LogHelper2

/**
 * 插件文件管理
 * 提供管理插件文件的具体实现
 */
object PluginFileManager {

    /**
     * Passed to listFiles in listPluginFiles to select a plugin directory's page files.
     */
    @JvmField
    val HTML_FILTER = SuffixFilter("html")

    /**
     * 插件配置文件名称
     */
    const val CONFIG_FILE_NAME = "config.json"

    /**
     * 插件配置文件中版本对应的key
     */
    const val VERSION_KEY = "version"

    /**
     * Key为插件ID，Value为插件包名
     */
    private val BUNDLED_PLUGINS = hashMapOf(
        "finance521" to "finance521.zip"
    )

    private const val TAG = "PluginLoader"

    /**
     * 插件路径缓存
     * Key为插件ID， Value为插件路径
     */
    val pluginPathCache = hashMapOf<String, String>()

    /**
     * 判断新版本是否比旧版要新
     *
     * @param oldVersion 旧版本
     * @param newVersion 新版本
     * @return 是否需要更新
     */
    @JvmStatic
    fun isNewerVersion(oldVersion: String, newVersion: String): Boolean {
        if (oldVersion == newVersion) {
            return false
        }
        // Parts are compared as integers over the shorter length, so 1.10 beats 1.9; old 1.2.3 vs
        // new 1.3 is decided at the second part (3 > 2, true).
        val oldItems = oldVersion.split(".")
        val newItems = newVersion.split(".")
        val distance = if (oldItems.size < newItems.size) oldItems.size else newItems.size
        var index = 0
        while (index < distance) {
            try {
                // index++ happens here, so index - 1 in both comparisons names the same part; a
                // non-numeric part throws and is treated as not newer.
                if (newItems[index++].toInt() > oldItems[index - 1].toInt()) {
                    return true
                } else if (newItems[index - 1].toInt() < oldItems[index - 1].toInt()) {
                    return false
                }
            } catch (exception: Exception) {
                LogHelper2.logTagged("Log", TAG, exception.stackTraceToString())
                return false
            }
        }
        // All compared parts are equal, so the longer one wins: old 1.2, new 1.2.0 gives true; old
        // 1.2.0, new 1.2 gives false.
        return newItems.size > oldItems.size
    }

    /**
     * 获取插件路径
     *
     * @return 插件路径
     */
    @JvmStatic
    fun getPluginPath(pluginId: String): String {
        val result = pluginPathCache[pluginId]
        LogHelper2.logTagged("Log", "PluginFileManager", "result___$result")
        if (result != null) {
            return result
        }
        val appInstance = WindApp.instance
        val context = if (appInstance != null) appInstance.application else (WindApp.sApplication ?: Utils.getApp())
        val rootPath = context.filesDir.path
        val mainPath = File(rootPath, "/webplugins/$pluginId").path
        val updatePath = File(rootPath, "/updatePlugins/$pluginId").path
        val versionA = readPluginVersion(mainPath)
        val versionB = readPluginVersion(updatePath)
        LogHelper2.logTagged("Log", "PluginFileManager", "rootPath___$rootPath")
        LogHelper2.logTagged("Log", "PluginFileManager", "mainPath___$mainPath")
        LogHelper2.logTagged("Log", "PluginFileManager", "updatePath___$updatePath")
        LogHelper2.logTagged("Log", "PluginFileManager", "versionA___$versionA")
        LogHelper2.logTagged("Log", "PluginFileManager", "versionB___$versionB")
        // Main wins unless only the update directory has a version or its version is newer: main
        // 1.2 with update 1.3 gives the update path; equal versions or none at all give main.
        val result2 = if (versionA == null && versionB == null) {
            mainPath  // 不使用双路径
        } else if (versionA != null && (versionB == null || !isNewerVersion(versionA, versionB))) {
            mainPath  // 使用主目录
        } else {
            updatePath // 使用更新目录
        }
        LogHelper2.logTagged("Log", "PluginFileManager", "result222___$result2")
        pluginPathCache[pluginId] = result2
        return result2
    }

    /**
     * 获取插件路径的目录名称
     * @return 插件路径的目录名称
     */
    @JvmStatic
    fun getPluginDirName(): String {
        // Only the finance521 entry is checked; before that plugin's path is resolved, the
        // main-directory name is returned.
        val path = pluginPathCache["finance521"]
        return if (path != null && path.contains("updatePlugins")) "/updatePlugins/" else "/webplugins/"
    }

    /**
     * 列出插件文件
     *
     * @param filePath 插件路径
     * @return 插件文件列表
     */
    @JvmStatic
    fun listPluginFiles(filePath: String?): MutableList<String>? {
        // A null path, a missing directory, a listing failure or no HTML files all give null,
        // never an empty list.
        val root = File(filePath ?: return null)
        val result = if (root.exists()) try {
            root.listFiles(HTML_FILTER)
        } catch (exception: Exception) {
            LogHelper2.logTagged("Log", TAG, exception.stackTraceToString())
            null
        } else null
        if (result == null || result.isEmpty()) {
            return null
        }
        if (result.size > 1) {
            // Names compare as text, so 10.html sorts before 2.html.
            result.sortWith { o1, o2 -> o1.name compareTo o2.name }
        }
        return result.map { it.path }.toMutableList()
    }

    /**
     * 读取插件版本号
     *
     * @param pluginPath 插件路径
     * @return 插件版本号
     */
    @JvmStatic
    fun readPluginVersion(pluginPath: String): String? {
        val file = File(pluginPath)
        if (!file.exists()) {
            return null
        }
        try {
            // A missing config.json, unparsable JSON or absent version key all yield null, like a
            // missing directory.
            val configString = AppHelper.readFileToString("${file.path}${File.separator}$CONFIG_FILE_NAME")
            return JSON.parseObject(configString).getString(VERSION_KEY)
        } catch (exception: Exception) {
            return null
        }
    }

    /**
     * 解压插件压缩包到指定目录
     *
     * 只有当zipPath不为空，或者内置插件中有对应包名时，才会执行，
     * 否则直接回调false。
     *
     * 执行时会先删除原插件目录。
     *
     * @param zipPath 压缩文件路径
     * @param targetPath 解压后的根路径
     */
    @JvmStatic
    fun unzipPlugin(zipPath: String?, targetPath: String, pluginId: String,
                    callback: ((Boolean) -> Unit)?) {
        LogHelper2.logTagged("Log", "PluginFileManager", "unzipPluginToPath  +++  zipPath$zipPath")
        LogHelper2.logTagged("Log", "PluginFileManager", "unzipPluginToPath  +++  targetPath$targetPath")
        val task = object : ThreadUtils.SimpleTask<Boolean>() {
            @Throws(Throwable::class)
            override fun doInBackground(): Boolean {
                // With neither a zip path nor a bundled package, false is reported and nothing is
                // deleted.
                return if (zipPath == null && BUNDLED_PLUGINS[pluginId] == null) {
                    false
                } else {
                    val rootDir = File(targetPath)
                    // Extraction goes into the parent of targetPath, so files land in targetPath
                    // only if the archive's entries sit under a folder named like targetPath's
                    // last segment.
                    val unzipPath = rootDir.parent
                    // The old directory is removed first; if that fails, nothing is extracted and
                    // false is reported.
                    val deleteSucceed = FileUtils.delete(rootDir)
                    if (deleteSucceed) {
                        try {
                            if (zipPath != null) {
                                val files = ZipUtils.unzipFile(zipPath, unzipPath)
                                files != null && files.isNotEmpty()
                            } else {
                                if (BundledPluginUnzipper.instance == null) {
                                    BundledPluginUnzipper.instance = BundledPluginUnzipper()
                                }
                                BundledPluginUnzipper.instance!!.unzip(BUNDLED_PLUGINS[pluginId], unzipPath)
                            }
                        } catch (exception: Exception) {
                            LogHelper2.logTagged("Log", TAG, exception.stackTraceToString())
                            try {
                                // Partial output is deleted; the reported result is then whether
                                // the directory still exists.
                                FileUtils.delete(targetPath)
                            } catch (exception: Exception) {
                                LogHelper2.logTagged("Log", TAG, exception.stackTraceToString())
                            }
                            rootDir.exists()
                        }
                    } else {
                        LogHelper2.logTagged("Log", TAG, "delete old plugin failed")
                        false
                    }
                }
            }

            override fun onSuccess(result: Boolean?) {
                if (callback != null) {
                    // With no callback the background result is dropped.
                    callback(result!!)
                }
            }
        }
        ThreadUtils.executeByIo(task)
    }
}
