/*
 * Turns the result of a tab request into a TopTabEvent(true) posted on the default EventBus, for
 * both error and success. TopTabFragment then reloads its tabs from a cache either way, and any
 * exception from posting is printed and swallowed.
 */
package app.home.toptab

import h.m.s.util.CommonUtil2
import home.startup.TabCallback
import org.greenrobot.eventbus.EventBus
import wind.deposit.home.model.TopTabEvent
import wind.deposit.home.request.PageNav

class TopTabDispatcher : TabCallback {
    override fun onError() {
            val event = TopTabEvent(true)
            try {
                EventBus.getDefault().post(event)
            } catch (e: Exception) {
                e.printStackTrace()
            }
    }

    /**
     * The received pageNavs are not forwarded, because the event carries only a refresh flag.
     */
    override fun onSuccess(pageNavs: List<PageNav>) {
        "requestBottomTab" + CommonUtil2.toJsonString(pageNavs)
        val event = TopTabEvent(true)
        try {
            EventBus.getDefault().post(event)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
