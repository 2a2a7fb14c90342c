package wind.deposit.bussiness.community.bo

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import wind.deposit.bussiness.community.bo.base.SnsOutputParam
import wind.deposit.bussiness.community.bo.handler.ISnsListener
import wind.deposit.bussiness.community.bo.handler.SnsInputParamsBuilder
import wind.deposit.bussiness.community.bo.handler.SnsResultObjectHandler
import wind.deposit.bussiness.community.model.PostListEntity

/** The forum's post list pages: a page that fails to load is the one asked for again. */
@RunWith(RobolectricTestRunner::class)
class WindSnsBoTest {
    @Test
    fun loadMoreAfterAFailedPageAsksForThatPageAgain() {
        val pages = ArrayList<Any?>()
        var networkDown = false
        val bo = object : WindSnsBo() {
            override fun <T> execute(builder: SnsInputParamsBuilder, listener: SnsResultObjectHandler<T>) {
                pages.add(HashMap<String, Any>().also { builder.builderParameters(it) }["page"])
                if (networkDown) listener.onError("EFFFF", "网络已断开，请稍候重试")
                else listener.onHandler(SnsOutputParam().apply { resultCode = "0"; messageBody = "{\"opRt\":true,\"jsonStr\":\"{}\"}" })
            }
        }
        val ignore = ISnsListener<PostListEntity> { _, _, _, _ -> }
        bo.reqSnsPostList(ignore)
        networkDown = true
        bo.reqSnsPostListMore(ignore)
        networkDown = false
        bo.reqSnsPostListMore(ignore)
        bo.reqSnsPostListMore(ignore)
        assertEquals(listOf(1, 2, 2, 3), pages)
    }
}
