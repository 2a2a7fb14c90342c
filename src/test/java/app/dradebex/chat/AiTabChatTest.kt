package app.dradebex.chat

import android.view.View
import app.webplugin.PluginWebFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.StandInData
import standin.StandInServer
import standin.easyup.EasyUpServer
import wind.deposit.StartApp
import wind.deposit.bussiness.dradebex.WebInjectInterface
import wind.deposit.home.IndexActivity

/** A home tab the gateway marks as the AI account (target type 4) carries the chat bar: hidden before sign-in until the page shows it, it sends the typed text to the page. */
@RunWith(RobolectricTestRunner::class)
class AiTabChatTest {

    @Test
    fun aiTabSendsTheTypedTextToItsPage() {
        val data = StandInData()
        data.tabs[0]["targetType"] = 4
        val server = StandInServer(data)
        val easyUp = EasyUpServer()
        try {
            val index = StartApp.followStart(server.start(0), easyUp, data) as IndexActivity
            val tab = index.supportFragmentManager.fragments.filterIsInstance<PluginWebFragment>().first()
            val menu = tab.chatInputMenu!!
            assertEquals(View.GONE, menu.visibility)
            val web = shadowOf(tab.shellWebView)
            (web.getJavascriptInterface("windshell") as WebInjectInterface).aliceChatroomShowBottom("1")
            ShadowLooper.idleMainLooper()
            assertEquals(View.VISIBLE, menu.visibility)

            menu.primaryMenu.messageEditText!!.setText("it's")
            menu.primaryMenu.sendButton!!.performClick()
            ShadowLooper.idleMainLooper()
            assertEquals("javascript:window.setSearchData('it\\'s','[{}]')", web.lastLoadedUrl)
        } finally {
            easyUp.stop()
            server.stop()
        }
    }
}
