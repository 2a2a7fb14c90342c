package wind.deposit.push.activity

import android.widget.TextView
import app.fund.message.data.MessageManager
import base.MainUIActivity
import com.blankj.utilcode.util.Utils
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.android.apptools.OpenHelperManager
import com.j256.ormlite.dao.DaoManager
import com.selmetix.db.CommDao
import com.selmetix.db.DBHelperConfig
import com.selmetix.db.DBInit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import wind.deposit.R
import wind.deposit.db.WindDbHelper
import wind.deposit.push.model.MessageInfo
import java.util.concurrent.TimeUnit

/** The message centre loads the stored messages on its refresh; a tap opens the message and marks it read. */
@RunWith(RobolectricTestRunner::class)
class MessageCenterActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // A test before this one in the process may have left the database open on its own files.
        tearDown()
        MainUIActivity.APP_START_FLAG = 1
        Utils.init(app)
        DBInit.init(app, DBHelperConfig.Builder().setName("wind_money_encrypted.db").setVersion(2)
            .setDBClass(WindDbHelper::class.java).build())
    }

    @After
    fun tearDown() {
        CommDao.getInstance().closeHelper()
        for (cls in listOf(CommDao::class.java, MessageManager::class.java)) {
            cls.getDeclaredField(if (cls == CommDao::class.java) "baseDao" else "instance").apply { isAccessible = true }.set(null, null)
        }
        DaoManager.clearCache()
        OpenHelperManager.setHelper(null)
        OpenHelperManager.setOpenHelperClass(null)
    }

    @Test
    fun refreshListsStoredMessagesAndATapOpensTheDetail() {
        val messages = listOf(1L, 2L).map { id -> MessageInfo().apply { messageId = id; title = "m$id" } }
        CommDao.getInstance(app).getHelper().getDao<Dao<MessageInfo, Int>, MessageInfo>(MessageInfo::class.java).create(messages)

        val activity = Robolectric.buildActivity(MessageCenterActivity::class.java).setup().get()
        for (i in 0 until 50) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
            if (!activity.pullListView.isRefreshing) break
            Thread.sleep(20)
        }
        assertEquals(listOf(2L, 1L), activity.adapter.items.map { it.messageId })

        // The user taps the row that shows the newest message (the list's headers come first).
        val list = activity.listView
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.textView_title)?.text == "m2" }
        list.performItemClick(row, list.getPositionForView(row), 0)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MessageDetailActivity::class.java.name, started.component!!.className)
        assertEquals(2L, (started.getSerializableExtra("message_info") as MessageInfo).messageId)
        assertTrue(MessageManager.getInstance(app).getMessages().first { it.messageId == 2L }.isReaded)
    }
}
