package app.ui.autocomplete

import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.selmetix.db.DBHelperConfig
import com.selmetix.db.DBInit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import wind.deposit.R
import wind.deposit.TestDatabase
import wind.deposit.bussiness.interconnect.login.activity.SmsLoginActivity
import wind.deposit.bussiness.interconnect.model.UserInfo
import wind.deposit.common.view.autocompleteview.AutoCompleteForLoginEditText
import wind.deposit.db.DepositDB
import wind.deposit.db.WindDbHelper

/** The SMS login's account field suggests the saved login names that start with what is typed; a full 11-digit phone gets none. */
@RunWith(RobolectricTestRunner::class)
class LoginAutoCompleteTest {
    @After
    fun tearDown() = TestDatabase.close()

    @Test
    fun typedPrefixSuggestsSavedLoginNames() {
        val app = RuntimeEnvironment.getApplication()
        TestDatabase.close()
        Utils.init(app)
        DBInit.init(app, DBHelperConfig.Builder().setName("wind_money_encrypted.db").setVersion(2)
            .setDBClass(WindDbHelper::class.java).build())
        for ((id, name) in listOf(1 to "alice", 2 to "albert", 3 to "13800000000")) {
            DepositDB.getInstance().saveLoginUser(UserInfo().apply {
                setAccountID(id); setAnonymousUser(false); setLoginName(name); setPassword("p")
            })
        }
        val activity = Robolectric.buildActivity(SmsLoginActivity::class.java).setup().get()
        val input = activity.findViewById<AutoCompleteForLoginEditText>(R.id.login_account)
        val adapter = input.adapter as LoginAutoCompleteAdapter

        assertEquals(listOf("albert", "alice"), suggestions(input, adapter, "al").sorted())
        val row = adapter.getView(0, null, null)
        assertEquals(adapter.filteredUsers[0].loginName, row.findViewById<TextView>(R.id.login_simple_item_0).text.toString())
        assertEquals(emptyList<String>(), suggestions(input, adapter, "13800000000"))
        assertEquals(listOf("13800000000"), suggestions(input, adapter, "1380"))
    }

    private fun suggestions(input: AutoCompleteForLoginEditText, adapter: LoginAutoCompleteAdapter, typed: String): List<String> {
        adapter.filteredUsers = null
        input.setText(typed)
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (adapter.filteredUsers != null) break
            Thread.sleep(20)
        }
        return adapter.filteredUsers!!.map { it.loginName }
    }
}
