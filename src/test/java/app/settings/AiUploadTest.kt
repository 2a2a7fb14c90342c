package app.settings

import android.Manifest
import android.app.Activity
import android.net.Uri
import android.view.View
import android.content.Intent
import app.bootstrap.WindApp
import app.chat.primarymenu.PhotoPickResultHandler
import app.login.agreement.LoginAgreementHelper
import app.login.server.SiteManager
import app.sky2.ServerList
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.SkyInitApi
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import wind.deposit.bussiness.recommend.activity.WebViewActivity
import standin.StandInData
import wind.deposit.StartApp
import standin.StandInHttp
import standin.StandInServer
import wind.deposit.alicechat.AliceImChatInputMenu
import wind.deposit.alicechat.FileUploadView
import java.io.File

/** A photo picked in the AI chat goes to the user's cloud folder, is filed as a document and parsed; its row then says it is done. */
@RunWith(RobolectricTestRunner::class)
class AiUploadTest {
    private val data = StandInData()
    private val server = StandInServer(data)
    private val http = StandInHttp(data, 0)
    private var port = 0

    @Before
    fun setUp() {
        SkyInitApi.context = RuntimeEnvironment.getApplication()
        SkyInitApi.config = WindApp.getConfig()
        port = server.start(0)
        System.setProperty("sky.server", "127.0.0.1:$port")
        LoginAgreementHelper::class.java.getDeclaredField("v4ServerCache").apply { isAccessible = true }.set(null, null)
        SiteManager.serverCache.cachedSites.clear()
        val base = "http://127.0.0.1:" + http.start(0)
        ServerList.getInstance().updateServer(ServerList.wxHost, base)
        ServerList.getInstance().updateServer("fundgateway", base)
    }

    @After
    fun tearDown() {
        SkyProcessor.instance.loginManager.run { loggedIn = false; sessionStore.authData = null; sessionStore.sessionId = null }
        System.clearProperty("sky.server")
        http.stop()
        server.stop()
    }

    @Test
    fun pickedPhotoIsUploadedFiledAndParsed() {
        assertEquals(0, StartApp.signInDemo())

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val menu = AliceImChatInputMenu(activity).primaryMenu
        val photo = File(activity.cacheDir, "pick.jpg").apply { writeBytes(byteArrayOf(-1, -40, 1, 2, 13, 10, 3)) }
        PhotoPickResultHandler(menu).handlePhotoResult(Intent().putExtra("photo_path", photo.path))
        val row = menu.uploadImageLinear!!.getChildAt(0) as FileUploadView
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (row.errorMessageView.text.toString() == "上传成功") break
            Thread.sleep(50)
        }
        assertEquals("上传成功", row.errorMessageView.text.toString())
        val stored = data.cloudFiles.values.single()
        assertEquals("pick.jpg", stored["name"])
        assertArrayEquals(photo.readBytes(), stored["bytes"] as ByteArray)
        assertEquals(true, stored["document"])
        assertEquals(listOf("pick.jpg"), menu.fileList.map { it.fileName })
    }

    /** From the start, the chat's add-file button asks for the camera and media permissions and offers album or camera; an upload refused for an expired session is retried once signed in; the close button removes the row and its file. */
    @Test
    fun addFileButtonPicksAPhotoRetriedAfterAFailureAndRemoved() {
        StartApp.followStart(port, data = data)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        val store = SkyProcessor.instance.loginManager.sessionStore
        store.sessionId = "expired"
        val intent = Intent(app, WebViewActivity::class.java).putExtra("url", "https://chat.example/alice").putExtra("is_alice", true)
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val menu = activity.chatInputMenu!!.primaryMenu
        menu.addFileButton!!.performClick()
        ShadowLooper.idleMainLooper()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.action)
        val photo = File(activity.cacheDir, "pick.jpg").apply { writeBytes(byteArrayOf(-1, -40, 1, 2, 3)) }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val row = menu.uploadImageLinear!!.getChildAt(0) as FileUploadView
        fun await(status: String) {
            for (i in 0 until 100) {
                ShadowLooper.idleMainLooper()
                if (row.errorMessageView.text.toString() == status) break
                Thread.sleep(50)
            }
            assertEquals(status, row.errorMessageView.text.toString())
        }
        await("上传失败")

        store.sessionId = data.login("demo", StandInData.md5("demo123"))
        row.retryButton.performClick()
        await("上传成功")
        assertEquals(listOf("pick.jpg"), menu.fileList.map { it.fileName })
        row.closeButton.performClick()
        assertEquals(View.GONE, menu.uploadImageLinear!!.visibility)
        assertEquals(listOf<Any>(), menu.fileList)
    }
}
