package wind.deposit.bussiness.recommend.activity

import android.content.Intent
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import java.time.Duration
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import android.os.Looper
import wind.deposit.bussiness.dradebex.WebInjectInterface
import wind.deposit.Consent
import wind.deposit.R
import android.widget.TextView
import com.selmetix.share.platform.weibo.WeiboCallbackActivity
import org.robolectric.shadows.ShadowAlertDialog
import ui.wui.dialog.CommonAlertDialog
import org.junit.Before
import app.support.PreferenceStore
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The generic web container: in news mode the reading style and device parameters join the url; a double tap on the title scrolls to the top; in Alice mode the chat bar talks to the page. */
@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    @Before
    fun agreed() = Consent.agree()


    @Test
    fun newsPageCarriesTheStoredReadingStyle() {
        PreferenceStore.getInstance().editor.putString("smart_text", "wind").commit()
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java)
            .putExtra("url", "https://news.example/a?id=1")
            .putExtra("type", "news")
            .putExtra("title", "news")
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).create().start().get() // onResume would tell the page "viewDidShow" over the loaded url
        val url = shadowOf(activity.mShellWebView).lastLoadedUrl
        assertTrue(url, url.startsWith("https://news.example/a?id=1&newsOpenStyle=wind&device=android&terminaltype=wft.m&version="))
    }

    @Test
    fun doubleTapOnTheTitleScrollsThePageBackToTheTop() {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java)
            .putExtra("url", "https://news.example/long").putExtra("title", "long")
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        activity.mShellWebView.scrollTo(0, 400)
        assertEquals(400, activity.mShellWebView.scrollY)
        val title = activity.titleView!!.parent as View
        val t = SystemClock.uptimeMillis()
        for ((at, action) in listOf(0L to MotionEvent.ACTION_DOWN, 50L to MotionEvent.ACTION_UP, 150L to MotionEvent.ACTION_DOWN)) {
            title.dispatchTouchEvent(MotionEvent.obtain(if (at < 150) t else t + 150, t + at, action, 10f, 10f, 0))
        }
        assertEquals(0, activity.mShellWebView.scrollY)
    }

    @Test
    fun chatBarSendsToThePageAndThePageEndsTheAnswer() {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java)
            .putExtra("url", "https://chat.example/alice").putExtra("is_alice", true)
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val bar = activity.chatInputMenu!!.primaryMenu

        bar.messageEditText!!.setText("基金怎么选")
        bar.sendButton!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("javascript:window.setSearchData('基金怎么选','[{}]')", shadowOf(activity.mShellWebView).lastLoadedUrl)
        assertEquals(false, bar.sendButton!!.tag)

        (shadowOf(activity.mShellWebView).getJavascriptInterface("windshell") as WebInjectInterface).setAnswerStatus("done")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, bar.sendButton!!.tag)
    }

    /** The page drives the bar (answering, send lock, add-file button, shown or hidden); the bar sends the typed text and refuses blank text. */
    @Test
    fun pageDrivesTheChatBarWhichRefusesBlankText() {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java)
            .putExtra("url", "https://chat.example/alice").putExtra("is_alice", true)
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val bar = activity.chatInputMenu!!.primaryMenu
        val web = shadowOf(activity.mShellWebView)
        val page = web.getJavascriptInterface("windshell") as WebInjectInterface
        fun idle() = shadowOf(Looper.getMainLooper()).idle()

        // answering: the empty send button stops the answer
        page.setAnswerStatus("answering"); idle()
        assertEquals(false, bar.sendButton!!.tag)
        assertFalse(bar.voiceButton!!.isEnabled)
        bar.sendButton!!.performClick(); idle()
        assertEquals("javascript:window.stopAnswer()", web.lastLoadedUrl)
        assertEquals(true, bar.sendButton!!.tag)

        page.setAliceChatCanSendMessage("0"); idle()
        assertFalse(bar.sendButton!!.isEnabled || bar.messageEditText!!.isEnabled || bar.messageEditText!!.isFocusable)
        page.setAliceChatCanSendMessage("1"); idle()
        assertTrue(bar.sendButton!!.isEnabled && bar.messageEditText!!.isEnabled)
        page.showAddFilesButton("visible"); idle()
        assertEquals(View.VISIBLE, bar.addFileButton!!.visibility)
        page.showAddFilesButton("hide"); idle()
        assertEquals(View.INVISIBLE, bar.addFileButton!!.visibility)
        page.aliceChatroomShowBottom("0"); idle()
        assertEquals(View.GONE, activity.chatInputMenu!!.visibility)
        page.aliceChatroomShowBottom("1"); idle()
        assertEquals(View.VISIBLE, activity.chatInputMenu!!.visibility)

        // the page gets the text as typed; blank text never reaches it (the field itself holds at most 5000 characters on Android 15)
        val text = " " + "基".repeat(4998) + " "
        bar.messageEditText!!.setText(text)
        bar.sendButton!!.performClick(); idle()
        assertEquals("javascript:window.setSearchData('$text','[{}]')", web.lastLoadedUrl)
        page.setAnswerStatus("done"); idle()
        bar.messageEditText!!.setText("   ")
        bar.sendButton!!.performClick(); idle()
        assertEquals("javascript:window.setSearchData('$text','[{}]')", web.lastLoadedUrl)
    }

    /** A page without the skip-title mark gives the title; the snapshot button loads the snapshot; the page's input call opens the keyboard. */
    @Test
    fun pageTitleSnapshotButtonAndKeyboard() {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java)
            .putExtra("url", "https://fund.example/a").putExtra("title", "详情").putExtra("is_snap_shot", false)
            .putExtra("snap_shot_url", "https://fund.example/snap").putExtra("js_callback", "onSnap")
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val web = shadowOf(activity.mShellWebView)
        val page = object : WebView(activity) { override fun getTitle() = "示例基金" }
        val before = activity.titleView!!.text.toString()

        activity.onPageFinished(page, "https://fund.example/a")
        assertEquals("document.getElementsByName('wind-app-skip-title')[0]['content']", web.lastEvaluatedJavascript)
        web.lastEvaluatedJavascriptCallback.onReceiveValue("\"true\"")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(before, activity.titleView!!.text.toString())
        web.lastEvaluatedJavascriptCallback.onReceiveValue("null")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("示例基金", activity.titleView!!.text.toString())

        activity.snapShotContainer!!.performClick()
        assertTrue(web.lastLoadedUrl, web.lastLoadedUrl.startsWith("https://fund.example/snap"))
        assertEquals(View.GONE, activity.snapShotContainer!!.visibility)
        assertEquals(View.VISIBLE, activity.shareButton!!.visibility)

        (web.getJavascriptInterface("windshell") as WebInjectInterface).input("name", "text")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(activity.getSystemService(InputMethodManager::class.java)).isSoftInputVisible)
    }

    /** A page's Weibo share posts the title, the summary and the link once. */
    @Test
    fun pageWeiboShareCarriesTitleSummaryAndLink() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, WebViewActivity::class.java).putExtra("url", "https://news.example/w").putExtra("title", "w")
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val page = shadowOf(activity.mShellWebView).getJavascriptInterface("windshell") as WebInjectInterface
        page.sinashare("{\"title\":\"基金周报\",\"description\":\"本周回顾\",\"url1\":\"https://news.example/w\"}", "onShared")
        var weibo: Intent? = null
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            weibo = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == WeiboCallbackActivity::class.java.name }
            if (weibo != null) break
            Thread.sleep(25)
        }
        val sender = Robolectric.buildActivity(WeiboCallbackActivity::class.java, weibo!!).setup().get()
        val post = shadowOf(sender).nextStartedActivityForResult.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("【基金周报】本周回顾 https://news.example/w", post.getStringExtra(Intent.EXTRA_TEXT))
    }

    /** A file the page offers on mobile data asks first whether to download it, with its size. */
    @Test
    fun pageFileDownloadAsksToDownloadTheFile() {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java).putExtra("url", "https://news.example/d").putExtra("title", "d")
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        activity.mShellWebView.onDownloadStart("https://news.example/report.pdf", "", "", "application/pdf", 2048) // as the WebView reports a download
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals("是否下载该文件？", dialog.title)
        assertTrue(dialog.message.toString(), dialog.message.startsWith("文件大小：2"))
    }

    /** The chat bar's permission dialogs ask in one sentence: the add-file button for camera, album and files, the voice button for the microphone. */
    @Test
    fun chatBarPermissionDialogsAskInOneSentence() {
        base.MainUIActivity.APP_START_FLAG = 1 // the main screen has started; a BaseFundActivity closes itself before that
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java)
            .putExtra("url", "https://chat.example/alice").putExtra("is_alice", true)
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val bar = activity.chatInputMenu!!.primaryMenu
        fun dialogText(): TextView {
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = activity.supportFragmentManager.findFragmentByTag("CommonAlertDialog") as CommonAlertDialog
            return dialog.dialog!!.window!!.decorView.findViewById(R.id.content)
        }
        bar.addFileButton!!.performClick()
        assertEquals("请允许使用相机,相册,文件，用于上传图片。", dialogText().text.toString())
        (dialogText().rootView.findViewById<TextView>(R.id.cancel)).performClick()
        bar.voiceButton!!.performClick()
        assertEquals("请允许使用麦克风，用于语音输入。", dialogText().text.toString())
    }
}
