/*
 * Lets the user unlock with a gesture: it shows the avatar and nickname from the user's wind bind
 * info, loads the saved pattern and try state for the current account, and lets the lock view
 * check each drawing. Each miss counts down a per-account counter that starts at five. At zero, or
 * when the over-times flag was already saved, the flag is stored and a limit dialog opens. Success
 * clears the flag, restores the count to five and finishes. After a logout through the base class,
 * the gesture password is cleared.
 */
package wind.deposit.bussiness.interconnect.unlock

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import app.common.util.AppHelper
import app.view.listener.BaseConfirmDialog
import app.unlock.ui.GesturePwdUnLockConfirmListener
import app.unlock.ui.GesturePwdUnlockClickListener
import app.session2.SessionManager
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import java.util.Objects
import app.config.ScreenMetricsHelper
import app.support.AppContext
import wind.deposit.R
import wind.deposit.bussiness.assets.view.SimpleLockView
import wind.deposit.bussiness.community.view.CircleImageView
import wind.deposit.windtrade.tradeplatform.bo.model.BindInfo

open class GesturePwdUnLockActivity : AbsUnlockActivity() {

    private var correctColor = AppContext.getColor(R.color.gesture_view_correct_color)

    private var errorColor = AppContext.getColor(R.color.gesture_view_error_color)

    /**
     * Minimum number of points handed to the lock view in setConfig.
     */
    private var minPointCount = 4

    /**
     * 动画
     */
    private var shakeAnimation: Animation? = null

    /**
     * 提示信息
     */
    private var remindText: TextView? = null

    /**
     * 提示信息 下面的文字信息
     */
    private var bottomRemindText: TextView? = null
    private var lockView: SimpleLockView? = null

    /**
     * 手机用户头像
     */
    private var portraitView: CircleImageView? = null

    /**
     * 手机用户昵称
     */
    private var nickNameView: TextView? = null

    /**
     * 还可以次数
     */
    private var remindTime = 5

    /**
     * 解锁时候第一次 是否锁定
     */
    private var unlockOverTimes: Boolean = false

