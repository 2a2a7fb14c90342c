/*
 * Splits text into sentences at punctuation and plays them one at a time through the shared
 * A1B1TtsClient, moving on from the engine's end callback. speak resets sentences and
 * sentenceIndex and sets playing, then playSentence loads the current sentence into the engine and
 * sends the synthesis directive, or first starts the engine on the client's scope. A per-sentence
 * listener forwards engine events to listener. When the list runs out, queueMode lets pendingQueue
 * supply the next text through playQueued; otherwise playback ends with onStop.
 */
package wind.deposit.alicechat.tts

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import com.selmetix.log.log1.Logger
import java.util.LinkedList
import java.util.Queue
import kotlinx.coroutines.launch

open class A1B1TtsSingleControl constructor(
    context: Context,
    attrs: AttributeSet?,
    multiSlice: Boolean
) {
    /***
     ** 合成客户端（单例）
     */
    var ttsClient: A1B1TtsClient = A1B1TtsClient.instance ?: synchronized(A1B1TtsClient) {
        // The second check inside the lock keeps two threads from each creating and installing a
        // client.
        A1B1TtsClient.instance ?: A1B1TtsClient().also { A1B1TtsClient.instance = it }
    }

    /**
     * Receives the events that each sentence's engine listener forwards.
     */
    var listener: TtsListener? = null

    /***
     ** 分句后的待合成文本
     */
    var sentences: MutableList<String>? = null

    /***
     ** 合成序号。
     */
    var sentenceIndex: Int = 0
    var currentText = ""

    /*** 是否正在播放 */
    var playing: Boolean = false
    /*** 待播放的文本队列 */
    var pendingQueue: Queue<String> = LinkedList()
    /**
     * When true and pendingQueue is not empty, finishing the last sentence starts the next queued
     * text instead of reporting onStop.
     */
    var queueMode: Boolean = false

    var logTag: String = "A1B1TtsClient"

    /**
     * In the shown code this is only cleared, when the engine reports stop.
     */
    var pendingIds: MutableSet<Int> = HashSet()

    /**
     * Takes one entry only; an empty head entry is dropped and no further entry is tried in this
     * call.
     */
    fun playQueued() {
        if (queueMode && pendingQueue.isNotEmpty()) {
            val text = pendingQueue.poll()
            if (!TextUtils.isEmpty(text)) {
                speak(text!!)
            }
        }
    }

    fun playSentence() {
        //需要播放要合成的句子的时候调用这个

        if (!playing) {
            return
        }
        // For example, with two sentences, index 2 after the second onEnd lands here and ends the
        // list.
        if (sentences.isNullOrEmpty() || sentenceIndex >= (sentences as MutableList<String>).size) {
            playing = false
            //队列播放，在这里继续触发
            if (queueMode && pendingQueue.isNotEmpty()) {
                // Calls speak, which sets playing back to true if the queued text yields any
                // sentence.
                playQueued()
            } else {
                //设置停止播放状态
                playing = false
                listener?.onStop()
            }
            return
        } else {
            //获取某个指定index的句子
            val text: String = sentences!![sentenceIndex]
            //首先过滤空包。
            if (TextUtils.isEmpty(text)) {
                // Skips empty entries by recursion, since sentences is public and may hold entries
                // speak did not filter.
                sentenceIndex++
                playSentence()
                return
            }

            //播放下一句
            Logger.getInstance().writeLog(logTag, "playTts：$text")
            Logger.getInstance().writeLog("A1B1TtsClient", "开始播放：  $text")
            // The listener is replaced for every sentence so that onEnd logs and advances past
            // this sentence's text.
            ttsClient.listener = object : TtsListener {
                override fun onError(code: Int, msg: String) {
                    listener?.onError(code, msg)
                }

                override fun onProgress(curMs: Int, totalMs: Int) {
                    listener?.onProgress(curMs, totalMs)
                }

                override fun onBegin() {
                    listener?.onBegin()
                }

                override fun onSynthesize(text: String?) {
                }

                override fun onStop() {
                    pendingIds.clear()
                    listener?.onStop()
                }

                override fun onEnd() {
                    //文本的结束事件
                    Logger.getInstance().writeLog(logTag, "_语音合成事件: " + "END:" + text)
                    // The index advances before the next call, and the outer onEnd fires only
                    // after the next sentence has been dispatched, and only while playing.
                    ++sentenceIndex
                    if (playing) {
                        playSentence()

                        if (listener != null) {
                            listener!!.onEnd()
                        }
                    }
                }
            }
            // The text is set before any directive, so both the direct path and the engine start
            // path synthesize this sentence.
            ttsClient.engine?.setOptionString("tts_text", text)
            //引擎已启动则直接合成，否则先启动引擎
            if (ttsClient.started) {
                ttsClient.engine?.sendDirective(1400, "")
            } else {
                // StartEngineContinuation sends the same synthesis directive once the engine
                // starts and marks it started, so later sentences take the direct branch.
                ttsClient.scope.launch {
                    StartEngineContinuation(ttsClient).execute()
                }
            }
        }
    }

    /**
     ** @param context 上下文
     ** @param attrs 属性集合 */

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, false)

    /***
     ** 分句并播放文本
     */
    fun speak(text: String) {
        currentText = text
        // 分句
        sentenceIndex = 0
        if (sentences != null) {
            // The existing list is cleared in place, so a playSentence still running reads the new
            // content.
            sentences!!.clear()
        } else {
            this.sentences = ArrayList()
        }


        // Empty input leaves the list empty and returns without touching playing or notifying
        // listener.
        if (currentText.isEmpty()) {
            return
        }

        //还原转义的引号
        val text = currentText.replace("&amp;amp;amp;quot;", "\"")

        //按标点符号断句
        val pieces = text
            .split("[;|!|?|。|！|？|；|…]".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()


        var i = 0
        while (i < pieces.size) {
            // For example, "a!b。 c" splits into "a", "b" and " c", and trimming gives three
            // sentences without their punctuation.
            val snc = pieces[i].trim { it <= ' ' }
            if (snc.isNotEmpty()) {
                sentences!!.add(snc)
            }
            i++
        }

        // Text made only of punctuation or blanks gives no sentences, and then nothing plays.
        if (sentences!!.isNotEmpty()) {
            sentenceIndex = 0
            playing = true

            //播放指定的文本
            playSentence()
        }
    }


}
