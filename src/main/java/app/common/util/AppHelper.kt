/*
 * Collects app-wide helpers in one singleton whose members are exposed as Java statics.
 * Gesture-lock state lives in the private "file_appinfo" preferences. Each key there is a fixed
 * prefix plus buildGestureKeySuffix, so the get, set and clear calls for one account meet only
 * when given the same account id, and clearGesturePwd resets all four gesture keys in turn. The
 * private push channel is written to the default preferences of the PushInit context by
 * savePrivatePushChannel and read back by getSavedPrivatePushChannel. The rest formats sizes,
 * resolves file paths from URIs, runs getprop, loads images through a lazily configured
 * ImageLoader, and classifies pull-to-refresh states, where negative values are refresh states and
 * positive values are load-more states.
 */
package app.common.util

import android.app.Activity
import android.app.ActivityManager
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Message
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.text.TextUtils
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import base.BaseActivity

import com.blankj.utilcode.util.ActivityUtils
import com.heytap.msp.push.HeytapPushManager
import com.hihonor.push.sdk.HonorPushClient
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.QueueProcessingType
import com.selmetix.eagle.useraction.SkyUserAction
import com.selmetix.eagle.useraction.UserAction
import com.selmetix.init.component.BaseApplication

import app.bootstrap.WindApp
import net.zenmenia.format.DecimalRounder as NumberFormatUtil
import h.m.s.util.CommonUtil2
import app.support.AppContext
import app.httplog.HttpCallback
import h.m.u.permission.PermissionManager

import app.auth.secret.SceneKeyManager
import app.net.HttpRequestBuilder
import app.session2.SessionManager
import app.password.TradePasswordInputFragment
import app.site.CancelClickListener
import app.site.ConfirmClickListener
import app.site.PermissionCallback
import photo.ui.ModifiedTimeComparator
import app.push.channel.HonorTokenCallback
import app.util.AppUtils2
import app.core.NetworkMonitor

import ui.wui.dialog.CommonAlertDialog

import wind.deposit.BaseFundActivity
import wind.deposit.FundApplication
import wind.deposit.R
import wind.deposit.SplashActivity
import wind.deposit.bussiness.interconnect.unlock.GesturePwdUnLockActivity
import wind.deposit.bussiness.recommend.webshell.model.ComShareInfo
import wind.deposit.home.IndexActivity
import wind.push.PushInit
import wind.push.obj.PrivateChannelInfo

import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.IOException
import java.io.InputStreamReader
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Arrays

/**
 * 常用方法辅助类，不属于任务一个工具类的方法，如果要新加方法，尽量加在这里
 */
object AppHelper {
    /**
     * Reads the open flag for the account and defaults to false, so an account with nothing stored
     * counts as closed; a null or empty id reads the shared key "gesture_open_".
     */
    @JvmStatic
    fun isGestureOpen(context: Context, accountId: String?): Boolean {
        val settings = context.getSharedPreferences("file_appinfo", Context.MODE_PRIVATE)
        val key = "gesture_open" + buildGestureKeySuffix(accountId)
        return settings.getBoolean(key, false)
    }

    /**
     * Asks the push client whether the device supports it and writes the answer to the push debug
     * log before returning it.
     */
    @JvmStatic
    fun isHonorPushSupported(context: Context?): Boolean {
        val support = HonorPushClient.getInstance().checkSupportHonorPush(context)
        PushInit.writeDebugFileLog("wPushLib", "### HonorUtil.isSupport # " + support)
        return support
    }

