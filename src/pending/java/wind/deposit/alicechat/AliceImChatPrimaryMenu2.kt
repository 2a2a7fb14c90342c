/*
 * Chat input bar that switches between a text mode, with a message field and send button, and a
 * voice mode with a press-and-hold record area. In text mode, updateSendButton decides whether the
 * right-hand slot shows the mode switch or the send button and sizes it. It runs on every text
 * change, every deep-think toggle and every switch to text mode. One photo, taken or picked, is
 * uploaded, shown as a removable card and tracked in selectedFiles. Sends and finished recordings
 * are forwarded to listener.
 */
package wind.deposit.alicechat

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import app.core.databinding.AliceChatPrimaryMenuBinding
import app.core.media.picker.ImageUploader
import app.core.media.picker.PhotoPicker
import app.core.media.picker.PhotoResultCallback
import app.permission.PermissionRequester
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import lib.core.app.activity.ActivityTracker
import wind.deposit.FileInfo
import wind.deposit.R

@SuppressLint("NewApi")
class AliceImChatPrimaryMenu2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AliceAbsImChatPrimaryMenuBase(context, attrs, defStyleAttr) {


    /**
     * Inflated with attachToParent set to true, so the layout becomes this view's child.
     */
    private val binding: AliceChatPrimaryMenuBinding =
        AliceChatPrimaryMenuBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Holds one entry per image card. Closing a card removes its entry by key and local path, and
     * clearSelectedImage empties the list.
     */
    val selectedFiles = ArrayList<FileInfo>()
    override fun getEditText(): AliceParseEditText {
        return binding.msgEt
    }

    /**
     * Read from preferences once at construction and afterwards changed only by the button.
     */
    private var deepThinkEnabled = false // 用于记录深度思考状态
    // 发送按钮资源根据模式动态设置
    private val sendButtonBgRes = R.drawable.alice_send_w
    private val stopButtonBgRes = R.drawable.iwan_stop_deepthink

