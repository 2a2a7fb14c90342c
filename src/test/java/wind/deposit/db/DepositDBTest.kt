package wind.deposit.db

import wind.deposit.TestDatabase
import android.database.sqlite.SQLiteDatabase
import com.blankj.utilcode.util.Utils
import com.selmetix.db.CommDao
import com.selmetix.db.DBHelperConfig
import com.selmetix.db.DBInit
import com.selmetix.db.DatabaseHelper
import database.orm.model.KeyValue
import database.orm.CommDao as OrmCommDao
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import wind.deposit.bussiness.interconnect.model.UserInfo
import wind.deposit.bussiness.product.model.CommonWebStorage
import wind.deposit.db.util.SensitiveValueHandler
import com.selmetix.sky.api.data.AuthData
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DepositDBTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        tearDown() // a test that started the app may have left its database open
        Utils.init(app)
        DBInit.init(app, DBHelperConfig.Builder().setName("wind_money_encrypted.db").setVersion(2)
            .setDBClass(WindDbHelper::class.java).build())
    }

    @After
    fun tearDown() {
        TestDatabase.close()
    }

    private fun rawUserRow(): Map<String, String?> {
        val db = SQLiteDatabase.openDatabase(app.getDatabasePath(DatabaseHelper.DB_NAME).path, null,
            SQLiteDatabase.OPEN_READONLY)
        db.rawQuery("SELECT UserPhone, loginName, password FROM t_userinfo", null).use {
            assertTrue(it.moveToFirst())
            return mapOf("phone" to it.getString(0), "name" to it.getString(1), "pwd" to it.getString(2))
        }
    }

    @Test
    fun loginUserIsStoredEncryptedAndReadBackPlain() {
        val user = UserInfo().apply {
            setAccountID(42); setAnonymousUser(false); UserPhone = "13800000000"
            setLoginName("alice"); setPassword("secret"); setLastLoginTime("2026-12-15 10:00:00")
        }
        assertTrue(DepositDB.getInstance().saveLoginUser(user))

        val row = rawUserRow()
        assertNotEquals("13800000000", row["phone"])
        assertNotEquals("alice", row["name"])
        assertNotEquals("secret", row["pwd"])

        val back = DepositDB.getInstance().getLoginUser()
        assertEquals(42, back.accountID)
        assertEquals("13800000000", back.userPhone)
        assertEquals("alice", back.loginName)
        assertEquals("secret", back.pwd)
        assertEquals(42, back.tradeAccount.accountId)
    }

    @Test
    fun deletingASavedLoginUserReportsItsRow() {
        val user = UserInfo().apply {
            setAccountID(7); setAnonymousUser(false); UserPhone = "13900000000"
            setLoginName("bob"); setPassword("pw"); setLastLoginTime("2026-12-15 10:00:00")
        }
        assertTrue(DepositDB.getInstance().saveLoginUser(user))
        assertTrue(DepositDB.getInstance().deleteLoginUser(DepositDB.getInstance().getLoginUser()))
        assertTrue(DepositDB.getInstance().getAllLoginUser().isNullOrEmpty())
    }

    @Test
    fun authDataPhoneIsDecryptedOnRead() {
        val json = SensitiveValueHandler.handleAuthData4Write(AuthData().apply { UserPhone = "13800000000" })
        assertFalse(json.contains("13800000000"))
        assertEquals("13800000000", SensitiveValueHandler.handleAuthData4Read(json)!!.UserPhone)
    }

    @Test
    fun historyValuesRoundTripByCategoryTypeAndKey() {
        DepositDB.getInstance().saveHistoryValue(3, 7, "abc", arrayListOf("a", "b"))
        assertEquals(listOf("a", "b"), DepositDB.getInstance().queryHistoryValue2(3, 7, "abc"))
        assertTrue(DepositDB.getInstance().queryHistoryValue2(3, 7, "other").isNullOrEmpty())
    }

    @Test
    fun oldPlainDatabaseIsMigratedOnceAndDeleted() {
        val old = app.getDatabasePath("wind_money.db")
        old.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(old, null).use {
            it.execSQL("CREATE TABLE key_value (sign_key TEXT, sign_value TEXT)")
            it.execSQL("INSERT INTO key_value VALUES (?, ?)", arrayOf("theme", "dark"))
        }
        assertEquals("dark", CommDao.getInstance().getValueByKey("theme"))
        assertFalse(old.exists())
        assertEquals(1, CommDao.getInstance().queryForAll(KeyValue::class.java).size)
    }

    @Test
    fun keyValuesBetweenTwoKeysAreDeleted() {
        OrmCommDao.baseDao = null
        val dao = OrmCommDao.getInstance()
        try {
            for (key in listOf("a", "b", "c")) dao.updateKeyValue(key, "1")
            assertEquals(2L, dao.deleteWhere("sign_key", arrayOf("a", "b"), OrmCommDao.operatorBetween.toInt(), KeyValue::class.java))
            assertEquals(listOf("c"), dao.queryForAll(KeyValue::class.java).map { it.sign_key })
        } finally {
            dao.closeHelper()
            OrmCommDao.baseDao = null
        }
    }

    @Test
    fun windDbDeletesOnlyTheRowMatchingEveryCondition() {
        val db = WindDB.getInstance()
        try {
            db.insert(CommonWebStorage().apply { webKey = "page_a"; webSymbol = "page"; webValue = "1" }, null)
            db.insert(CommonWebStorage().apply { webKey = "page_b"; webSymbol = "page"; webValue = "2" }, null)
            db.delete(CommonWebStorage::class.java, hashMapOf<String, Any>("webSymbol" to "page", "webKey" to "page_a"), null)
            assertEquals(listOf("page_b"), db.query(CommonWebStorage::class.java,
                hashMapOf<String, Any>("webSymbol" to "page"), null).map { it.webKey })
        } finally {
            db.close()
        }
    }

    @Test
    fun windDbConditionalUpdateWithCallbackKeepsItsCondition() {
        val db = WindDB.getInstance()
        try {
            val done = CountDownLatch(1)
            db.update(CommonWebStorage().apply { webKey = "page_a"; webSymbol = "page"; webValue = "1" }, false,
                hashMapOf<String, Any>("webKey" to "page_b"), WindDB.Callback { done.countDown() })
            assertTrue(done.await(10, TimeUnit.SECONDS))
            assertTrue(db.query(CommonWebStorage::class.java, hashMapOf<String, Any>("webSymbol" to "page"), null).isEmpty())
        } finally {
            db.close()
        }
    }
}