    /**
     * Reports support only when the vendor config holds both a non-empty app key and a non-empty
     * secret and the SDK check passes; an exception from the SDK is printed and treated as
     * unsupported.
     */
    @JvmStatic
    fun isHeytapPushSupported(context: Context?): Boolean {
        val config = PushInit.getConfig()
        val dp = config.getVendorConfig()
        if (TextUtils.isEmpty(dp.getHeytapAppKey()) || TextUtils.isEmpty(dp.getHeytapAppSecret())) {
            return false
        }
        try {
            return HeytapPushManager.isSupportPush(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    @JvmStatic
    fun initHonorPush(context: Context?) {
        HonorPushClient.getInstance().init(context, true)
    }

    /**
     * Returns nothing; the token, if any, is delivered asynchronously to the new
     * HonorTokenCallback.
     */
    @JvmStatic
    fun requestHonorPushToken() {
        HonorPushClient.getInstance().getPushToken(HonorTokenCallback())
    }

    /**
     * Builds a POST with the JSON body and headers and queues it; every other builder slot is
     * null, and the outcome reaches the caller only through the callback.
     */
    @JvmStatic
    fun postRequest(
        url: String?, json: String?,
        headers: Map<String, String>?, callback: HttpCallback<*>?
    ) {
        HttpRequestBuilder("POST", url, json, null, null, null, null, null, null, headers, callback).enqueue()
    }

    /**
     * Parses both strings with the same pattern and divides the millisecond gap by 86,400,000,
     * truncating toward zero. For example, day 1 at midnight to day 3 at midnight is 172,800,000
     * ms, giving 2, and an earlier bdate gives a negative count. If either string fails to parse,
     * the gap stays 0 and the result is 0.
     */
    @JvmStatic
    fun daysBetween(smdate: String?, bdate: String?, format: String?): Int {
        val sdf = SimpleDateFormat(format)
        var between_days: Long = 0
        try {
            between_days = sdf.parse(bdate).time - sdf.parse(smdate).time
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return (between_days / (1000 * 3600 * 24)).toInt()
    }

    /**
     * Routes a push payload according to the activity on top. With no tracked activity, the app is
     * cold-started through SplashActivity. With a BaseActivity on top, a task check decides
     * whether the app is in front: if it is, a gesture unlock screen is replaced by IndexActivity
     * and any other screen receives the payload as a Message; if not, IndexActivity starts in a
     * new task. Every exception is swallowed.
     */
    @JvmStatic
    fun launchWithPushMessage(context: Context?, pushMessage: String?) {
        val top = ActivityUtils.getTopActivity()
        try {
            if (top != null) {
                // Stays true unless the check below shows this package owns the top task; if the
                // check throws, it stays true and IndexActivity is launched.
                var bringFront = true
                if (top is BaseActivity) {
                    try {
                        val am = context!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                        val list = am.getRunningTasks(1)
                        // Only the top task is read. An empty list, or a top activity from this
                        // package, means the app is already in front, so the payload goes to the
                        // current screen rather than to a new task.
                        if (list.isEmpty() || list[0].topActivity!!.getPackageName().equals(context.getPackageName())) {
                            bringFront = false
                        }
                    } catch (e: Exception) {
                    }
                    if (bringFront) {
                        val intent = Intent(context, IndexActivity::class.java)
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.putExtra("push_message", pushMessage)
                        context!!.startActivity(intent)
                    } else {
                        // A gesture unlock screen is not given the message; IndexActivity is
                        // started with CLEAR_TOP instead, and the payload travels in the
                        // push_message extra.
                        if (top is GesturePwdUnLockActivity) {
                            val intent = Intent(context, IndexActivity::class.java)
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.putExtra("push_message", pushMessage)
                            context!!.startActivity(intent)
                        } else {
                            // The payload goes in obj and is posted to the top activity after a
                            // cast to BaseFundActivity, so no new activity starts on this path.
                            val message = Message.obtain()
                            message.what = 391875
                            message.obj = pushMessage
                            (top as BaseFundActivity).sendMessage(message)
                        }
                    }
                } else if (top is IndexActivity) {
                    val intent = Intent(context, IndexActivity::class.java)
                    // Passes the currently selected tab along so the relaunched IndexActivity can
                    // reselect it; CLEAR_TOP drops any screens above the existing instance.
                    intent.putExtra("jump_tab", (top as IndexActivity).toolBar.getSelectedTag())
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.putExtra("push_message", pushMessage)
                    context!!.startActivity(intent)
                } else {
                    // Any other top activity gets the same CLEAR_TOP launch, but no tab is carried
                    // over.
                    val intent = Intent(context, IndexActivity::class.java)
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.putExtra("push_message", pushMessage)
                    context!!.startActivity(intent)
                }
            } else {
                // Uses the package's launch intent as the base and retargets it to SplashActivity.
                // NEW_TASK lets the start work from a context that is not an activity.
                val appMainIntent: Intent = context!!.getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName())!!
                appMainIntent.setClass(context, SplashActivity::class.java)
                appMainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                appMainIntent.putExtra("push_message", pushMessage)
                context.startActivity(appMainIntent)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Stores the gesture password for the account with a synchronous commit; getPwdGestureLock
     * reads the same key, and clearGesturePwd overwrites it with an empty string.
     */
    @JvmStatic
    fun savePwdGestureLock(context: Context, gesturePwdLock: String?, accountId: String?) {
        val settings = context.getSharedPreferences("file_appinfo", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = settings.edit()
        val key = "pwd_gesture_lock" + buildGestureKeySuffix(accountId)
        editor.putString(key, gesturePwdLock).commit()
    }

    // Default implementation does nothing.
    @JvmStatic
    fun validatePwd(listener: TradePasswordInputFragment.PasswordInputListener, pwd: String) {}
    /**
     * Persists the channel type and three identifiers in the default preferences of the PushInit
     * context, storing null or empty identifiers as empty strings. Commit comes last, so a failure
     * part-way means nothing is written; the failure is only printed.
     */
    @JvmStatic
    fun savePrivatePushChannel(privateChannelInfo: PrivateChannelInfo) {
        try {
            PushInit.writeDebugFileLog(" ############################### savePrivatePushChannel - " + privateChannelInfo.channelType)
            val editor: SharedPreferences.Editor =
                PreferenceManager.getDefaultSharedPreferences(PushInit.getContext()).edit()
            editor.putInt("key_private_push_channel", privateChannelInfo.channelType)
            editor.putString(
                "key_private_push_token_id",
                if (TextUtils.isEmpty(privateChannelInfo.tokenId)) "" else privateChannelInfo.tokenId
            )
            editor.putString(
                "key_private_push_bDUserId",
                if (TextUtils.isEmpty(privateChannelInfo.getbDUserId())) "" else privateChannelInfo.getbDUserId()
            )
            editor.putString(
                "key_private_push_bDChannelId",
                if (TextUtils.isEmpty(privateChannelInfo.getbDChannelId())) "" else privateChannelInfo.getbDChannelId()
            )
            editor.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Acts only for a logged-in session. It stores the share info's endtime under
     * "coupon_latest_start_time" followed directly by the numeric account id, with no "_"
     * separator, unlike the gesture keys.
     */
    @JvmStatic
    fun saveCouponStartTime(comShareInfo: ComShareInfo) {
        val sessionManager = SessionManager.getInstance()
        if (sessionManager.isLoggedIn) {
            val accountId: Int = sessionManager.userInfo!!.accountID
            val application: BaseApplication =
                BaseApplication.getInstance()
            val settings = application.getSharedPreferences("file_appinfo", Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor = settings.edit()
            val key = "coupon_latest_start_time" + accountId.toString()
            editor.putLong(key, comShareInfo.endtime).commit()
        }
    }

    /**
     * Writes the open flag for the account. Turning it on under API 23 or newer also disables the
     * "lock" scene in SceneKeyManager; turning it off leaves that scene as it is.
     */
    @JvmStatic
    fun setGestureOpen(context: Context, isOpen: Boolean, accountId: String?) {
        val settings = context.getSharedPreferences("file_appinfo", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = settings.edit()
        val key = "gesture_open" + buildGestureKeySuffix(accountId)
        editor.putBoolean(key, isOpen).commit()
        if (isOpen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SceneKeyManager.setSceneEnabled("lock", false)
        }
    }

    /** Tries left on the gesture unlock screen, kept per account beside the over-times flag. */
    @JvmStatic
    fun getGestureUnlockRemaining(context: Context, accountId: String?): Int =
        context.getSharedPreferences("file_appinfo", Context.MODE_PRIVATE)
            .getInt("gesture_unlock_over_times_remaining" + buildGestureKeySuffix(accountId), 5)

    /**
     * Uses apply, so the disk write is asynchronous, unlike the commit used by the other gesture
     * setters; reads through the same preferences still see the new count at once.
     */
    @JvmStatic
    fun setGestureUnlockRemaining(context: Context, times: Int, accountId: String?) {
        context.getSharedPreferences("file_appinfo", Context.MODE_PRIVATE).edit()
            .putInt("gesture_unlock_over_times_remaining" + buildGestureKeySuffix(accountId), times).apply()
    }

    /**
     * Sets the flag marking that unlock attempts are used up; it sits next to the remaining-tries
     * counter under the same account suffix.
     */
    @JvmStatic
    fun setGestureUnlockOverTimes(context: Context, overTimes: Boolean, accountId: String?) {
        val settings = context.getSharedPreferences("file_appinfo", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = settings.edit()
        val key = "gesture_unlock_over_times" + buildGestureKeySuffix(accountId)
        editor.putBoolean(key, overTimes).commit()
    }

    /**
     * Returns without any callback when lengthOrZero reports no permissions. If any permission is
     * missing, a cancellable dialog shows the tip wrapped between two string resources; if all are
     * granted, permissionOK(true) is called at once.
     */
    @JvmStatic
    fun requestPermissionsWithDialog(
        context: Context, permissions: Array<String>,
        permissionTip: String?, callback: PermissionCallback
    ) {
        if (CommonUtil2.lengthOrZero(permissions) <= 0) {
            return
        }
        if (!PermissionManager.getInstance().hasPermissions(context, permissions)) {
            val desc: String = AppContext.getString(R.string.permission_allow_alert_tip_msg1) +
                    permissionTip +
                    AppContext.getString(R.string.permission_allow_alert_tip_msg3)
            val dialog: CommonAlertDialog = CommonAlertDialog.createDialog(
                AppContext.getString(R.string.tips), desc
            )
            // Both button listeners wrap the same callback, so the caller learns the user's choice
            // only through it.
            dialog.setCancelListener(R.string.allow_alert_no, CancelClickListener(callback))
            dialog.setConformListener(R.string.allow_alert_yes, ConfirmClickListener(callback))
            dialog.setCancelable(true)
            // The context must be a FragmentActivity; any other context fails this cast.
            dialog.showDialog((context as FragmentActivity?)!!)
        } else {
            callback.permissionOK(true)
        }
    }

    /**
     * Uses binary units with one decimal place. For example, 1023 gives "1023B", and 1536 divides
     * to 1.5 before being rounded to one decimal and given "K". Negative sizes return "1B", and
     * sizes of 1024 G or more return the bare number with no unit.
     */
    @JvmStatic
    fun formatFileSize(size: Long): String {
        if (size < 0) {
            return "1B"
        }
        if (size < 1024) {
            return size.toString() + "B"
        }
        // The G bound, 1,073,741,824, still fits in Int, but the last bound needs the Long literal
        // 1024L because 1024 to the fourth power exceeds the Int range.
        return if (size < 1024 * 1024) {
            NumberFormatUtil.formatDecimal(size * 1.0 / 1024.0, 1).toString() + "K"
        } else if (size < 1024 * 1024 * 1024) {
            NumberFormatUtil.formatDecimal(size * 1.0 / (1024.0 * 1024.0), 1).toString() + "M"
        } else if (size < 1024L * 1024 * 1024 * 1024) {
            NumberFormatUtil.formatDecimal(size * 1.0 / (1024.0 * 1024.0 * 1024.0), 1).toString() + "G"
        } else {
            size.toString()
        }
    }

    /**
     * Returns file names, not paths, of the .jpg, .png and .jpeg entries, in
     * ModifiedTimeComparator order. The suffix test is case-sensitive, so ".JPG" is skipped, and a
     * path that cannot be listed gives an empty list.
     */
    @JvmStatic
    fun listImageFiles(directory: File): List<String> {
        val list: MutableList<String> = ArrayList()
        val files: Array<File> = directory.listFiles() ?: return list
        Arrays.sort(files, ModifiedTimeComparator())
        files.forEach { file ->
            val fileName: String = file.getName()
            if (fileName.endsWith(".jpg") || fileName.endsWith(".png") || fileName.endsWith(".jpeg")) {
                list.add(fileName)
            }
        }
        return list
    }

    /**
     * Sends the action with its parameters, or on its own when none are passed; any exception from
     * the tracker is swallowed so a tracking failure does not reach the caller.
     */
    @JvmStatic
    fun trackUserAction(actionName: String?, vararg itemsObject: SkyUserAction.ParamItem) {
        try {
            if (itemsObject != null && itemsObject.size > 0) {
                UserAction.InstanceHolder.INSTANCE.addAction(actionName, *itemsObject)
            } else {
                UserAction.InstanceHolder.INSTANCE.addAction(actionName)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Writes one string to the same default preferences that hold the push channel data,
     * committing synchronously; failures are only printed.
     */
    @JvmStatic
    fun savePreferenceString(key: String?, value: String?) {
        try {
            val editor: SharedPreferences.Editor =
                PreferenceManager.getDefaultSharedPreferences(PushInit.getContext()).edit()
            editor.putString(key, value)
            editor.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The password is overwritten with "" rather than removed. getPwdGestureLock defaults to "",
     * so both states read the same. The tries left, the failure flag and the open flag are reset
     * afterwards.
     */
    @JvmStatic
    fun clearGesturePwd(context: Context, accountId: String?) {
        val settings = context.getSharedPreferences("file_appinfo", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = settings.edit()
        val key = "pwd_gesture_lock" + buildGestureKeySuffix(accountId)
        editor.putString(key, "").commit()
        // Resets the tries to 5, the same default getGestureUnlockRemaining returns, so a cleared
        // account reads like one never set up.
        setGestureUnlockRemaining(context, 5, accountId)
        setGestureUnlockOverTimes(context, false, accountId)
        // Passing false here leaves the "lock" scene unchanged.
        setGestureOpen(context, false, accountId)
    }

    /**
     * Removes FLAG_SECURE so the window can be captured again; nothing happens when the activity
     * has no window.
     */
    @JvmStatic
    fun clearWindowSecureFlag(activity: Activity) {
        if (activity.getWindow() != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    /**
     * Every call builds options that show the pictures_no drawable while loading, for empty URIs
     * and on failure, and that cache RGB_565 bitmaps in memory. The loader is configured only on
     * first use, against the application, with a 2 MB LRU memory cache and LIFO order, so the
     * newest request loads first.
     */
    @JvmStatic
    fun displayImage(imgUrl: String?, imageView: ImageView) {
        val loadOption: DisplayImageOptions = DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.pictures_no)
            .showImageForEmptyUri(R.drawable.pictures_no)
            .showImageOnFail(R.drawable.pictures_no).cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build()
        // A null imageLoader marks the first call; getInstance returns the library singleton, so
        // the init below configures the same object just stored.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance()
            val config: ImageLoaderConfiguration =
                ImageLoaderConfiguration.Builder(WindApp.getApplication())
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory()
                    .discCacheFileNameGenerator(Md5FileNameGenerator())
                    .memoryCache(LruMemoryCache(2 * 1024 * 1024))
                    .memoryCacheSize(2 * 1024 * 1024)
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .build()
            ImageLoader.getInstance().init(config)
        }
        imageLoader!!.displayImage(imgUrl, imageView, loadOption)
    }

    /**
     * Cached loader; stays null until displayImage first runs.
     */
    var imageLoader: ImageLoader? = null
    /**
     * Gives the numeric account id as text when logged in, otherwise an empty string, which
     * buildGestureKeySuffix maps to the bare "_" suffix.
     */
    @JvmStatic
    val currentAccountId: String
        get() = if (SessionManager.getInstance().isLoggedIn) SessionManager.getInstance().userInfo!!.accountID
            .toString() else ""

    /**
     * For example, "42" gives "_42", making the open-flag key "gesture_open_42"; null and empty
     * ids both give "_", so they share one set of gesture keys.
     */
    @JvmStatic
    fun buildGestureKeySuffix(accountId: String?): String {
        return if (TextUtils.isEmpty(accountId)) "_" else "_$accountId"
    }

    /**
     * Returns an empty string both when nothing was stored and after clearGesturePwd, so callers
     * must test for emptiness rather than null.
     */
    @JvmStatic
    fun getPwdGestureLock(context: Context, accountId: String?): String? {
        val settings = context.getSharedPreferences("file_appinfo", Context.MODE_PRIVATE)
        val key = "pwd_gesture_lock" + buildGestureKeySuffix(accountId)
        return settings.getString(key, "")
    }

    /**
     * Reads the file line by line in the default charset and joins the lines without separators,
     * so "a\nb" comes back as "ab". A missing file throws FileNotFoundException before anything is
     * opened.
     */
    @Throws(Exception::class)
    @JvmStatic
    fun readFileToString(fileName: String): String {
        val file = File(fileName)
        if (!file.exists()) {
            throw FileNotFoundException("File $fileName is not exists.")
        }
        val reader = FileReader(file)
        val br = BufferedReader(reader)
        val sb = StringBuilder()
        var s: String? = null
        while (br.readLine().also { s = it } != null) {
            sb.append(s)
        }
        reader.close()
        br.close()
        return sb.toString()
    }

    /**
     * Reverses savePrivatePushChannel. A stored type of 0, or no type at all, returns null.
     * Otherwise the identifiers are read back, and they are null only where a key was never
     * written, since saving stores empty strings.
     */
    @JvmStatic
    fun getSavedPrivatePushChannel(): PrivateChannelInfo? {
        val sharedPreferences: SharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(PushInit.getContext())
        val channelType: Int = sharedPreferences.getInt("key_private_push_channel", 0)
        if (channelType == 0) {
            return null
        }
        val info = PrivateChannelInfo(channelType)
        info.setTokenId(sharedPreferences.getString("key_private_push_token_id", null))
        info.setbDUserId(sharedPreferences.getString("key_private_push_bDUserId", null))
        info.setbDChannelId(sharedPreferences.getString("key_private_push_bDChannelId", null))
        return info
    }

    /**
     * Builds a fixed subdirectory under the app's internal cache, creating it and any missing
     * parents when absent, and returns its path.
     */
    @JvmStatic
    fun getAppCacheDir(): String {
        val context: Context = FundApplication.context
        val cacheDir = context.applicationContext.cacheDir.path
        val wcacheDir = File(cacheDir + File.separator + "Acme")
        if (!wcacheDir.exists()) {
            wcacheDir.mkdirs()
        }
        return wcacheDir.path
    }

    /**
     * Appends two more segments and a trailing separator to the cache directory; only the parent
     * is created, by getAppCacheDir, not the images folder itself.
     */
    @JvmStatic
    fun getImagesDir(): String {
        val sb = StringBuilder()
        sb.append(getAppCacheDir())
        val separator: String = File.separator
        sb.append(separator).append("Acme_Fund").append(separator).append("images")
            .append(separator)
        return sb.toString()
    }

    /**
     * Positive values are the load-more states, from swiping (1) through loading (3) to returning
     * (4).
     */
    @JvmStatic
    fun isPositiveStatus(status: Int): Boolean {
        return status > STATUS_DEFAULT
    }

    /**
     * Negative values are the refresh states, from -1 (swiping) to -4 (returning).
     */
    @JvmStatic
    fun isRefreshState(status: Int): Boolean {
        return status < STATUS_DEFAULT
    }

    @JvmStatic
    fun isDefaultStatus(status: Int): Boolean {
        return status == STATUS_DEFAULT
    }

    @JvmStatic
    fun isSwipingToRefreshStatus(status: Int): Boolean {
        return status == STATUS_SWIPING_TO_REFRESH
    }

    @JvmStatic
    fun isLoadingMoreStatus(status: Int): Boolean {
        return status == STATUS_LOADING_MORE
    }

    @JvmStatic
    fun isRefreshingStatus(status: Int): Boolean {
        return status == STATUS_REFRESHING
    }

    @JvmStatic
    fun isReleaseToRefreshStatus(status: Int): Boolean {
        return status == STATUS_RELEASE_TO_REFRESH
    }

    @JvmStatic
    fun isSwipingToLoadMoreStatus(status: Int): Boolean {
        return status == STATUS_SWIPING_TO_LOAD_MORE
    }

    @JvmStatic
    fun isReleaseToLoadMoreStatus(status: Int): Boolean {
        return status == STATUS_RELEASE_TO_LOAD_MORE
    }

    /**
     * Maps each of the nine states to a debug label; any other value gives "status_illegal!".
     */
    @JvmStatic
    fun getStatusName(status: Int): String {
        var name = "status_illegal!"
        when (status) {
            STATUS_DEFAULT -> name = "status_default"
            STATUS_LOADING_MORE -> name = "status_loading_more"
            STATUS_LOAD_MORE_RETURNING -> name = "status_load_more_returning"
            STATUS_REFRESHING -> name = "status_refreshing"
            STATUS_REFRESH_RETURNING -> name = "status_refresh_returning"
            STATUS_SWIPING_TO_REFRESH -> name = "status_swiping_to_refresh"
            STATUS_RELEASE_TO_REFRESH -> name = "status_release_to_refresh"
            STATUS_SWIPING_TO_LOAD_MORE -> name = "status_swiping_to_load_more"
            STATUS_RELEASE_TO_LOAD_MORE -> name = "status_release_to_load_more"
            else -> {
            }
        }
        return name
    }

    /**
     * 刷新中
     */
    private val STATUS_REFRESHING: Int = -3

    /**
     * 释放刷新
     */
    private val STATUS_RELEASE_TO_REFRESH: Int = -2

    /**
     * 下拉刷新
     */
    private val STATUS_SWIPING_TO_REFRESH: Int = -1

    /**
     * 默认状态
     */
    private val STATUS_DEFAULT: Int = 0

    /**
     * 上拉加载
     */
    private val STATUS_SWIPING_TO_LOAD_MORE: Int = 1

    /**
     * 释放加载
     */
    private val STATUS_RELEASE_TO_LOAD_MORE: Int = 2

    /**
     * 上拉加载中
     */
    private val STATUS_LOADING_MORE: Int = 3

    /**
     * 刷新还原
     */
    private val STATUS_REFRESH_RETURNING: Int = -4

    /**
     * 上拉加载还原
     */
    private val STATUS_LOAD_MORE_RETURNING: Int = 4
    /**
     * Runs the getprop command and returns only the first line of its output. It returns null if
     * nothing is printed or the command cannot start. The finally block closes the reader, closes
     * the error stream and destroys the process.
     */
    @JvmStatic
    fun getSystemProperty(key: String): String? {
        var reader: BufferedReader? = null
        var process: Process? = null
        return try {
            process = Runtime.getRuntime().exec("getprop $key")
            reader = BufferedReader(InputStreamReader(process.inputStream), 1024)
            val line = reader.readLine()
            reader.close()
            line
        } catch (e: IOException) {
            null
        } finally {
            if (reader != null) {
                try {
                    reader.close()
                } catch (e: IOException) {
                }
            }
            if (process != null) {
                try {
                    process.errorStream.close()
                } catch (e: IOException) {
                }
                process.destroy()
            }
        }
    }

    @JvmStatic
    fun isNetworkConnecting(showToast: Boolean): Boolean {
        // 100: the network connection is still being established
        val connecting = NetworkMonitor.getInstance().status == 100
        // The toast appears only when the network is still connecting and showToast is set; the
        // return value does not depend on showToast.
        if (connecting && showToast) {
            AppUtils2.showToast("\u7f51\u7edc\u8fde\u63a5\u4e2d\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5", Toast.LENGTH_SHORT)
        }
        return connecting
    }

    /**
     * 获取真实路径
     */
    @JvmStatic
    fun getFilePathFromCursor(
        context: Context,
        uri: Uri,
        selection: String?,
        selectionArgs: Array<String>?
    ): String? {
        // Queries only the MediaStore DATA column and returns it from the first row; a null cursor
        // or no rows gives null. getColumnIndexOrThrow throws if the column is absent, and finally
        // still closes the cursor.
        var cursor: Cursor? = null
        val column: String = MediaStore.Images.Media.DATA
        val projection: Array<String> = arrayOf(column)
        try {
            cursor = context.getContentResolver().query(
                uri, projection, selection, selectionArgs,
                null
            )
            if (cursor != null && cursor.moveToFirst()) {
                val column_index: Int = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(column_index)
            }
        } finally {
            cursor?.close()
        }
        return null
    }

    /**
     * 获取文件真实路径
     */
    @JvmStatic
    fun getFilePathFromUri(context: Context?, uri: Uri?): String? {
        // A null uri returns null at once, before the context is touched.
        if (null == uri) {
            return null
        }
        var filePath: String? = null
        // A URI with no scheme or a file scheme uses its path directly, a content URI is looked up
        // through the MediaStore DATA column, and any other scheme returns null.
        val scheme: String? = uri.getScheme()
        when (scheme) {
            null -> filePath = uri.getPath()
            ContentResolver.SCHEME_FILE -> {
                filePath = uri.getPath()
            }
            ContentResolver.SCHEME_CONTENT -> {
                val projection: Array<String> = arrayOf(MediaStore.Images.Media.DATA)
                // Needs a non-null context here. Unlike getFilePathFromCursor, a missing column is
                // tolerated: getColumnIndex returns -1 and the path stays null.
                val cursor = context!!.contentResolver.query(uri, projection, null, null, null)
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        val columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                        if (columnIndex > -1) {
                            filePath = cursor.getString(columnIndex)
                        }
                    }
                    cursor.close()
                }
            }
        }
        return filePath
    }
}
