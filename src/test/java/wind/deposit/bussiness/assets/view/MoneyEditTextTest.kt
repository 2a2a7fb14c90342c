package wind.deposit.bussiness.assets.view

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The holding amount input of the watchlist settings: grouped digits and the amount in capitals. */
@RunWith(RobolectricTestRunner::class)
class MoneyEditTextTest {

    @Test
    fun typedAmountIsGroupedAndWrittenInCapitals() {
        val edit = MoneyEditText(RuntimeEnvironment.getApplication(), null)
        val amounts = mutableListOf<String>()
        edit.setChineseLetterListener { amounts += it }

        edit.append("12345")
        assertEquals("12,345", edit.text.toString())
        assertEquals("壹万贰仟叁佰肆拾伍元", amounts.last())
        assertEquals(12345.0, edit.number, 0.0)
    }
}
