package app.fund.message.data

import com.blankj.utilcode.util.Utils
import com.j256.ormlite.dao.Dao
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import wind.deposit.db.WindDbHelper
import wind.deposit.push.model.MessageInfo

@RunWith(RobolectricTestRunner::class)
class MessageManagerTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Utils.init(app)
        DBInit.init(app, DBHelperConfig.Builder().setName("wind_money_encrypted.db").setVersion(2)
            .setDBClass(WindDbHelper::class.java).build())
    }

    @After
    fun tearDown() {
        CommDao.getInstance().closeHelper()
        CommDao::class.java.getDeclaredField("baseDao").apply { isAccessible = true }.set(null, null)
        DaoManager.clearCache()
    }

    @Test
    fun deletedMessagesLeaveTheListAndReadOnesStayRead() {
        val dao = CommDao.getInstance(app)
        val messages = listOf(1L, 2L).map { id -> MessageInfo().apply { messageId = id; title = "m$id" } }
        dao.getHelper().getDao<Dao<MessageInfo, Int>, MessageInfo>(MessageInfo::class.java).create(messages)
        val manager = MessageManager.getInstance(app)

        manager.deleteMessage(messages[0])
        manager.markRead(2L)

        val left = manager.getMessages()
        assertEquals(listOf(2L), left.map { it.messageId })
        assertTrue(left[0].isReaded)
    }
}
