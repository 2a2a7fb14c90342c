/*
 * Shows a trade-password dialog that takes input either on an in-layout numeric keypad or in a
 * text field with the system keyboard. onCreateView inflates the layout and finds the views used
 * by both modes. onActivityCreated then reads the arguments, finds the remaining views, applies
 * the mode through updateKeyboardMode and attaches click listeners, each of which is given this
 * fragment. The lateinit view fields are therefore usable only after both callbacks have run.
 */
package app.password

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.KeyboardUtils

import wind.deposit.R
import wind.deposit.common.view.numberpasswordunlock.NumPwdInput
import wind.deposit.common.view.numberpasswordunlock.VirtualKeyboardView

class TradePasswordInputFragment : PasswordDialogFragment() {
    lateinit var rootView: View
    lateinit var numInput: NumPwdInput
    lateinit var layoutTextContent: View
    lateinit var keyboardSwitch: TextView
    lateinit var tvForgetPassword: TextView
    lateinit var ivClose: ImageView
    lateinit var errorText: TextView
    lateinit var wordEdit: EditText
    lateinit var btnConfirm: Button
    lateinit var eyeIcon: ImageView
    /**
     * Selects the entry mode: 1 means the text field with the system keyboard, and any other value
     * means the numeric keypad; updateKeyboardMode reads it.
     */
    var inputType = 0
    var pending = false
    var currentText: String = ""
    var inputValueListener: PasswordInputListener? = null
    fun setListener(listener: PasswordInputListener) {
        this.inputValueListener = listener
    }

    /**
     * Callback contract for callers; the fragment keeps the implementation in inputValueListener,
     * which stays null until setListener is called.
     */
    interface PasswordInputListener {
        fun onPasswordOutput(pwd: String?)

        fun onInputChanged(pwd: String?)
    }

    ////////////////////////////////////
    // 生命周期
    ////////////////////////////////////
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Bundle.getInt returns 0 for a missing key, so an absent "type" starts in numeric mode;
        // for example, type = 1 opens the text field instead.
        inputType = if (arguments == null) 0 else requireArguments().getInt("type")
        val virtualKeyboardView = rootView
                .findViewById<VirtualKeyboardView>(R.id.virtualKeyboardView)
        //拿到GridView对象，添加事件监听
        val gridView = virtualKeyboardView.gridView
        gridView.onItemClickListener = VirtualKeyboardListener(
                this, virtualKeyboardView)
        // Must be assigned before updateKeyboardMode runs, because the numeric branch hides the soft
        // input through this field.
        wordEdit = rootView.findViewById(R.id.trade_pwd_input_et_text_content)
        ivClose = rootView.findViewById(R.id.trade_pwd_input_iv_close)
        errorText = rootView.findViewById(R.id.trade_pwd_input_tv_error)
        eyeIcon = rootView.findViewById(R.id.trade_pwd_input_iv_eye)
        btnConfirm = rootView.findViewById(R.id.trade_pwd_input_btn_confirm)
        // Defaults to true, so the mode switch and the forgot-password link show unless
        // "shouldDisplayEt" is explicitly false.
        var displayEt = true
        if (arguments != null) {
            displayEt = arguments!!.getBoolean("shouldDisplayEt", true)
        }
        val tvTitle = rootView.findViewById<TextView>(R.id.trade_pwd_input_tv_dialog_title)
        val inputPurpose = if (arguments == null) null else arguments!!.getString("inputPurpose")
        // Only a non-empty "inputPurpose" replaces the title; null or "" keeps the title from the
        // layout.
        if (inputPurpose != null && inputPurpose.length > 0) {
            tvTitle.text = inputPurpose
        }
        //此时使用的界面控件已经拿到，开始初始化赋值
        updateKeyboardMode()
        //通用监听
        ivClose.setOnClickListener(DialogCloseListener(this))
        //是否允许切换
        if (!displayEt) {
            // When switching is disabled, these two views are hidden and never get click
            // listeners, so the user stays in the mode chosen by "type".
            keyboardSwitch.visibility = View.GONE
            tvForgetPassword.visibility = View.GONE
        } else {
            //点击忘记密码
            tvForgetPassword.setOnClickListener(ForgotPasswordListener(this))
            //点击切换键盘
            keyboardSwitch.setOnClickListener(PasswordTypeToggleListener(this))
        }
        eyeIcon.setOnClickListener(PasswordVisibilityToggle(this))
        //增加确定键的回调
        btnConfirm.setOnClickListener(PasswordConfirmListener(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with no parent, so layout parameters on the XML root are not resolved against a
        // container.
        val v = inflater.inflate(R.layout.fragment_trade_password_input, null)
        rootView = v
        //通用控件
        numInput = v.findViewById(R.id.trade_pwd_input_np_content)
        layoutTextContent = v.findViewById(R.id.trade_pwd_input_layout_text_content)
        keyboardSwitch = v.findViewById(R.id.trade_pwd_input_tv_keyboard_switch)
        tvForgetPassword = v.findViewById(R.id.trade_pwd_input_tv_forget_pwd)
        return v
    }

    /**
     * Needs the views from onCreateView plus wordEdit, so it can only run after
     * onActivityCreated has looked them up. The switch label names the mode the user would switch
     * to.
     */
    fun updateKeyboardMode() {
        // One input area is set to GONE and the other shown, so only one takes space; calling this
        // again after inputType changes swaps the modes.
        if (inputType == 1) {
            //当前为数字密码像，切换为字符密码箱
            keyboardSwitch.text = "数字密码"
            layoutTextContent.visibility = View.VISIBLE
            numInput.visibility = View.GONE
            // INVISIBLE rather than GONE keeps the keypad's space in the layout while the text
            // field is active.
            rootView.findViewById<VirtualKeyboardView>(R.id.virtualKeyboardView)
                    .visibility = View.INVISIBLE
            //弹出输入法
            KeyboardUtils.showSoftInput(activity as Activity)
        } else {
            keyboardSwitch.text = "非数字密码"
            numInput.visibility = View.VISIBLE
            layoutTextContent.visibility = View.GONE
            rootView.findViewById<VirtualKeyboardView>(R.id.virtualKeyboardView)
                    .visibility = View.VISIBLE
            KeyboardUtils.hideSoftInput(wordEdit)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmField
        var pendingPassword = ""
        @JvmField
        var confirmedPassword = ""
    }
}
