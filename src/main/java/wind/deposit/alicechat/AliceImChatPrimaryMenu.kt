/*
 * Implements a chat input bar: it inflates its own layout, finds a text field, a send button, a
 * voice/keyboard toggle, a hold-to-talk record button, an add-file button and a deep-think toggle,
 * and makes itself their click and touch listener. The `mode` field together with `setVoiceMode`
 * switches between typing and voice input. The first switch to voice checks the record-audio
 * permission and configures the speech engine held by the record button. The send button's Boolean
 * tag flips between a send state and a stop state, so two presses of the same button first send
 * and then call `onVoiceClick`. The companion functions obtain an upload session before uploading
 * a file, and rearrange the RelativeLayout rules between the text area, the custom view and the
 * send column.
 */
package wind.deposit.alicechat

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.chat.primarymenu.AudioRecordCallback
import app.chat.primarymenu.BackspaceKeyListener
import app.chat.primarymenu.CameraPermissionTask
import app.chat.primarymenu.DeepThinkToggleListener
import app.chat.primarymenu.InputFocusChangeListener
import app.chat.primarymenu.InputFocusClickListener
import app.chat.primarymenu.InputMenuSendCallback
import app.chat.primarymenu.InputTextWatcher
import app.chat.primarymenu.KeyboardHeightListener
import app.chat.primarymenu.PrimaryMenuCallback
import app.chat.primarymenu.UploadFailureCallback
import app.chat.permission.RecordPermissionCallback
import app.core.chat.record.SpeechCallback
import app.util.AppUtils2
import app.common.util.AppHelper
import app.launch.AppLifecycleManager
import wind.logging.LogHelper2
import app.settings.AiUploadUtil
import app.settings.SessionInfoCallback
import app.sky2.ServerList
import h.m.s.util.CommonUtil2
import app.support.AppContext
import h.m.u.permission.PermissionUtils2
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ThreadUtils
import com.bytedance.speech.speechengine.SpeechEngine
import com.bytedance.speech.speechengine.SpeechEngineGenerator
import com.selmetix.sky.SkyProcessor
import org.json.JSONException
import org.json.JSONObject
import wind.deposit.FileInfo
import wind.deposit.R
import wind.deposit.alicechat.audiorecord.AliceAudioRecordButton
import java.util.Objects

/**
 * Constructed from XML through the two-argument constructor; the `init` block builds the whole
 * view tree, so all view fields are non-null once construction finishes.
 */
class AliceImChatPrimaryMenu(context: Context, attributeSet: AttributeSet?, i: Int) : AliceAbsImChatPrimaryMenuBase(context, attributeSet, i), View.OnClickListener, View.OnTouchListener {
    /**
     * Set in `initView`; voice setup in `onClick` only runs when this is a `FragmentActivity`,
     * because the permission request needs an activity.
     */
    @JvmField
    var hostContext: Context? = null
    /**
     * Hidden with INVISIBLE at the end of `initView`; a click posts a `CameraPermissionTask` to
     * the UI thread.
     */
    @JvmField
    var addFileButton: Button? = null
    /**
     * Its tag holds a Boolean: true means ready to send, and false means a send has just happened
     * and the stop icon is showing.
     */
    @JvmField
    var sendButton: Button? = null
    /**
     * Serves as both the mode toggle and a second send button, depending on whether the field
     * holds text.
     */
    @JvmField
    var voiceButton: View? = null
    /**
     * Owns the `speechEngine` and `debugPath` that `onClick` creates and configures when voice
     * mode is entered.
     */
    @JvmField
    var audioRecordButton: AliceAudioRecordButton? = null
    @JvmField
    var messageEditText: EditText? = null
    /**
     * This and the other icon resource fields are assigned once in `initView` and only read after
     * that.
     */
    @JvmField
    var addFileIconRes: Int = 0
    @JvmField
    var keyboardIconRes: Int = 0
    /**
     * A `KeyboardHeightListener` is attached to this view's global layout events.
     */
    @JvmField
    var rootLayout: View? = null
    @JvmField
    var sendIconRes: Int = 0
    @JvmField
    var sendUncheckedIconRes: Int = 0
    @JvmField
    var stopDeepThinkIconRes: Int = 0
    @JvmField
    var voiceIconRes: Int = 0
    /**
     * `handleSend` resets its width to WRAP_CONTENT once the attachment previews are removed;
     * `updateLayoutParams` moves it relative to `msgParent`.
     */
    @JvmField
    var customView: LinearLayout? = null
    /**
     * Deep-think toggle. Its selected state is loaded from the `DEEP_THINK_KEY` preference, where
     * a missing value counts as 1 and so as selected.
     */
    @JvmField
    var customViewChildren: LinearLayout? = null
    /**
     * Holds the preview views of attached files; `handleSend` empties it and hides it after
     * sending.
     */
    @JvmField
    var uploadImageLinear: LinearLayout? = null
    /**
     * The send column; `updateLayoutParams` places it either below or top-aligned with
     * `msgParent`.
     */
    @JvmField
    var sendLinear: LinearLayout? = null
    @JvmField
    var msgParent: RelativeLayout? = null

