/*
 * Implements a press-and-hold voice input button for chat. A press opens a full-screen recording
 * dialog held by a RecordPanel, starts a once-a-second countdown and restarts the speech engine.
 * Sliding out of the allowed area restyles the dialog for cancelling or for turning speech into
 * text, and release sends the recognised text through the chat input menu. onTouchEvent drives
 * setState, which restyles the panel, while the handler shows and closes the dialog and runs the
 * countdown ticks. Recognition results arrive through onRecognizeResult and reach the panel on the
 * UI thread. ACTION_DOWN must come first, because it installs the panel host that the
 * send-on-release path reads.
 */
package wind.deposit.alicechat.audiorecord;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionSet;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bytedance.speech.speechengine.SpeechEngine;

import androidx.transition.TransitionManager;

import com.bumptech.glide.Glide;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.StringUtils;

import wind.logging.LogHelper2;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wind.deposit.R;
import wind.deposit.alicechat.AliceAbsImChatPrimaryMenuBase;

import app.player.PlayerManager;
import app.chat.primarymenu.AudioRecordCallback;
import app.chat.primarymenu.InputMenuSendCallback;
import app.core.chat.record.AudioButtonHost;
import app.core.chat.record.ButtonSnapshotTask;
import app.core.chat.record.CancelClickListener;
import app.chat.primarymenu.voice.ConfigLoader;
import app.core.chat.record.RecordPanel;
import app.core.chat.record.SetTextTask;
import app.core.chat.record.ToggleInputClickListener;
import app.core.chat.record.TouchBlocker;

/**
 * A Button whose own label also follows the state: setState switches its text between three string
 * resources for idle or released, recording and slid-out.
 */
public class AliceAudioRecordButton extends Button {

    public static final int DEFAULT_VALUE;

    /**
     * Kept as given to the constructor; isContextValid casts it to Activity, so the button must be
     * created with an Activity context.
     */
    public Context context;

    public OnAudioFinishListener audioFinishListener;

    /**
     * Set on ACTION_DOWN and cleared only by resetRecording; ACTION_CANCEL uses it to choose
     * between a full reset and just closing the dialog.
     */
    public boolean recordStarted;

    // 1 空闲，2 录音中，3 滑出按钮区域，4 松手
    public int recordState = 1;    // 初始状态为1

    /**
     * When null, entering state 2 skips both engine directives; the countdown and dialog still
     * run.
     */
    public SpeechEngine speechEngine = null;

    /**
     * True once message 272 has built and shown the dialog, false again after resetRecording;
     * ACTION_MOVE ignores movement until it is true.
     */
    public boolean dialogShown = false;

    /**
     * Set by the stop message 4 and cleared by resetRecording; while true, ACTION_MOVE no longer
     * moves back into state 2 and ACTION_CANCEL skips its state-2 handling.
     */
    public boolean stopRequested = false;

    /**
     * In seconds; each countdown tick subtracts the elapsed seconds since startTime from this
     * value, so a change takes effect on the next tick.
     */
    public int maxRecordTime = 60;

    /**
     * Threshold in seconds: once fewer seconds than this remain, the countdown vibrates once and
     * shows the remaining-time hint.
     */
    public int warnTime = 10;

    public boolean hasVibrated;

    /**
     * Created once in the constructor and reused for every recording; each 272 message gives it a
     * new Dialog.
     */
    public RecordPanel dialogView;

    /**
     * Screen y of the top of the hit-test mask; -1 means no snapshot has been taken, and in that
     * case message 272 schedules a ButtonSnapshotTask.
     */
    public int boundaryY = -1;

