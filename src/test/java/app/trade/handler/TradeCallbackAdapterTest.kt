/*
 * Feeds TradeOutputParam replies and an error into TradeCallbackAdapter and records what reaches
 * the TradeResultListener as mode/message/step/accountId.
 */
package app.trade.handler

import app.trade.request2.TradeResultListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import wind.deposit.bussiness.assets.bo.util.JsonUtils
import wind.deposit.windtrade.tradeplatform.bo.model.TradeAccount
import wind.deposit.windtrade.tradeplatform.bo.model.TradeOutputParam

@RunWith(RobolectricTestRunner::class)
class TradeCallbackAdapterTest {

    @Test
    fun onlyE0000RepliesCarryTheirBodyAndErrorsEndTheFlow() {
        val got = mutableListOf<String>()
        val adapter = TradeCallbackAdapter(TradeResultListener<TradeAccount> { mode, msg, step, body ->
            got += "$mode/$msg/$step/${body?.accountId}"
        }, TradeAccount::class.java)
        // messageBody is itself a JSON string; the adapter parses it into TradeAccount only for
        // result code E0000.
        val reply = JsonUtils.parseObject(
            """{"resultCode":"E0000","message":"ok","messageBody":"{\"accountId\":7}","nextStep":2}""",
            TradeOutputParam::class.java)

        adapter.onHandler(reply)
        reply.resultCode = "E1001"
        adapter.onHandler(reply)
        // An error is reported with its code as mode, a null message and body, and step 9999,
        // although the last reply had next step 2.
        adapter.onError("306", null)

        assertEquals(listOf("E0000/ok/2/7", "E1001/ok/2/null", "306/null/9999/null"), got)
    }
}