    // 1 and 2: text input, 3: voice input
    @JvmField
    var mode: Int = 1

    /**
     * Files queued for the next send; `handleSend` passes this list to `onTextAndFilesSend` and
     * clears it right after that call.
     */
    @JvmField
    val fileList: MutableList<FileInfo> = ArrayList<FileInfo>()

    @JvmField
    var pendingIndex: Int = -1

    /**
     * When true, a voice-button click always toggles the mode, even if the field holds text,
     * instead of sending.
     */
    @JvmField
    var isSendLocked = false

    @JvmField
    var emptyInput = true

    @JvmField
    var keyboardHeight = 0

    /**
     * Placed after every property initializer on purpose. Kotlin runs initializers and `init`
     * blocks in declaration order, so a field declared below this block would be reset after
     * `initView` had assigned it, and `fileList` would still be null while `initView` runs.
     */
    init {
        initView(context)
    }

    /**
     * Callable from any thread. Off the main thread, the change is posted to the UI thread and
     * applied later, not before this call returns.
     */
    fun setInputEnabled(enabled: Boolean) {
        if (ThreadUtils.isMainThread()) {
            setInputEnabledInUIThread(enabled)
        } else {
            ThreadUtils.runOnUiThread(Runnable { setInputEnabledInUIThread(enabled) })
        }
    }

    /**
     * Focusability is restored before `requestFocus`, because a view that is not focusable does
     * not take focus. Disabling removes focusability, so a tap can no longer focus the field or
     * raise the keyboard.
     */
    private fun setInputEnabledInUIThread(enabled: Boolean) {
        if (enabled) {
            messageEditText!!.setFocusableInTouchMode(true)
            messageEditText!!.setFocusable(true)
            messageEditText!!.requestFocus()
            messageEditText!!.setHint("")
            return
        }
        messageEditText!!.setFocusableInTouchMode(false)
        messageEditText!!.setFocusable(false)
    }

    /**
     * Passes 0 as the default style attribute.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    /**
     * Enables or disables the send button and the voice button together, skipping either one if it
     * is null.
     */
    fun setSendButtonEnable(enabled: Boolean) {
        if (this.sendButton != null) {
            sendButton!!.isEnabled = enabled
        }
        if (this.voiceButton != null) {
            voiceButton!!.isEnabled = enabled
        }
    }

    /**
     * INVISIBLE rather than GONE, so the button keeps its space and the row layout does not shift.
     */
    fun hideAddFileButton() {
        if (addFileButton != null) {
            addFileButton!!.setVisibility(INVISIBLE)
        }
    }

    /**
     * Exposes the field to the base class, which works with the input field only through this
     * getter.
     */
    override fun getEditText(): EditText? {
        return this.messageEditText
    }

    /**
     * In either case the text field ends up visible, the record button GONE and the voice icon
     * restored; `faceMode` only decides whether the keyboard is hidden or focused and shown.
     */
    fun setFaceMode(faceMode: Boolean) {
        if (faceMode) {
            hideKeyboard()
        } else {
            messageEditText!!.setFocusable(true)
            messageEditText!!.setFocusableInTouchMode(true)
            messageEditText!!.requestFocus()
            inputMethodManager.showSoftInput(messageEditText, 0)
        }
        messageEditText!!.visibility = View.VISIBLE
        audioRecordButton!!.setVisibility(View.GONE)
        voiceButton!!.setBackgroundResource(voiceIconRes)
    }

