package wind.deposit.push.activity

import wind.deposit.TestDatabase
import android.content.DialogInterface
import base.MainUIActivity
import com.blankj.utilcode.util.SPUtils
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.android.apptools.OpenHelperManager
import com.selmetix.db.CommDao
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import app.fund.message.data.MessageManager
import wind.deposit.FundApplication
import wind.deposit.push.model.MessageInfo

/** The notice screen opens on its message tab with the stored messages; "clear" empties them. */
@RunWith(RobolectricTestRunner::class)
class NoticeActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // A test before this one in the process may have left the database open on its own files.
        tearDown()
        MainUIActivity.APP_START_FLAG = 1
        SPUtils.getInstance("file_appinfo").put("confirmed_privacy", 1.0F)
        (app as FundApplication).runLazyInit()
    }

    @After
    fun tearDown() {
        TestDatabase.close()
        MessageManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        OpenHelperManager.setHelper(null)
    }

    @Test
    fun messageTabListsStoredMessagesAndClearEmptiesThem() {
        val messages = listOf(1L, 2L).map { id -> MessageInfo().apply { messageId = id; title = "m$id" } }
        CommDao.getInstance(app).getHelper().getDao<Dao<MessageInfo, Int>, MessageInfo>(MessageInfo::class.java).create(messages)

        val activity = Robolectric.buildActivity(NoticeActivity::class.java).setup().get()
        NoticeActivity.switchTab(activity, 2)
        ShadowLooper.idleMainLooper()
        assertEquals(2, activity.messageFragment.adapter.count)

        NoticeActivity.openClearDialog(activity)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(0, activity.messageFragment.adapter.count)
        assertEquals(0, MessageManager.getInstance(app).getMessages().size)
    }
}