    /**
     * Ignores accountId and passes null as the account argument to clearGesturePwd.
     */
    override fun onSessionCleared(accountId: String?) {
        AppHelper.clearGesturePwd(this, null)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.ac_gesture_pwd_unlock)

        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.gesture_lock_shake)
        portraitView = findViewById<View>(R.id.lock_user_portrait) as CircleImageView
        // 头像大小设置

        val params = portraitView!!.layoutParams
        // The avatar is a square 126/750 of the screen width; e.g. 1080 px gives 1080*126/750 =
        // 181 after integer division of 181.44.
        params.width = ScreenMetricsHelper.screenWidthPx * 126 / 750
        params.height = params.width
        portraitView!!.layoutParams = params

        nickNameView = findViewById<View>(R.id.lock_nick_name) as TextView
        lockView = findViewById<View>(R.id.simple_lock) as SimpleLockView
        remindText = findViewById<View>(R.id.lock_remind_text) as TextView
        bottomRemindText = findViewById<View>(R.id.lock_bottom_remind_text) as TextView

        lockView!!.setConfig(0, correctColor, errorColor, minPointCount)
        lockView!!.setLockTouchListener(lockListener)
        bottomRemindText!!.setOnClickListener(GesturePwdUnlockClickListener(this))

        val userInfo = SessionManager.getInstance().userInfo
        // Stays empty without a user or account; otherwise it takes the bind info's photo path,
        // which may be null, and the options below show the gray icon for an empty URI or a failed
        // load.
        var photoPath: String? = ""
        if (userInfo != null && userInfo.userAccount != null) {
            val windBindInfo = userInfo.userAccount.getBindinfoByType(BindInfo.BIND_TYPE_WIND)
            // The nickname keeps its layout text when there is no wind bind info or it has no
            // showValue.
            if (windBindInfo != null && windBindInfo.showValue != null) {
                nickNameView!!.text = windBindInfo.showValue
            }

            photoPath = if (windBindInfo != null) windBindInfo.photoPath else ""
        }

        val options = DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.icon_account_gray).showImageForEmptyUri(R.drawable.icon_account_gray)
            .showImageOnFail(R.drawable.icon_account_gray).cacheInMemory(true).cacheOnDisk(true)
            .considerExifParams(true).build()

        ImageLoader.getInstance().displayImage(photoPath, portraitView, options)

        val curAcctId = AppHelper.currentAccountId
        // The key is the fixed prefix plus the per-account suffix, so each account has its own
        // flag, and a missing entry reads as false.
        val savedIsOver = getSharedPreferences("file_appinfo", Context.MODE_PRIVATE)
            .getBoolean(
                "gesture_unlock_over_times"
                        + AppHelper.buildGestureKeySuffix(curAcctId),
                false
            )
        unlockOverTimes = savedIsOver
        remindTime = AppHelper.getGestureUnlockRemaining(this, curAcctId)
        // A spent count without the flag is reset to 5 tries; with the flag set the count is kept
        // and the next miss takes the limit branch.
        if (!unlockOverTimes && remindTime <= 0) {
            remindTime = 5
        }
        navigationBar.setTitle(resources.getString(R.string.lock_unlock))

        val gesturePwd = AppHelper.getPwdGestureLock(this, AppHelper.currentAccountId)
        // Only a non-empty saved pattern is handed to the lock view to check drawings against.
        if (!TextUtils.isEmpty(gesturePwd)) {
            lockView!!.setOnceTimePwd(gesturePwd)
        }
    }

    override fun onSkyLoginResp(loginResult: Int) {
        super.onSkyLoginResp(loginResult)
    }

    /**
     * Initialized with the instance, so it exists when onCreate passes it to setLockTouchListener.
     */
    var lockListener: SimpleLockView.LockListener = object : SimpleLockView.LockListener {
        // Down, move and first-password events give no feedback while unlocking.
        override fun onDown(pattern: String) {
        }

        override fun onMove(pattern: String) {
        }

        override fun onTooShort() {
            remindText!!.setTextColor(errorColor)
            remindText!!.text = resources.getString(R.string.lock_least_join)
            remindText!!.startAnimation(shakeAnimation)
        }

        override fun onFirstPassword() {
        }

        override fun onPasswordMismatch() {
            remindText!!.setTextColor(errorColor)
            // unlockOverTimes is only loaded in onCreate: with it set, every miss re-saves the
            // flag and shows the dialog without touching the counter, while the zero branch below
            // leaves the field false, so later misses in the same instance keep decrementing and
            // reshow the dialog.
            if (unlockOverTimes) {
                AppHelper.setGestureUnlockOverTimes(
                    this@GesturePwdUnLockActivity, true,
                    AppHelper.currentAccountId
                )
                remindText!!.text = getString(R.string.lock_unlock_try_times_over)
                remindText!!.startAnimation(shakeAnimation)
                showTryLimitDialog(this@GesturePwdUnLockActivity)
            } else {
                // The counter is saved per account with the over-times flag, so a new instance
                // resumes from it. E.g. the 4th miss shows 1 left, and the 5th reaches 0, saves the
                // flag and shows the dialog.
                remindTime--
                AppHelper.setGestureUnlockRemaining(this@GesturePwdUnLockActivity, remindTime, AppHelper.currentAccountId)
                if (remindTime > 0) {
                    remindText!!.text = String.format(
                        resources.getString(R.string.lock_unlock_error_pwd),
                        remindTime
                    )
                } else {
                    AppHelper.setGestureUnlockOverTimes(
                        this@GesturePwdUnLockActivity, true,
                        AppHelper.currentAccountId
                    )
                    remindText!!.text = getString(R.string.lock_unlock_try_times_over)
                    showTryLimitDialog(this@GesturePwdUnLockActivity)
                }
                remindText!!.startAnimation(shakeAnimation)
            }
        }

        override fun onPasswordConfirmed(pattern: String) {
            // 解锁成功，清除超次标记
            AppHelper.setGestureUnlockOverTimes(
                this@GesturePwdUnLockActivity, false,
                AppHelper.currentAccountId
            )
            // Restores the full count of 5 so the next unlock starts with every try.
            AppHelper.setGestureUnlockRemaining(this@GesturePwdUnLockActivity, 5, AppHelper.currentAccountId)

            Objects.requireNonNull(SessionManager.getInstance())
            finish()
        }
    }

    companion object {

        /**
         * Fills the dialog text with the fixed limit 5, the same as the starting count, and hands
         * the activity to the confirm listener.
         */
        fun showTryLimitDialog(activity: GesturePwdUnLockActivity) {
            // 最大锁定次数 5

            val format = activity.getString(R.string.lock_unlock_try_times_dialog)
            val tip = String.format(format, 5)
            val listener = GesturePwdUnLockConfirmListener(activity)

            val dialog = BaseConfirmDialog()
            dialog.message = tip
            dialog.confirmText = null
            dialog.cancelText = null
            dialog.title = null
            dialog.listener = listener
            dialog.show(activity)
        }
    }
}