    /**
     * true hides the keyboard, shows the keyboard icon and the record button, and makes the field
     * INVISIBLE; false reverses all of that and raises the soft keyboard on the refocused field.
     */
    fun setVoiceMode(voiceMode: Boolean) {
        if (voiceMode) {
            hideKeyboard()
        } else {
            messageEditText!!.setFocusable(true)
            messageEditText!!.setFocusableInTouchMode(true)
            messageEditText!!.requestFocus()
            inputMethodManager.showSoftInput(messageEditText, 0)
        }
        voiceButton!!.setBackgroundResource(if (voiceMode) keyboardIconRes else this.voiceIconRes)
        messageEditText!!.setVisibility(if (voiceMode) INVISIBLE else View.VISIBLE)
        this.audioRecordButton!!.setVisibility(if (voiceMode) View.VISIBLE else INVISIBLE)
    }

    /**
     * Dispatches on the view id among the voice button, the send button and the add-file button;
     * other ids are ignored.
     */
    override fun onClick(view: View?) {
        val id = view!!.getId()
        if (id == R.id.voice_btn) {
            // The voice button only toggles the mode when the field is empty or sending is locked;
            // with text such as "hi" and no lock, it falls to the else branch and sends instead.
            if (isSendLocked || TextUtils.isEmpty(messageEditText!!.getText())) {
                // Modes 1 and 2 both switch to voice (3), and 3 switches back to 1, so leaving
                // voice mode always lands in mode 1.
                if (mode == 1 || mode == 2) {
                    this.mode = 3
                    setVoiceMode(true)
                } else if (mode == 3) {
                    this.mode = 1
                    setVoiceMode(false)
                }

                val primaryMenuListener = this.primaryMenuListener
                if (primaryMenuListener != null) {
                    Objects.requireNonNull((primaryMenuListener as InputMenuSendCallback).menu.primaryMenu)
                }

                val o = hostContext
                if (o is FragmentActivity) {
                    val activity: FragmentActivity = o
                    val callback = PrimaryMenuCallback(this)
                    var chat = false
                    // Without permission, a dialog-backed request starts and `chat` stays false.
                    // The else branch below then puts the bar back in text mode at once, and
                    // `RecordPermissionCallback` handles the user's answer later.
                    if (PermissionUtils2.hasPermission(activity, "android.permission.RECORD_AUDIO")) {
                        chat = true
                    } else {
                        AppHelper.requestPermissionsWithDialog(
                            activity,
                            arrayOf("android.permission.RECORD_AUDIO"),
                            AppContext.getString(R.string.permission_record_audio_tip),
                            RecordPermissionCallback(activity, callback)
                        )
                    }
                    if (chat) {
                        audioRecordButton!!.setHasRecordPromission(true)
                        val recordButton = audioRecordButton!!
                        // The debug path is computed once and cached on the record button, so
                        // later voice toggles reuse it.
                        if (recordButton.debugPath.isEmpty()) {
                            recordButton.debugPath = recordButton.getDebugPath()
                        }
                        LogHelper2.logTagged(
                            "Log", "SpeechDemo",
                            StringBuilder().append("当前调试路径：").append(recordButton.debugPath).toString()
                        )
                        // The engine is created once per record button. Later toggles skip
                        // creation but still reapply every option and call `initEngine` again.
                        if (recordButton.speechEngine == null) {
                            LogHelper2.logTagged("Log", "SpeechDemo", "创建引擎.")
                            recordButton.speechEngine = SpeechEngineGenerator.getInstance()
                            recordButton.speechEngine!!.createEngine()
                            recordButton.speechEngine!!.setContext(recordButton.context)
                        }
                        LogHelper2.logTagged("Log", "SpeechDemo", "配置初始化参数.")
                        // Configures streaming speech recognition: recorder input at sample rate
                        // 16000 on one channel, together with the server, credential and resource
                        // options.
                        val engine: SpeechEngine? = recordButton.speechEngine
                        if (engine != null) {
                            engine.setOptionString("engine_name", "asr")
                            engine.setOptionString("debug_path", recordButton.debugPath)
                            engine.setOptionString("log_level", "DEBUG")
                            engine.setOptionString("uid", "YOUR USER ID")
                            engine.setOptionString("recorder_data_source_type", "Recorder")
                            engine.setOptionInt("sample_rate", 16000)
                            engine.setOptionInt("channel", 1)
                            engine.setOptionInt("up_channel", 1)
                            LogHelper2.logTagged(
                                "Log", "SpeechDemo",
                                StringBuilder().append("Current address: ")
                                    .append("wss://openspeech.bytedance.com").toString()
                            )
                            engine.setOptionString("asr_address", "wss://openspeech.bytedance.com")
                            LogHelper2.logTagged("Log", "SpeechDemo", "Current uri: /api/v3/sauc/bigmodel")
                            engine.setOptionString("asr_uri", "/api/v3/sauc/bigmodel")
                            engine.setOptionString("appid", "YOUR_APP_ID")
                            engine.setOptionString("token", "Bearer;YOUR_ACCESS_TOKEN")
                            engine.setOptionString("resource_type", "comm_asr_hour")
                            engine.setOptionInt("protocol_type", 1)
                            engine.setOptionString("resource_id", "volc.bigasr.sauc.duration")
                            // `JSONObject.put` only throws for a null key or a non-finite number,
                            // and none is used here. Any exception that did occur would be
                            // rethrown unchecked inside the click handler.
                            val params = JSONObject()
                            try {
                                params.put("model_type", "volc_streaming_large")
                                params.put("enable_streaming", true)
                                params.put("max_speech_time", 3600000)
                                params.put("end_window_size", 5000)
                                engine.setOptionString("asr_req_params", params.toString())
                            } catch (e: JSONException) {
                                throw RuntimeException(e)
                            }
                            LogHelper2.logTagged("Log", "SpeechDemo", "Current cluster: volcengine_streaming_common")
                            engine.setOptionString("asr_cluster", "volcengine_streaming_common")
                            // Connection timeout, receive timeout and retry count are set as plain
                            // integers.
                            engine.setOptionInt("asr_conn_timeout", 12000)
                            engine.setOptionInt("asr_recv_timeout", 8000)
                            engine.setOptionInt("asr_max_retry_times", 10)
                        }
                        // All recognition options are set before `initEngine` below, so they are
                        // in place when the engine initialises.
                        val asrEngine: SpeechEngine? = recordButton.speechEngine
                        if (asrEngine != null) {
                            asrEngine.setOptionBoolean("asr_enable_ddc", false)
                            asrEngine.setOptionBoolean("asr_enable_itn", true)
                            asrEngine.setOptionBoolean("asr_show_nlu_punctuation", true)
                            asrEngine.setOptionBoolean("asr_auto_stop", false)
                            asrEngine.setOptionBoolean("asr_disable_end_punc", false)
                            asrEngine.setOptionString("asr_result_type", "full")
                            asrEngine.setOptionInt("asr_vad_start_silence_time", 0)
                            asrEngine.setOptionInt("asr_vad_end_silence_time", 0)
                            asrEngine.setOptionString("asr_vad_mode", "")
                            asrEngine.setOptionInt("vad_max_speech_duration", 5000)
                            asrEngine.setOptionBoolean("enable_get_volume", false)
                        }
                        LogHelper2.logTagged("Log", "SpeechDemo", "引擎初始化.")
                        // A return of 0 is treated as success, and only then is the
                        // `SpeechCallback` listener attached; for any other return value this code
                        // attaches no listener.
                        if (recordButton.speechEngine!!.initEngine() == 0) {
                            LogHelper2.logTagged("Log", "SpeechDemo", "设置消息监听")
                            recordButton.speechEngine!!.setListener(SpeechCallback(recordButton))
                            LogHelper2.logTagged("Log", "SpeechDemo", "引擎初始化成功!")
                        }
                    } else {
                        audioRecordButton!!.setHasRecordPromission(false)
                        this.voiceButton!!.setBackgroundResource(this.voiceIconRes)
                        this.mode = 1
                        this.setVoiceMode(false)
                    }
                }
            } else {
                handleSend()
            }
        } else if (id == R.id.btn_send) {
            handleSend()
        } else if (id == R.id.add_file_btn) {
            // Posted rather than run inline, so the permission and camera flow starts on the UI
            // thread after this click returns.
            ThreadUtils.runOnUiThread(CameraPermissionTask(this))
        }
    }