    // 272 显示弹窗，273 倒计时提示，274 关闭弹窗，4 外部停止录音
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The handler uses the looper of the thread that constructed the button. Each branch
            // first checks isContextValid, so messages still queued after the activity finishes or
            // is destroyed do nothing.
            int what = msg.what;
            if (what != 4) {
                switch (what) {
                    case 272: {
                        if (!isContextValid(AliceAudioRecordButton.this, context)) {
                            return;
                        }
                        RecordPanel panel = dialogView;
                        // A new Dialog replaces panel.dialog on every show, so the panel's view
                        // fields are looked up again below from the newly inflated layout.
                        Window window = (panel.dialog = new Dialog(panel.context, R.style.Theme_AudioDialog)).getWindow();
                        if (window != null) {
                            View view = LayoutInflater.from(panel.context)
                                    .inflate(R.layout.alice_chat_audio_dialog_layout, null);
                            window.setContentView(view);
                            window.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.dialog_gradient_mask));
                            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            view.setOnTouchListener(new TouchBlocker(panel));
                            panel.speakerIcon = (ImageView) panel.dialog.findViewById(R.id.bottom_bg);
                            panel.recordIcon = panel.dialog.findViewById(R.id.record_icon);
                            panel.hintText = (TextView) panel.dialog.findViewById(R.id.hint_tv);
                            panel.recordHintText = (TextView) panel.dialog.findViewById(R.id.bubble_hint_tv);
                            panel.keyboardInputText = (TextView) panel.dialog.findViewById(R.id.keyboard_input_text);
                            panel.cancelText = (TextView) panel.dialog.findViewById(R.id.cancel_text);
                            panel.cancelButton = panel.dialog.findViewById(R.id.cancel_btn);
                            panel.contentView = panel.dialog.findViewById(R.id.word_btn);
                            panel.inputField = (EditText) panel.dialog.findViewById(R.id.voicetxt_tv);
                            panel.recordButton = panel.dialog.findViewById(R.id.bubble_bg);
                            panel.micIcon = (ImageView) panel.dialog.findViewById(R.id.dance_iv);
                            View cancelButton = panel.cancelButton;
                            if (cancelButton != null) {
                                cancelButton.setOnClickListener(new CancelClickListener(panel));
                            }
                            View wordButton = panel.contentView;
                            if (wordButton != null) {
                                wordButton.setOnClickListener(new ToggleInputClickListener(panel));
                            }
                            panel.idleBackground = panel.context.getResources().getDrawable(R.drawable.alice_voice_bg);
                            panel.cancelBackground = panel.context.getResources().getDrawable(R.drawable.alice_voice_bg);
                            panel.smallBackground = panel.context.getResources().getDrawable(R.drawable.im_chat_audio_cancel_normal_dark);
                            panel.bigBackground = panel.context.getResources().getDrawable(R.drawable.im_chat_audio_cancel_select_light);
                            panel.sendBackground = panel.context.getResources().getDrawable(R.drawable.im_chat_audio_content_normal_dark);
                            panel.bigSendBackground = panel.context.getResources().getDrawable(R.drawable.im_chat_audio_content_select_light);
                            panel.activeBackground = panel.context.getResources().getDrawable(R.drawable.im_chat_audio_content_send);
                            panel.soundWaveDrawable = panel.context.getResources().getDrawable(R.drawable.alice_sound_wave);
                            panel.cancelSoundWaveDrawable = panel.context.getResources().getDrawable(R.drawable.alice_sound_wave);
                            panel.popoverDrawable = panel.context.getResources().getDrawable(R.drawable.alice_popover);
                            panel.context.getResources().getDrawable(R.drawable.alice_popover_big);
                            panel.popoverTextDrawable = panel.context.getResources().getDrawable(R.drawable.alice_popover_txt);
                            panel.popCancelDrawable = panel.context.getResources().getDrawable(R.drawable.alice_pop_cancel);
                            // Hint text colour for the recording style; the panel's other colours
                            // come from colour resources in setState.
                            int textColor = Color.parseColor("#333333");
                            if (panel.speakerIcon != null && panel.idleBackground != null) {
                                Glide.with(panel.context).load(panel.idleBackground).into(panel.speakerIcon);
                            }
                            View recordIcon = panel.recordIcon;
                            if (recordIcon != null) {
                                Drawable soundWave = panel.soundWaveDrawable;
                                if (soundWave != null) {
                                    recordIcon.setBackground(soundWave);
                                }
                            }
                            View cancelButtonView = panel.cancelButton;
                            if (cancelButtonView != null) {
                                Drawable cancelNormal = panel.smallBackground;
                                if (cancelNormal != null) {
                                    cancelButtonView.setBackground(cancelNormal);
                                }
                            }
                            View wordButtonView = panel.contentView;
                            if (wordButtonView != null) {
                                Drawable contentNormal = panel.sendBackground;
                                if (contentNormal != null) {
                                    wordButtonView.setBackground(contentNormal);
                                }
                            }
                            TextView hintText = panel.hintText;
                            if (hintText != null) {
                                hintText.setTextColor(textColor);
                            }
                            if (panel.micIcon != null) {
                                Glide.with(panel.context).load(R.drawable.im_chat_audio_dance).into(panel.micIcon);
                            }
                            // Resetting remainingSeconds to 0 makes sure the first warning tick
                            // sees a changed value and writes the hint text, since a tick only
                            // gets that far with at least one second left.
                            panel.countingDown = false;
                            panel.remainingSeconds = 0;
                            panel.dialogState = 2;
                            panel.dialog.show();
                        }
                        // The snapshot is scheduled 500 ms after the dialog opens and only while
                        // boundaryY is still -1, so once a boundary is stored no further snapshot
                        // is scheduled.
                        if (boundaryY == -1) {
                            AliceAudioRecordButton.this.postDelayed(new ButtonSnapshotTask(AliceAudioRecordButton.this), 500L);
                        }
                        // Set even when the window is null, which lets ACTION_MOVE start reacting
                        // either way.
                        dialogShown = true;
                        break;
                    }
                    case 273: {
                        if (!isContextValid(AliceAudioRecordButton.this, context)) {
                            return;
                        }
                        // Seconds left of maxRecordTime since startTime.
                        int seconds = (int) (maxRecordTime - (System.currentTimeMillis() - startTime) / 1000.0f);
                        // Example: with maxRecordTime 60 and 52,300 ms elapsed, 60 - 52.3 = 7.7
                        // truncates to 7, which is under warnTime 10, so the hint shows 7. From
                        // 60,000 ms on, the result is 0 or less, message 4 stops the recording,
                        // and no further tick is scheduled.
                        if (seconds <= 0) {
                            handler.sendEmptyMessage(4);
                            break;
                        }
                        // The next tick is queued only while recording or slid out, so a release
                        // (state 4) or idle (state 1) ends the chain.
                        if (recordState == 2 || recordState == 3) {
                            handler.sendEmptyMessageDelayed(273, 1000L);
                        }
                        if (seconds < warnTime) {
                            // hasVibrated is cleared when a recording starts and in resetRecording,
                            // so a recording vibrates at most once.
                            if (!hasVibrated) {// 保证震动只执行一次
                                hasVibrated = true;
                                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                                long[] times = new long[]{100, 400, 100, 400};// 等待100ms、震动400ms，重复两次
                                vibrator.vibrate(times, -1);// -1 表示不循环
                            }
                            // Marks the panel as counting down even when the hint text itself is
                            // not redrawn on this tick.
                            RecordPanel panel = dialogView;
                            panel.countingDown = true;
                            // Rewrites the hint only when the second value changes, and
                            // remainingSeconds is stored afterwards for the next comparison.
                            if (panel.remainingSeconds != seconds) {
                                TextView recordHint = panel.recordHintText;
                                if (recordHint != null && panel.micIcon != null) {
                                    recordHint.setText(String.format(StringUtils.getString(R.string.im_chat_temp118), seconds));
                                    // The countdown hint replaces the mic animation only in the
                                    // recording style and when the panel does not suppress the
                                    // hint; in the slid-out style the text is updated but stays
                                    // hidden.
                                    if (panel.dialogState == 2 && !panel.hintSuppressed) {
                                        panel.recordHintText.setVisibility(View.VISIBLE);
                                        panel.micIcon.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                            panel.remainingSeconds = seconds;
                        }
                        break;
                    }

                    case 274:
                        if (!isContextValid(AliceAudioRecordButton.this, context)) {
                            return;
                        }
                        // Closes the dialog without touching recordState; ACTION_CANCEL posts this
                        // 500 ms after showing its short hint.
                        dialogView.dismissDialog();
                        break;

                    default:

                        break;
                }

            } else {
                // Message 4 is the timeout stop: it closes the dialog and then runs
                // resetRecording, which returns the button to state 1 and clears its flags.
                if (!isContextValid(AliceAudioRecordButton.this, context)) {
                    return;
                }
                stopRequested = true;
                dialogView.dismissDialog();
                resetRecording();
            }
        }
    };

    public String debugPath = "";

    public interface OnAudioFinishListener {
    }


    public AliceAudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        dialogView = new RecordPanel(getContext());
    }

    /**
     * Returns false for a null context or for an Activity that is finishing or destroyed; the
     * button argument is not read.
     */
    public static boolean isContextValid(AliceAudioRecordButton button, Context ctx) {
        return (ctx != null) && !(((Activity) ctx).isDestroyed() || ((Activity) ctx).isFinishing());
    }


    @Override
    public boolean onPreDraw() {
        return super.onPreDraw();
    }

    /**
     * Acts only on a real change of state, so the repeated setState(2) and setState(3) calls from
     * ACTION_MOVE cost nothing until the finger crosses the boundary. Going from 3 back to 2
     * reruns the whole state-2 block, which restarts startTime and the countdown and sends the
     * engine directives again.
     */
    public final void setState(int state) {
        if (recordState != state) {
            recordState = state;
            switch (state) {
                case 1:
                    setText(context.getString(R.string.WM_00000058));
                    clearState();
                    break;

                // On ACTION_DOWN this runs before message 272 builds the dialog, so the restyling
                // branch is skipped there; it matters when returning from the slid-out style to
                // recording.
                case 2:
                    setText(R.string.WM_00000059);
                    if (dialogShown) {
                        RecordPanel panel = dialogView;
                        Dialog dialog = panel.dialog;
                        if (dialog != null && dialog.isShowing()) {
                            panel.dialogState = 2;
                            if (panel.speakerIcon != null && panel.idleBackground != null) {
                                Glide.with(panel.context).load(panel.idleBackground).into(panel.speakerIcon);
                            }
                            View recordIcon = panel.recordIcon;
                            if (recordIcon != null) {
                                Drawable soundWave = panel.soundWaveDrawable;
                                if (soundWave != null) {
                                    recordIcon.setBackground(soundWave);
                                }
                            }
                            panel.transitionTo(null, false);
                            View bubble = panel.recordButton;
                            if (bubble != null) {
                                Drawable popover = panel.popoverDrawable;
                                if (popover != null) {
                                    bubble.setBackground(popover);
                                }
                            }
                            View anchor = panel.speakerIcon;
                            TextView hintText = panel.hintText;
                            if (hintText != null) {
                                // 提示文字重新对齐到底部背景
                                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) hintText.getLayoutParams();
                                layoutParams.startToStart = anchor.getId();
                                layoutParams.endToEnd = anchor.getId();
                                layoutParams.bottomToBottom = anchor.getId();
                                panel.hintText.setLayoutParams(layoutParams);
                            }
                            TextView hintLabel = panel.hintText;
                            if (hintLabel != null) {
                                hintLabel.setText(R.string.WM_00000059);
                            }
                            panel.setIconStyle(panel.cancelButton, false);
                        }
                    }
                    // Pauses any playing media before the timer starts. startTime feeds the
                    // countdown and onRecognizeResult, and hasVibrated is cleared so this
                    // recording can warn once.
                    PlayerManager.SingletonHolder.instance.pause();
                    startTime = System.currentTimeMillis();
                    hasVibrated = false;
                    // Removing pending ticks first keeps a single one-second tick chain even when
                    // state 2 is re-entered.
                    handler.removeMessages(273);
                    handler.sendEmptyMessageDelayed(273, 1000L);
                    if (speechEngine != null) {
                        LogHelper2.logTagged("Log", "SpeechDemo", "配置启动参数.");
                        LogHelper2.logTagged("Log", "SpeechDemo", "关闭引擎（同步）");
                        LogHelper2.logTagged("Log", "SpeechDemo", "Directive: DIRECTIVE_SYNC_STOP_ENGINE");
                        // The log lines label the first directive a synchronous engine stop and
                        // the second an engine start; the start is sent only when the stop returns
                        // 0.
                        int ret = speechEngine.sendDirective(2001, "");// 此处为同步方法
                        if (ret == 0) {
                            LogHelper2.logTagged("Log", "SpeechDemo", "启动引擎");
                            LogHelper2.logTagged("Log", "SpeechDemo", "Directive: DIRECTIVE_START_ENGINE");
                            speechEngine.sendDirective(1000, "");
                        }
                    }

                    break;

                case 3: {
                    setText(R.string.WM_00000060);
                    RecordPanel panel = dialogView;
                    // The horizontal direction of the latest move decides the slid-out style:
                    // leftward shows the cancel styling, otherwise the text-conversion styling.
                    boolean cancelSide = movingLeft;
                    Dialog dialog = panel.dialog;
                    // The panel's dialogState becomes 3 only when a dialog is showing; the release
                    // in state 4 relies on that value to keep the dialog open.
                    if (dialog != null && dialog.isShowing()) {
                        panel.dialogState = 3;
                        if (panel.speakerIcon != null && panel.cancelBackground != null) {
                            Glide.with(panel.context).load(panel.cancelBackground).into(panel.speakerIcon);
                        }
                        View recordIcon = panel.recordIcon;
                        if (recordIcon != null) {
                            Drawable soundWave = panel.cancelSoundWaveDrawable;
                            if (soundWave != null) {
                                recordIcon.setBackground(soundWave);
                            }
                        }
                        if (cancelSide) {
                            // 向左滑动：取消发送
                            TextView hintText = panel.hintText;
                            if (hintText != null) {
                                hintText.setText(R.string.money_cancel);
                            }
                            TextView cancelText = panel.cancelText;
                            if (cancelText != null) {
                                cancelText.setTextColor(ColorUtils.getColor(R.color.voice_diallog_choosed_color));
                            }
                            TextView keyboardInputText = panel.keyboardInputText;
                            if (keyboardInputText != null) {
                                keyboardInputText.setTextColor(ColorUtils.getColor(R.color.voice_diallog_normal_color));
                            }
                            panel.setIconStyle(panel.cancelButton, true);
                            panel.setButtonStyle(panel.contentView, false);
                            View bubble = panel.recordButton;
                            if (bubble != null) {
                                Drawable popCancel = panel.popCancelDrawable;
                                if (popCancel != null) {
                                    bubble.setBackground(popCancel);
                                }
                            }
                            panel.transitionTo(panel.cancelButton, true);
                        } else {
                            // 向右滑动：转为文字
                            TextView hintText = panel.hintText;
                            if (hintText != null) {
                                hintText.setText(R.string.iwan_voice_keyword);
                            }
                            TextView keyboardInputText = panel.keyboardInputText;
                            if (keyboardInputText != null) {
                                keyboardInputText.setTextColor(ColorUtils.getColor(R.color.voice_diallog_choosed_color));
                            }
                            TextView cancelText = panel.cancelText;
                            if (cancelText != null) {
                                cancelText.setTextColor(ColorUtils.getColor(R.color.voice_diallog_normal_color));
                            }
                            panel.setIconStyle(panel.cancelButton, false);
                            panel.setButtonStyle(panel.contentView, true);
                            View bubble = panel.recordButton;
                            if (bubble != null) {
                                Drawable popoverText = panel.popoverTextDrawable;
                                if (popoverText != null) {
                                    bubble.setBackground(popoverText);
                                }
                            }
                            // The bubble grows to 300 by 150 dp, converted to pixels for the
                            // current density, and is animated there by the transition started
                            // just before.
                            int bubbleWidth = SizeUtils.dp2px(300.0F);
                            int bubbleHeight = SizeUtils.dp2px(150.0F);
                            TransitionSet set = new AutoTransition();
                            set.excludeTarget(panel.hintText, true);
                            set.setDuration(150L);
                            set.addListener(new ConfigLoader(panel));
                            // The transition must begin before the layout params change so the
                            // resize animates over 150 ms; hintText is excluded so its new text
                            // appears without animation.
                            TransitionManager.beginDelayedTransition((ViewGroup) panel.dialog.findViewById(R.id.dialog_root_layout), set);
                            View bubbleView = panel.recordButton;
                            if (bubbleView != null) {
                                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bubbleView.getLayoutParams();
                                // In ConstraintLayout, 0 is the parent id, so the bubble is pinned
                                // to both sides of the parent and centred horizontally.
                                layoutParams.startToStart = 0;
                                layoutParams.endToEnd = 0;
                                layoutParams.width = bubbleWidth;
                                layoutParams.height = bubbleHeight;
                                panel.recordButton.setLayoutParams(layoutParams);
                            }
                            ImageView micIcon = panel.micIcon;
                            if (micIcon != null) {
                                micIcon.setVisibility(View.VISIBLE);
                            }
                            TextView recordHint = panel.recordHintText;
                            if (recordHint != null) {
                                recordHint.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    break;
                }

                // Release. When the panel is in the slid-out style, the dialog stays open while
                // the input field holds text, leaving the panel's own buttons to act on it.
                // Otherwise any text is sent and the dialog closes.
                case 4: {
                    setText(R.string.WM_00000058);
                    clearState();
                    RecordPanel panel = dialogView;
                    if (panel.dialogState == 3) {
                        EditText inputField = panel.inputField;
                        if (inputField == null || TextUtils.isEmpty(inputField.getText().toString())) {
                            panel.dismissDialog();
                        }
                    } else {
                        EditText inputField = panel.inputField;
                        if (inputField != null && !TextUtils.isEmpty(inputField.getText().toString())) {
                            // 将识别出的文字交给输入菜单发送
                            RecordPanel.RecordPanelHost callback = panel.host;
                            String text = panel.inputField.getText().toString();
                            AliceAbsImChatPrimaryMenuBase.PrimaryMenuListener menuListener =
                                    ((AudioRecordCallback) ((AudioButtonHost) callback).button.audioFinishListener).menu.primaryMenuListener;
                            if (menuListener != null) {
                                ((InputMenuSendCallback) menuListener).sendText(text);
                            }
                            // Clearing the field means the next recording starts with empty text.
                            panel.inputField.setText("");
                        }
                        panel.dismissDialog();
                    }
                    break;
                }
            }
        }
    }

    public final void clearState() {
    }

    /**
     * setState(1) runs before the flags are cleared; if the state is already 1 it does nothing,
     * and the dialog is still closed below.
     */
    public final void resetRecording() {
        dialogShown = false;
        setState(1);
        recordStarted = false;
        stopRequested = false;
        hasVibrated = false;
        RecordPanel dialog = dialogView;
        if (dialog != null) {
            dialog.dismissDialog();
        }
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }

    public void onRecordEvent() {

    }

    public void setHasRecordPromission(boolean hasRecordPromission) {

    }

    public void setCanRecord(boolean canRecord) {

    }

    /**
     * Parses one recognition callback and hands its text to the panel. The UI update is posted
     * through ThreadUtils.runOnUiThread, so this can be called from any thread. Malformed JSON is
     * only printed and dropped.
     */
    public void onRecognizeResult(String recognizeResult, boolean isFinalResult) {
        if (isFinalResult) {
            // startTime is -1 until a recording starts, so this block runs only once one has
            // started. startTime itself is kept, since the countdown still reads it.
            if (startTime > 0) {
                recordDuration = System.currentTimeMillis() - startTime;
            }
        }

        try {
            // Returns quietly when there is no "result" key.
            JSONObject jsonObject = new JSONObject(recognizeResult);
            if (!jsonObject.has("result")) {
                return;
            }

            Object resultElement = jsonObject.get("result");
            String resultStr = "";
            // Accepts "result" either as an array, taking only the first element's "text", or as a
            // single object with "text". Any other type leaves the string empty.
            if (resultElement instanceof JSONArray) {
                JSONArray resultArray = (JSONArray) resultElement;
                if (resultArray.length() > 0) {
                    JSONObject result = resultArray.getJSONObject(0);
                    if (result.has("text")) {
                        resultStr = result.getString("text");
                    }
                }
            } else if (resultElement instanceof JSONObject) {
                JSONObject result = (JSONObject) resultElement;
                if (result.has("text")) {
                    resultStr = result.getString("text");
                }
            }

            // Empty or missing text produces no panel update, which keeps partial results from
            // blanking the field.
            if (resultStr.isEmpty()) {
                return;
            }

            if (isFinalResult) {
                // 最终结果完整输出
                resultStr = resultStr.replace("、", "");
                LogHelper2.logTagged("Log", "SpeechDemo", "识别内容：" + resultStr);
            }

            // SetTextTask gets the finality flag, so the panel can treat partial and final text
            // differently.
            ThreadUtils.runOnUiThread(new SetTextTask(dialogView, isFinalResult, resultStr));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the app's external files directory, creating it if needed, and caches it in
     * debugPath. It returns an empty string when storage is not mounted, the directory is
     * unavailable, or mkdirs fails. An empty result is not cached, so the next call tries again.
     */
    public String getDebugPath() {// 调试路径
        if (!TextUtils.isEmpty(this.debugPath)) {
            return this.debugPath;
        }
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return "";
        }
        File root = this.context.getExternalFilesDir(null);
        if (root == null) {
            return "";
        }
        if (!root.exists()) {
            boolean ok = root.mkdirs();
            if (!ok) {
                return "";
            }
        }
        this.debugPath = root.getAbsolutePath();
        return this.debugPath;
    }

    /**
     * Set to the current time each time state 2 is entered; -1 until the first recording starts.
     */
    public long startTime = -1;

    /**
     * Milliseconds from the start of the recording to its last final recognition result.
     */
    public long recordDuration;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // getAction rather than getActionMasked is used, so secondary-pointer events carry index
        // bits and match none of the cases below.
        int action = event.getAction();// action相当于一个标记:给ACTION进行编号

        event.getX();
        event.getY();

        // Raw coordinates are screen-based, matching boundaryY and the mask bitmap's coordinate
        // space rather than the button's own.
        int rawY = (int) event.getRawY();
        int rawX = (int) event.getRawX();
        LogHelper2.logTagged("Log", "AudioRecordButton", "rawX=" + rawX + ",rawY=" + rawY);
        switch (action) {

            // The host must be installed before any release, since state 4 reads panel.host to
            // send text. Message 272 is only queued here, so setState(2) runs before the dialog
            // exists.
            case MotionEvent.ACTION_DOWN: {
                setCanRecord(false);
                recordStarted = true;

                // 开始录音
                RecordPanel panel = dialogView;
                if (panel != null) {
                    panel.host = new AudioButtonHost(this);
                }
                handler.sendEmptyMessage(272);
                setState(2);

                setCanRecord(true);
                break;
            }
            case MotionEvent.ACTION_MOVE:
                // Direction is taken from consecutive raw x values; a lastX of 0 is treated as no
                // previous position, so that move leaves movingLeft unchanged.
                if (dialogShown) {
                    // 判断手指是否已移出区域
                    boolean flag = false;
                    if (lastX != 0) {
                        movingLeft = rawX < lastX;
                    }
                    lastX = rawX;

                    // Above or at the boundary always counts as out. Below it, the mask's pixel at
                    // (rawX, rawY - boundaryY) decides. Example: with boundaryY 1800 and rawY
                    // 1850, the pixel at row 50 is read, and a fully transparent pixel counts as
                    // out. With no usable mask, or a point outside its bounds, the finger below
                    // the boundary counts as inside.
                    if (rawY > boundaryY) {
                        // 低于边界时，落在遮罩透明像素上也算移出
                        if (maskBitmap != null && !maskBitmap.isRecycled()) {
                            int dy = rawY - boundaryY;
                            if (rawX >= 0 && rawX < maskBitmap.getWidth() && dy >= 0 && dy < maskBitmap.getHeight()) {
                                if (Color.alpha(maskBitmap.getPixel(rawX, dy)) == 0) {
                                    flag = true;
                                }
                            }
                        }
                    } else {
                        flag = true;
                    }

                    // Inside the area, the state returns to recording only while no stop has been
                    // requested.
                    if (flag) {
                        setState(3);
                    } else if (!stopRequested) {
                        setState(2);
                    }
                }
                break;
            // Every release goes to state 4, whatever the current state; the state-4 logic decides
            // whether to send or keep the dialog.
            case MotionEvent.ACTION_UP:
                setState(4);
                break;
            case MotionEvent.ACTION_CANCEL:
                // If no recording was started, the cancel resets everything. Otherwise the dialog
                // is closed, and a recording in state 2 also returns to idle.
                if (!recordStarted) {
                    resetRecording();
                } else {
                    if (recordState == 2) {
                        if (!stopRequested) {
                            // Dropping a queued 272 stops a dialog that has not been shown yet
                            // from opening after the cancel.
                            handler.removeMessages(272);
                            if (dialogView.recordHintText != null && dialogView.micIcon != null) {
                                Dialog currentDialog = dialogView.dialog;
                                if (currentDialog != null && currentDialog.isShowing() && dialogView.dialogState == 2) {
                                    dialogView.recordHintText.setText(R.string.WM_00000273);
                                    dialogView.recordHintText.setVisibility(View.VISIBLE);
                                    dialogView.micIcon.setVisibility(View.INVISIBLE);

                                }
                            }
                            // The hint text is set just before the dialog is dismissed here; the
                            // delayed 274 dismisses whatever dialog the panel holds 500 ms later.
                            handler.sendEmptyMessageDelayed(274, 500L);
                            dialogView.dismissDialog();
                            setState(1);
                        }
                    } else if (recordState == 3) {
                        dialogView.dismissDialog();
                    }
                }
                break;
        }

        // The Button's own touch handling still runs and supplies the return value, so click and
        // pressed-state behaviour are kept.
        return super.onTouchEvent(event);
    }

    /**
     * For the send-on-release path, the listener given here must be an AudioRecordCallback.
     */
    public void setAudioFinishRecorderListener(OnAudioFinishListener audioFinishListener) {
        this.audioFinishListener = audioFinishListener;
    }


    public int getMaxRecordTime() {
        return this.maxRecordTime;
    }

    /**
     * In seconds, and read on every countdown tick, so changing it during a recording moves the
     * cut-off.
     */
    public void setMaxRecordTime(int maxRecordTime) {
        this.maxRecordTime = maxRecordTime;
    }

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Fetched from the system service on the first warning of a recording.
     */
    public Vibrator vibrator;

    /**
     * Set from ACTION_MOVE and read only when entering state 3, to pick cancel or text-conversion
     * styling.
     */
    public boolean movingLeft = false;

    /**
     * Stored as a float but compared with the integer raw x; 0 acts as the 'no previous move'
     * marker.
     */
    public float lastX = 0;

    /**
     * Hit-test mask for the area below boundaryY; an alpha of zero at a touch point means the
     * finger has left the area, and a recycled or null bitmap disables the test.
     */
    public Bitmap maskBitmap;
}
