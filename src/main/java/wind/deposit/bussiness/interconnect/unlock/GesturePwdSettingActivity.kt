/*
 * Lets the user set a gesture password: onCreate binds the lock view, reminder views and
 * navigation bar, and the lock listener then drives the draw-and-confirm flow. A first pattern
 * asks the user to draw again, while a too-short or mismatched pattern shakes red error text. A
 * confirmed pattern is saved for the current account with gesture unlock turned on, then the
 * screen returns RESULT_OK and closes. When launched as the first-time guide, back and the right
 * button open a skip prompt, and fingerprint unlock may be offered too.
 */
package wind.deposit.bussiness.interconnect.unlock

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import app.common.util.AppHelper
import app.view.listener.BaseConfirmDialog
import app.unlock.ui.GesturePwdSettingClickListener
import app.unlock.ui.GesturePwdSettingDialogListener
import app.auth.secret.SceneKeyManager
import app.session2.SessionManager
import com.blankj.utilcode.util.ToastUtils
import java.util.Objects
import ui.UINavigationBar
import wind.deposit.R
import wind.deposit.bussiness.assets.view.LockRemindView
import wind.deposit.bussiness.assets.view.SimpleLockView

/**
 * 设置手势密码
 */
open class GesturePwdSettingActivity : BaseGesturePwdActivity() {

    /**
     * 是否是 首次设定手势的 引导页面
     */
    private var isFreshGuide: Boolean = false
    private val NO_FLAG = 0

    /**
     * Confirming the prompt finishes the screen without saving any gesture; the listener returns
     * true after calling finish.
     */
    fun showSkipDialog() {
        /**
         * 显示跳过引导 提示
         */
        val listener = object : BaseConfirmDialog.ConfirmListener() {
            override fun onConfirm(): Boolean {
                this@GesturePwdSettingActivity.finish()
                return true
            }
        }

        val dialog = BaseConfirmDialog()
        dialog.message = "设置手势解锁，登录更安全快捷，跳过后如需开启，可在“个人中心-密码管理”中设置"
        dialog.confirmText = null
        dialog.cancelText = ""
        dialog.title = null
        dialog.listener = listener
        dialog.show(this)
    }

    override fun onBack() {
        // 如果是引导页面的跳过 ，则显示 提示对话框
        if (isFreshGuide) {
            showSkipDialog()
        } else {
            super.onBack()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.ac_gesture_pwd_setting)

        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.gesture_lock_shake)

        lockView = findViewById<View>(R.id.simple_lock) as SimpleLockView
        remindView = findViewById<View>(R.id.lock_remind) as LockRemindView
        remindText = findViewById<View>(R.id.lock_remind_text) as TextView
        bottomRemindText = findViewById<View>(R.id.lock_bottom_remind_text) as TextView

        // Colors and the minimum point count come from the base class, and every reaction to
        // drawing arrives through lockListener.
        lockView.setConfig(0, correctColor, errorColor, minPointCount)
        lockView.setLockTouchListener(lockListener)

        bottomRemindText.setOnClickListener(GesturePwdSettingClickListener(this))

        // Defaults to false when the extra is absent; it is read before the navigation bar is
        // built because the bar's layout depends on it.
        isFreshGuide = intent.getBooleanExtra("isGestureFreshGuide", false)

        val guide = isFreshGuide
        // showLeftDefault takes priority over the guide flag, so no skip view or fingerprint offer
        // appears while it is set, even for a first-time guide.
        if (showLeftDefault) {
            navigationBar.setLeftViewHidden(false)
        } else {
            if (guide) {
                // Guide mode replaces the back button with a skip view on the right, and leaving
                // then goes through the skip prompt in touchEvent or onBack.
                val view = LayoutInflater.from(this).inflate(R.layout.gesture_pwd_skip_view, null)
                navigationBar.setRightView(view)
                navigationBar.setLeftViewHidden(true)

                // The fingerprint offer needs API 23 and a ready fingerprint scene, and it opens
                // on top of the setting screen as it starts.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // 首次设定手势密码，判断是否需要同时设置指纹ID
                    if (SceneKeyManager.isFingerprintReady()) {
                        val listener = GesturePwdSettingDialogListener(this)
                        val dialog = BaseConfirmDialog()
                        dialog.message = "是否启用指纹ID解锁"
                        dialog.confirmText = "启用"
                        dialog.cancelText = null
                        dialog.title = ""
                        dialog.listener = listener
                        dialog.show(this)
                    }
                }
            } else {
                val view = LayoutInflater.from(this).inflate(R.layout.gesture_pwd_back_view, null)
                navigationBar.setLeftView(view, NO_FLAG, NO_FLAG)
            }
        }
        // The title is set on every branch above.
        navigationBar.setTitle(resources.getString(R.string.lock_setting_title))
    }

    override fun touchEvent(v: View?, event: MotionEvent) {
        // A view tagged RIGHT_BUTTON opens the skip prompt, and any other view goes to the base handler.
        // The cast throws if a non-null view has no Int tag.
        if (v != null && v.tag as Int == UINavigationBar.RIGHT_BUTTON) {
            showSkipDialog()
        } else {
            super.touchEvent(v, event)
        }
    }

    /**
     * Initialized with the instance, before onCreate, so it already exists when
     * setLockTouchListener runs; its callbacks use views bound in onCreate.
     */
    var lockListener: SimpleLockView.LockListener = object : SimpleLockView.LockListener {
        override fun onDown(pattern: String) {
            // Each new touch restores the normal color and prompt, clearing any earlier error
            // text, and mirrors the pattern in the reminder view.
            remindText.setTextColor(resources.getColor(R.color.common_text_color_black))
            remindText.text = resources.getString(R.string.lock_setting)
            remindView.setPattern(pattern)
        }

        override fun onMove(pattern: String) {
            remindView.selected(pattern)
        }

        override fun onTooShort() {
            remindText.setTextColor(errorColor)
            remindText.text = resources.getString(R.string.lock_least_join)
            remindText.startAnimation(shakeAnimation)
        }

        // The bottom text, whose click listener was set in onCreate, is shown only once a first
        // pattern has been drawn.
        override fun onFirstPassword() {
            remindText.text = resources.getString(R.string.lock_setting_again)
            bottomRemindText.visibility = View.VISIBLE
        }

        override fun onPasswordMismatch() {
            remindText.setTextColor(errorColor)
            remindText.text = resources.getString(R.string.lock_setting_not_match)
            remindText.startAnimation(shakeAnimation)
        }

        override fun onPasswordConfirmed(pattern: String) {
            // Saves the pattern and then turns gesture unlock on, both keyed by the current
            // account, before reporting RESULT_OK and closing.
            AppHelper.savePwdGestureLock(
                this@GesturePwdSettingActivity, pattern,
                AppHelper.currentAccountId
            )

            AppHelper.setGestureOpen(
                this@GesturePwdSettingActivity, true,
                AppHelper.currentAccountId
            )
            Objects.requireNonNull(SessionManager.getInstance())
            setResult(RESULT_OK)
            ToastUtils.showShort(R.string.lock_unlock_set_gesture_success)
            finish()
        }
    }
}