    init {
        // 初始化深度思考按钮样式
        val index = SPUtils.getInstance("file_appinfo")
            .getInt("DEEP_THINK_KEY", 1)
        // A stored value of 1, which is also the default when nothing is stored, means deep
        // thinking is on.
        deepThinkEnabled = index == 1
        binding.deepThinkIcon.isSelected = deepThinkEnabled

        // 初始化发送按钮样式
        binding.btnSend.tag = true

        binding.btnSwitchMode.setOnClickListener {
            // Switches to the other mode, so the same button can also lead back to text.
            setVoiceMode(binding.layoutVoiceMode.visibility != View.VISIBLE)
        }
        binding.btnDeepThink.setOnClickListener {
            deepThinkEnabled = !deepThinkEnabled
            // 切换深度思考按钮样式
            binding.deepThinkIcon.isSelected = deepThinkEnabled
            updateSendButton()
        }

        binding.btnSend.setOnClickListener {
            listener?.onEditSend(binding.msgEt.plaintext)
        }

        // A press shows the record dialog at once, and a release or cancel hides it; both consume
        // the event. With no listener, the record button is disabled instead of checking the
        // microphone permission.
        binding.voiceTouchArea.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    binding.recordButton.hideRecordDialog()
                    true
                }
                MotionEvent.ACTION_DOWN -> {
                    // 马上弹出，优化体验
                    binding.recordButton.showRecordDialog()
                    if (listener == null) {
                        binding.recordButton.isEnabled = false
                    } else {
                        binding.recordButton.setHasRecordPromission(
                            PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)
                        )
                    }
                    true
                }
                else -> false
            }
        }


        binding.recordButton.setAudioFinishRecorderListener { seconds, filePath ->
            listener?.onRecordingFinish(seconds, filePath)
        }
        // 添加文本变化监听器，实时更新按钮样式
        binding.msgEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                updateSendButton()
            }
        })
        binding.btnAlbum.setOnClickListener {
            openImagePicker(false)
        }
        binding.btnCamera.setOnClickListener {
            openImagePicker(true)
        }
        // Deferred to a later pass of the message queue, so the first button state is applied
        // after construction has finished.
        post { updateSendButton() }
    }

    /**
     * Only one image is allowed: an existing card blocks both camera and gallery. The result
     * callback shows the image strip, uploads through the top activity, and closes the bottom
     * image panel even when no path comes back.
     */
    private fun openImagePicker(isFromCamera: Boolean) {
        if (binding.uploadImageContainer.childCount > 0) {
            ToastUtils.showShort("只能上传一个图片")
            return
        }

        val callback = object : PhotoResultCallback {
            override fun onResult(intent: Intent) {
                val path = intent.getStringExtra("photo_path")
                path?.let {
                    binding.uploadImageScroll.isVisible = true
                    binding.fileLine.isVisible = true
                    // The upload needs a tracked top activity; with none, no card is added.
                    ActivityTracker.Holder.INSTANCE.topActivity()?.let { activity ->
                        ImageUploader().upload(activity, it) { api, cdnUrl, localPath ->
                            addImgCard(api, cdnUrl, localPath)
                        }
                    }
                }
                setBottomImgVisible(false)

            }
        }

        if (isFromCamera) {
            PhotoPicker.takePhoto(context, callback)
        } else {
            PhotoPicker.pickFromGallery(context, callback)
        }
    }

    /**
     * Shows the local file in a new card, and records the upload's api value as key and the local
     * path as url in selectedFiles.
     */
    private fun addImgCard(api: String, cdnUrl: String, localPath: String?) {
        // 创建优化的图片卡片
        val card = LayoutInflater.from(context).inflate(R.layout.image_card_layout, this, false)

        // 获取UI组件
        val ivImage = card.findViewById<ImageView>(R.id.iv_image)
        val closeButton = card.findViewById<ImageView>(R.id.btn_close)

        // 使用Glide优化加载
        Glide.with(context)
            .load(localPath)
            .error(R.drawable.icon_default_pic)
            .centerCrop()
            .into(ivImage)

        // 关闭按钮事件
        closeButton.setOnClickListener {
            binding.uploadImageContainer.removeView(card)
            // Matches the same key and url this entry was added with below, so this card's entry,
            // and any identical duplicates, are removed.
            selectedFiles.removeAll { it.key == api && it.url == (localPath ?: "") }
            // Hides the strip and its divider once the last card is gone.
            if (binding.uploadImageContainer.childCount == 0) {
                binding.uploadImageScroll.isVisible = false
                binding.fileLine.isVisible = false
            }
        }

        selectedFiles.add(FileInfo().apply {
            fileType = "image"
            isNetUrlFile = true
            url = localPath ?: ""
            key = api
        })
        binding.uploadImageContainer.addView(card)
    }

    /**
     * null toggles the panel, while true or false sets it; showing the panel hides the keyboard.
     */
    private fun setBottomImgVisible(shouldShow: Boolean?) {
        var bo = shouldShow ?: !(binding.bottomImgParent.visibility == View.VISIBLE)
        binding.bottomImgParent.visibility = if (bo) View.VISIBLE else View.GONE
        if (bo) {
            inputMethodManager?.hideSoftInputFromWindow(binding.msgEt.windowToken, 0)
        }
    }


    /**
     * Removes every card and entry and hides the image strip.
     */
    fun clearSelectedImage() {
        selectedFiles.clear()
        binding.uploadImageContainer.removeAllViews()
        binding.uploadImageScroll.visibility = View.GONE
    }

    /**
     * Clears the padding on both containers, then swaps layouts. Voice mode fixes the bar at 52 dp
     * and prepares the recorder straight away when permission is already held, or from the request
     * callback once it is granted. Text mode restores wrap_content height, refreshes the send
     * button and posts the keyboard request so it runs after the layout change.
     */
    fun setVoiceMode(isVoice: Boolean) {
        binding.menuRoot.setPadding(0, 0, 0, 0)
        binding.inputBar.setPadding(0, 0, 0, 0)

        if (isVoice) {
            // 语音模式：显示语音布局，隐藏输入区域
            binding.layoutVoiceMode.visibility = View.VISIBLE
            binding.layoutTextMode.visibility = View.GONE
            binding.inputBar.layoutParams.height = dpToPx(52)
            // 隐藏键盘
            inputMethodManager?.hideSoftInputFromWindow(binding.msgEt.windowToken, 0)

            // 检查录音权限，已授权时直接准备录音
            val activity = context as? FragmentActivity
            // A true result from requestRecordAudio is treated as permission already held; the
            // lambda covers a grant that comes later.
            if (activity != null && PermissionRequester.requestRecordAudio(activity) { granted ->
                    if (granted) {
                        binding.recordButton.setHasRecordPromission(true)
                        binding.recordButton.prepareRecorder()
                    }
                }
            ) {
                binding.recordButton.setHasRecordPromission(true)
                binding.recordButton.prepareRecorder()
            }

        } else {
            // 普通模式：恢复原布局
            binding.layoutVoiceMode.visibility = View.GONE
            binding.layoutTextMode.visibility = View.VISIBLE
            binding.inputBar.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // 更新发送按钮底图状态
            updateSendButton()
            // 延迟弹出键盘，状态变化后
            binding.msgEt.post {
                binding.msgEt.requestFocus()
                inputMethodManager?.showSoftInput(binding.msgEt, 0)
            }
        }

        // 强制重新测量和布局，解决高度压缩问题
        binding.inputBar.requestLayout()

    }



    // 更新发送按钮UI
    private fun updateSendButton() {
        // With deep thinking on, the send button is always shown with the 24 dp stop background,
        // even for empty text. Otherwise empty text shows the mode switch, and any text shows the
        // 36 dp send background.
        val text = binding.msgEt.text.toString()
        if(deepThinkEnabled){
            binding.btnSend.visibility = View.VISIBLE
            binding.btnSwitchMode.visibility = View.GONE
            setSendButtonBackground(stopButtonBgRes, 24)
        } else if (text.isEmpty()) {
            binding.btnSend.visibility = View.GONE
            binding.btnSwitchMode.visibility = View.VISIBLE
        } else {
            binding.btnSend.visibility = View.VISIBLE
            binding.btnSwitchMode.visibility = View.GONE
            setSendButtonBackground(sendButtonBgRes, 36)
        }
    }

    // 设置发送按钮背景，宽度单位为dp
    private fun setSendButtonBackground(bgRes: Int, width: Int) {
        binding.btnSend.setBackgroundResource(bgRes)
        val params = binding.btnSend.layoutParams
        // Layout params are rewritten only when the width changes, so typing does not trigger a
        // new layout each time; height is always 24 dp. At density 3.0, 36 dp is 108 px and 24 dp
        // is 72 px.
        if (params.width != dpToPx(width)) {
            params.width = dpToPx(width)
            params.height = dpToPx(24)
            binding.btnSend.layoutParams = params
        }
    }

    /**
     * Affects only these three buttons; the record area and the image buttons stay as they are.
     */
    fun setSendButtonEnable(enable: Boolean) {
        binding.btnSend.isEnabled = enable
        binding.btnSwitchMode.isEnabled = enable
        binding.btnDeepThink.isEnabled = enable
    }


    private fun dpToPx(dp: Int): Int {
        // The result is truncated: 52 dp at density 2.75 gives 143 px.
        return (dp * resources.displayMetrics.density).toInt()
    }

    companion object {
        const val defaultIndex = 0
    }
}
