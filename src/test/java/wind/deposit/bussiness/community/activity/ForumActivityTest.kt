package wind.deposit.bussiness.community.activity

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import app.session2.SessionManager
import base.MainUIActivity
import com.blankj.utilcode.util.SPUtils
import com.selmetix.sky.SkyProcessor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import sky.client.SkyClient
import standin.StandInData
import standin.StandInServer
import wind.deposit.FundApplication
import wind.deposit.R
import wind.deposit.StartApp
import wind.deposit.bussiness.interconnect.model.UserInfo
import java.util.concurrent.TimeUnit

/**
 * The forum against the stand-in's SNS command: my posts, a post's comments and a new comment, a
 * new post, and the message list, each sent as the screens send it.
 */
@RunWith(RobolectricTestRunner::class)
class ForumActivityTest {
    private val data = StandInData()
    private val server = StandInServer(data)
    private val demo = data.usersByName["demo"]!!
    private lateinit var client: SkyClient

    @Before
    fun logIn() {
        val port = server.start(0)
        SPUtils.getInstance("file_appinfo").put("confirmed_privacy", 1.0F)
        (RuntimeEnvironment.getApplication() as FundApplication).runLazyInit()
        client = StartApp.loginDemoSession(port)
        MainUIActivity.APP_START_FLAG = 1
        SessionManager.getInstance().userInfo = UserInfo().apply {
            userID = demo.userId; accountID = demo.userId; isAnonymousUser = false
        }
    }

    @After
    fun logOut() {
        client.running = false
        client.listener = null
        SkyProcessor.instance.loginManager.loggedIn = false
        SessionManager.getInstance().userInfo = null
        server.stop()
    }

    private fun <T> await(what: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            what()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no answer in 10 s")
    }

    private fun <T : android.app.Activity> start(type: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get()

    @Test
    fun myPostsListTheUsersPostsFromTheServer() {
        val screen = start(MyPostActivity::class.java)
        await { screen.postAdapter.posts.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("Growth Fund A is up this week."), screen.postAdapter.posts.map { it.content })
        assertEquals(1, screen.postAdapter.getPost(0).replyNum)
    }

    @Test
    fun detailShowsTheCommentsAndSendsANewOne() {
        val screen = start(PostDetailActivity::class.java, Intent().putExtra("post_id", 1))
        await { screen.adapter.comments.takeIf { it.isNotEmpty() } }
        assertEquals("Mine too.", screen.adapter.comments[0].content)

        screen.findViewById<EditText>(R.id.input_view).setText("  Holding it too  ")
        screen.findViewById<View>(R.id.input_send).performClick()
        await { screen.adapter.comments.takeIf { it.size == 2 } }
        assertEquals("Holding it too", data.posts[0].comments[1].content)
        assertEquals(2, screen.post.replyNum)
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        assertEquals("", screen.inputView.text.toString())
    }

    @Test
    fun newPostIsSentAndTheScreenCloses() {
        val screen = start(PostingActivity::class.java)
        screen.findViewById<EditText>(R.id.et_content).setText("Bond Fund B looks steady")
        screen.findViewById<View>(R.id.tv_send).performClick()
        await { screen.takeIf { it.isFinishing } }
        assertEquals("Bond Fund B looks steady", data.posts[0].content)
        assertEquals(demo.userId, data.posts[0].userId)
    }

    @Test
    fun forbiddenWordStopsTheNewPost() {
        RuntimeEnvironment.getApplication().getSharedPreferences("sensitive_words", 0).edit().putString("words", "guaranteed").commit()
        val screen = start(PostingActivity::class.java)
        screen.findViewById<EditText>(R.id.et_content).setText("Returns guaranteed here")
        screen.findViewById<View>(R.id.tv_send).performClick()
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertEquals(1, data.posts.size)
        assertTrue(!screen.isFinishing)
    }

    @Test
    fun shareToTheCircleSendsTheTextWithTheSharedPicture() {
        val intent = Intent().putExtra("info", " 7-day yield 2.5%").putExtra("bitmap", "/sdcard/share.png")
        val screen = start(ShareFriendActivity::class.java, intent)
        screen.findViewById<EditText>(R.id.share_friend_info_self).setText("Look")
        val bar = screen.navigationBar
        bar.listener.touchEvent(bar.customRightView, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        await { screen.takeIf { it.isFinishing } }
        assertEquals("Look 7-day yield 2.5%", data.posts[0].content)
        assertEquals(listOf("file:///sdcard/share.png"), data.posts[0].images)
    }

    @Test
    fun backOnTheShareScreenClosesIt() {
        val screen = start(ShareFriendActivity::class.java, Intent().putExtra("info", "").putExtra("bitmap", "/sdcard/share.png"))
        val bar = screen.navigationBar
        bar.listener.touchEvent(bar.customLeftView, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun messageListShowsOthersCommentsOnTheUsersPosts() {
        val screen = start(MessageListActivity::class.java)
        await { screen.messageAdapter.takeIf { it.count > 0 } }
        assertEquals("Mine too.", screen.messageAdapter.getItem(0).messageInfo)
        assertEquals("Alice", screen.messageAdapter.getItem(0).sendUserName)
    }
}