    /**
     * Uses the text field's window token, so it works even when the field is INVISIBLE in voice
     * mode.
     */
    fun hideKeyboard() {
        // HIDE_NOT_ALWAYS, so a keyboard shown with SHOW_FORCED stays up.
        if (this.inputMethodManager!!.isActive()) {
            this.inputMethodManager!!.hideSoftInputFromWindow(messageEditText!!.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Only ACTION_UP on the message field is inspected.
     */
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        // Returning false lets the field still handle the touch itself.
        if (view.getId() == R.id.msg_et && motionEvent.getAction() == MotionEvent.ACTION_UP) {
            val primaryMenuListener = this.primaryMenuListener
            if (primaryMenuListener != null) {
                Objects.requireNonNull((primaryMenuListener as InputMenuSendCallback).menu.primaryMenu)
            }
        }
        return false
    }

    /**
     * The layout is inflated into this view itself, so every `findViewById` below searches this
     * bar's own children; each cast throws if the view type behind an id changes.
     */
    fun initView(context: Context) {
        this.hostContext = context
        LayoutInflater.from(context)
            .inflate(R.layout.alice_im_widget_chat_primary_menu, this as ViewGroup)
        this.customView = findViewById<View>(R.id.customView) as LinearLayout
        this.customViewChildren = findViewById<View>(R.id.customView_children) as LinearLayout
        this.uploadImageLinear = findViewById<View>(R.id.upload_image_linear) as LinearLayout
        this.sendLinear = findViewById<View>(R.id.send_linear) as LinearLayout
        this.msgParent = findViewById<View>(R.id.msg_parent) as RelativeLayout
        // A missing preference counts as 1, so deep-think starts selected on first use.
        if (SPUtils.getInstance("file_appinfo")
                .getInt("DEEP_THINK_KEY", 1) == 1
        ) {
            this.customViewChildren!!.setSelected(true)
        } else {
            this.customViewChildren!!.setSelected(false)
        }
        this.customViewChildren!!.setOnClickListener(DeepThinkToggleListener.INSTANCE)
        this.rootLayout = findViewById(R.id.root_layout)
        this.messageEditText = findViewById<View>(R.id.msg_et) as EditText
        this.voiceButton = findViewById(R.id.voice_btn)
        this.sendButton = findViewById<View>(R.id.btn_send) as Button
        this.audioRecordButton = findViewById<View>(R.id.btn_press_to_speak) as AliceAudioRecordButton
        this.audioRecordButton!!.setBackgroundResource(R.drawable.im_chat_input_bg_light_shape)
        this.addFileButton = findViewById<View>(R.id.add_file_btn) as Button
        // Fires on every global layout of the root, which includes keyboard show and hide.
        this.rootLayout!!.getViewTreeObserver()
            .addOnGlobalLayoutListener(
                KeyboardHeightListener(this)
            )
        this.voiceIconRes = R.drawable.alice_voice
        this.keyboardIconRes = R.drawable.alice_keyboard
        this.sendIconRes = R.drawable.alice_send_w
        this.sendUncheckedIconRes = R.drawable.alice_send_unchecked
        this.stopDeepThinkIconRes = R.drawable.iwan_stop_deepthink
        this.addFileIconRes = R.drawable.iwan_addfile
        // Only used as the record button's text colour.
        val personal_center_point_color = AppContext.getColor(R.color.personal_center_title_text_color)
        this.voiceButton!!.setBackgroundResource(this.voiceIconRes)
        this.rootLayout!!.setBackgroundColor(AppContext.getColor(R.color.white))
        this.messageEditText!!.setTextColor(AppContext.getColor(R.color.im_text_main_light))
        this.addFileButton!!.setBackgroundResource(this.addFileIconRes)
        this.audioRecordButton!!.setTextColor(personal_center_point_color)
        this.sendButton!!.setVisibility(VISIBLE)
        // Starts in the send state. `handleSend` casts this tag to Boolean, so it must be set
        // before the first click, or a null tag would throw.
        this.sendButton!!.setTag(true)
        this.sendButton!!.setOnClickListener(this)
        this.voiceButton!!.setOnClickListener(this)
        this.addFileButton!!.setOnClickListener(this)
        this.messageEditText!!.requestFocus()
        this.messageEditText!!.setOnClickListener(
            InputFocusClickListener(
                this
            )
        )
        this.messageEditText!!.setOnFocusChangeListener(
            InputFocusChangeListener(
                this
            )
        )
        this.messageEditText!!.addTextChangedListener(
            InputTextWatcher(this)
        )
        // Key events on the field, such as backspace, go to `BackspaceKeyListener`.
        this.messageEditText!!.setOnKeyListener(BackspaceKeyListener(this))
        this.audioRecordButton!!.setAudioFinishRecorderListener(
            AudioRecordCallback(
                this
            )
        )
        this.addFileButton!!.setVisibility(INVISIBLE)
    }

    /**
     * Does nothing unless the listener and all three views exist. The text is read and then
     * cleared at once, so the field is empty whichever branch runs.
     */
    fun handleSend() {
        if (primaryMenuListener != null && messageEditText != null && sendButton != null && voiceButton != null) {
            val text = messageEditText!!.getText().toString()
            messageEditText!!.setText("")
            // Empty input in the send state only shows a toast. In the stop state (tag false), the
            // button returns to the send icon, the voice button is enabled again, and
            // `onVoiceClick` is called.
            if (TextUtils.isEmpty(text)) {
                if (sendButton!!.getTag() as Boolean) {
                    AppUtils2.showToast("输入框不能为空", Toast.LENGTH_LONG)
                    return
                }
                sendButton!!.setTag(true)
                this.sendButton!!.setBackgroundResource(this.sendIconRes)
                voiceButton!!.setEnabled(true)
                // Touch focus is restored only while the field is visible, so in voice mode the
                // hidden field is not made focusable.
                if (this.messageEditText!!.getVisibility() == View.VISIBLE) {
                    messageEditText!!.setFocusableInTouchMode(true)
                }
                val listener = (primaryMenuListener as InputMenuSendCallback).menu.listener
                if (listener != null) {
                    listener.onVoiceClick()
                }
            } else {
                // With attachments queued, text and files go together through `onTextAndFilesSend`
                // and the queue is then cleared; without attachments, only `sendText` is used.
                if (CommonUtil2.isNotEmpty(this.fileList)) {
                    if (primaryMenuListener != null) {
                        val listener = (primaryMenuListener as InputMenuSendCallback).menu.listener
                        if (TextUtils.isEmpty(text)) {
                            if (listener != null) {
                                listener.onTextAndFilesSend("", this.fileList)
                            }
                        } else if (listener != null) {
                            listener.onTextAndFilesSend(text, this.fileList)
                        }
                        this.fileList.clear()
                    }
                    // Removing all views leaves the child count at 0, so the container is always
                    // hidden here and `customView` shrinks back to its content width.
                    uploadImageLinear!!.removeAllViews()
                    if (uploadImageLinear!!.getChildCount() == 0) {
                        uploadImageLinear!!.visibility = GONE
                        val layoutParams = this.customView!!.getLayoutParams()
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                        this.customView!!.setLayoutParams(layoutParams)
                    }
                } else {
                    (primaryMenuListener as InputMenuSendCallback).sendText(text)
                }

                // After a text send the tag flips. Example: tag true → false, the stop icon shows
                // and voice input is disabled. When the tag was already false, it returns to true
                // and `onVoiceClick` fires, as in the empty-text branch.
                if (sendButton!!.getTag() as Boolean) {
                    sendButton!!.setTag(false)
                    this.sendButton!!.setBackgroundResource(this.stopDeepThinkIconRes)
                    if (this.voiceButton != null) {
                        voiceButton!!.setEnabled(false)
                    }
                } else {
                    sendButton!!.setTag(true)
                    this.sendButton!!.setBackgroundResource(this.sendIconRes)
                    val listener = (primaryMenuListener as InputMenuSendCallback).menu.listener
                    if (listener != null) {
                        listener.onVoiceClick()
                    }
                    if (this.voiceButton != null) {
                        voiceButton!!.setEnabled(true)
                    }
                }
            }
        }
    }

    companion object {
        const val DEFAULT_FLAG: Int = 0

        /**
         * Uses the session cached under `aisession` when present. Otherwise it first POSTs for a
         * session token to a randomly picked fundgateway address, and `SessionInfoCallback`
         * continues the upload with `filePath` once the reply arrives. Both paths report failure
         * through `UploadFailureCallback`, which also gets `fileUploadView`.
         */
        @JvmStatic
        fun uploadImage(
            aliceImChatPrimaryMenu: AliceImChatPrimaryMenu, filePath: String,
            fileUploadView: FileUploadView
        ) {
            val uploadUtil = AiUploadUtil()
            val activity = AppLifecycleManager.InstanceHolder.instance.currentActivity
            val uploadFailureCallback = UploadFailureCallback(aliceImChatPrimaryMenu, fileUploadView)
            val spUtils = SPUtils.getInstance("file_appinfo")
            val session = spUtils.getString("aisession", "")
            // This function only reads the cached session; it never writes it.
            if (session.isNullOrEmpty()) {
                val sessionUrl = (ServerList.getInstance().pickRandomAddress("fundgateway")
                        + "/wfgft/jfire/rest/user/3c-token")
                val userInfo: MutableMap<String?, String?> = HashMap<String?, String?>()
                // The phone number comes from `SkyProcessor` if it is non-empty, otherwise from
                // `authData.mobile`, and an empty string is sent when `authData` is null.
                var mobilePhone = SkyProcessor.instance.phone
                if (!TextUtils.isEmpty(mobilePhone)) {
                    userInfo.put("mobilePhone", mobilePhone)
                } else {
                    mobilePhone = ""
                    if (SkyProcessor.instance.authData != null) {
                        mobilePhone = SkyProcessor.instance.authData!!.mobile
                    }
                    userInfo.put("mobilePhone", mobilePhone)
                }
                // The same session ID is sent under five header names, along with a JSON content
                // type and a request-source marker.
                val header: MutableMap<String?, String?> = HashMap<String?, String?>()
                header.put("Authorization", SkyProcessor.instance.sessionID)
                header.put("wind.sessionid", SkyProcessor.instance.sessionID)
                header.put("visasessionid", SkyProcessor.instance.sessionID)
                header.put("windfundsessionid", SkyProcessor.instance.sessionID)
                header.put("x-session-id", SkyProcessor.instance.sessionID)
                header.put("Content-Type", "application/json")
                header.put("X-Request-Source", "fund-app")
                CommonUtil2.postAsync(
                    sessionUrl,
                    CommonUtil2.toJsonString(userInfo),
                    header,
                    SessionInfoCallback(uploadUtil, uploadFailureCallback, activity, filePath)
                )
            } else {
                uploadUtil.uploadToUserRoot(activity, filePath, session, uploadFailureCallback)
            }
        }

        /**
         * With text present, both the send column and the custom view sit below the text area.
         * Without text, the text area sits below the custom view and the send column is
         * top-aligned with the text area. Nothing changes unless all three views use
         * RelativeLayout parameters.
         */
        @JvmStatic
        fun updateLayoutParams(aliceImChatPrimaryMenu: AliceImChatPrimaryMenu, hasText: Boolean) {
            val layoutParams = aliceImChatPrimaryMenu.sendLinear!!.getLayoutParams()
            val layoutParams2 = aliceImChatPrimaryMenu.customView!!.getLayoutParams()
            val layoutParams3 = aliceImChatPrimaryMenu.msgParent!!.getLayoutParams()
            if (layoutParams is RelativeLayout.LayoutParams && layoutParams2 is RelativeLayout.LayoutParams && layoutParams3 is RelativeLayout.LayoutParams) {
                // Old BELOW and ALIGN_TOP rules are cleared first because addRule does not
                // drop the opposite arrangement. Leaving customView below msg_parent while
                // msg_parent is placed below customView would form a circular RelativeLayout
                // dependency.
                layoutParams.removeRule(RelativeLayout.BELOW)
                layoutParams.removeRule(RelativeLayout.ALIGN_TOP)
                layoutParams2.removeRule(RelativeLayout.BELOW)
                layoutParams3.removeRule(RelativeLayout.BELOW)
                if (hasText) {
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.msg_parent)
                    layoutParams2.addRule(RelativeLayout.BELOW, R.id.msg_parent)
                } else {
                    layoutParams3.addRule(RelativeLayout.BELOW, R.id.customView)
                    layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.msg_parent)
                }
                aliceImChatPrimaryMenu.sendLinear!!.setLayoutParams(layoutParams)
                aliceImChatPrimaryMenu.customView!!.setLayoutParams(layoutParams2)
                aliceImChatPrimaryMenu.msgParent!!.setLayoutParams(layoutParams3)
                // Setting layout params requests a layout on each child; asking the parent as well
                // makes the new sibling rules apply in the same pass.
                val parent = aliceImChatPrimaryMenu.sendLinear!!.getParent()
                if (parent is ViewGroup) {
                    parent.requestLayout()
                }
            }
        }
    }

}
