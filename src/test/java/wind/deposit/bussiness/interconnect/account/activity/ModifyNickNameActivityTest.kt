package wind.deposit.bussiness.interconnect.account.activity

import android.os.Looper
import app.session2.SessionManager
import base.MainUIActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import wind.deposit.Consent
import wind.deposit.bussiness.interconnect.model.UserInfo
import wind.deposit.windtrade.tradeplatform.bo.model.BindInfo
import wind.deposit.windtrade.tradeplatform.bo.model.UserAccountInfo

/** Change nickname: the screen starts from the account's nickname; other characters or a wrong length are refused before any request. */
@RunWith(RobolectricTestRunner::class)
class ModifyNickNameActivityTest {
    private val startFlag = MainUIActivity.APP_START_FLAG

    @After
    fun signOut() {
        SessionManager.getInstance().userInfo = null
        MainUIActivity.APP_START_FLAG = startFlag
    }

    @Test
    fun currentNicknameShownAndBadNamesRefused() {
        Consent.agree()
        MainUIActivity.APP_START_FLAG = 1
        val wind = BindInfo().apply { type = BindInfo.BIND_TYPE_WIND; showValue = "Alice" }
        SessionManager.getInstance().userInfo = UserInfo().apply { userAccount = UserAccountInfo().apply { bindInfo = arrayOf(wind) } }
        val activity = Robolectric.buildActivity(ModifyNickNameActivity::class.java).setup().get()
        assertEquals("Alice", activity.nickNameEdit.text.toString())

        activity.nickNameEdit.setText("Al ice")
        activity.submitButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("昵称仅支持中文、数字、字母和下划线", ShadowToast.getTextOfLatestToast())

        activity.nickNameEdit.setText("A")
        activity.submitButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("昵称不符合规范,应该为2-20个字符", ShadowToast.getTextOfLatestToast())
    }
}
