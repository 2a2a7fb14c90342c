/*
 * Tests the SNS reply handlers, which turn an SnsOutputParam into an SnsResult and pass it to an
 * ISnsListener together with the reply's code and next step. Recorder stores each callback, so the
 * tests can check how many arrived and what each one held. The reply helper builds a server-shaped
 * reply whose messageBody is JSON text, and that text in turn carries the post list as JSON text.
 */
package wind.deposit.bussiness.community.bo.handler

import com.alibaba.fastjson.JSON
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import wind.deposit.bussiness.community.bo.base.SnsOutputParam
import wind.deposit.bussiness.community.bo.base.SnsResult
import wind.deposit.bussiness.community.model.QuestNewsResp

@RunWith(RobolectricTestRunner::class)
class SnsResultHandlerTest {
    /**
     * Keeps the code, nextStep and result of every onResult call; the message is not kept.
     */
    private class Recorder<T> : ISnsListener<T> {
        val calls = mutableListOf<Triple<String?, Int, SnsResult<T>?>>()
        override fun onResult(code: String?, message: String?, nextStep: Int, result: SnsResult<T>?) {
            calls += Triple(code, nextStep, result)
        }
    }

    /** An SNS reply as the server sends it: the post list travels as JSON text inside the body. */
    private fun reply(posts: String) = JSON.parseObject(JSON.toJSONString(mapOf(
        "resultCode" to "E0000", "message" to "ok", "nextStep" to 0,
        "messageBody" to JSON.toJSONString(mapOf("cmdCode" to "SNS_MY_POSTS", "opRt" to true, "jsonStr" to posts)))),
        SnsOutputParam::class.java)

    @Test
    fun postListReplyIsDecodedTwiceIntoPosts() {
        val listener = Recorder<List<QuestNewsResp>>()
        // Two levels of decoding are needed here. messageBody is a JSON string, and the jsonStr
        // inside it is a second JSON string holding the list of posts.
        SnsResultListHandler(listener, QuestNewsResp::class.java)
            .onHandler(reply("""[{"id":7,"content":"hello","replyNum":2,"images":[{"smallPicAdd":"a.jpg","spicSideRate":1.5}]}]"""))
        val (code, _, result) = listener.calls.single()
        assertEquals("E0000", code)
        assertEquals("SNS_MY_POSTS", result!!.cmdCode)
        val post = result.data.single()
        // images[0].smallPicAdd shows that objects nested inside each post are decoded as well.
        assertEquals(listOf(7, "hello", 2, "a.jpg"), listOf(post.id, post.content, post.replyNum, post.images[0].smallPicAdd))
    }

    @Test
    fun unreadableBodyAndLocalErrorsReachTheListenerWithoutAResult() {
        val listener = Recorder<QuestNewsResp>()
        val handler = SnsResultObjectHandler(listener, QuestNewsResp::class.java)
        // "no object" is not JSON. The listener is still expected to get code E1001 and nextStep
        // 3, but with a null result.
        handler.onHandler(SnsOutputParam().apply { resultCode = "E1001"; nextStep = 3; messageBody = "no object" })
        handler.onError("305", "bad data")
        // A local error given to onError is expected to reach the listener with nextStep 9999. The
        // server reply keeps its own nextStep of 3.
        assertEquals(listOf("E1001" to 3, "305" to 9999), listener.calls.map { it.first to it.second })
        listener.calls.forEach { assertNull(it.third) }
    }
}
