/*
 * Hosts a strip of top tabs above a fragment container, with each tab backed by a
 * PluginWebFragment. On activity creation it observes TabViewModel.topTabData with
 * PageNavCallback. It then either posts TopTabEvent(true) at once when a saved tab list exists, or
 * asks TabNavRequester, whose TopTabDispatcher posts the same event. Handling that event pushes a
 * tab list into topTabData, which lets PageNavCallback build the tabs into the shared linkUrls,
 * fragments and functionIds lists. Later events reuse those lists through currentIndex to call
 * into or reload the selected tab's web view.
 */
package app.home.toptab

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.core.BaseFragment
import app.eventbus.EventBusHelper
import app.support.PreferenceStore
import h.m.s.util.CommonUtil2
import app.webplugin.PluginWebFragment
import com.selmetix.sky.SkyProcessor
import frontier.dispatch.d0
import home.startup.TabNavRequester
import home.startup.TabViewModel
import org.greenrobot.eventbus.ThreadMode
import p.c.a.c
import p.c.a.l
import wind.deposit.databinding.FragmentConfigParentTabContainerBinding
import wind.deposit.home.model.LoginStateEvent
import wind.deposit.home.model.NewCallBackEvent
import wind.deposit.home.model.TopTabEvent
import wind.logging.LogHelper2

class TopTabFragment:BaseFragment() {

    companion object{
        /**
         * Position in the tab list that PageNavCallback reads as the current tab.
         */
        const val DEFAULT_TAB_INDEX = 0
    }
    /**
     * Set in onActivityCreated; hideTabs, showTabs and the callbacks that call them must not run
     * before that.
     */
    lateinit var binding:FragmentConfigParentTabContainerBinding

    var viewModel: TabViewModel? = null

    lateinit var fm: FragmentManager

    /**
     * linkUrls, fragments and functionIds are parallel lists: PageNavCallback appends one entry
     * per tab to each.
     */
    var linkUrls: MutableList<String>? = ArrayList()

    var fragments: MutableList<Fragment>? = ArrayList()

    var functionIds: MutableList<String>? = ArrayList()

    /**
     * Index of the selected tab into all three lists; it must stay below their size for
     * NewCallBackEvent and LoadTabUrlRunnable.
     */
    var currentIndex:Int =0

    fun hideTabs(){
        binding.topStatusView.visibility = View.GONE
        binding.tabView.visibility = View.GONE
    }

    fun showTabs(){
        binding.topStatusView.visibility = View.VISIBLE
        binding.tabView.visibility = View.VISIBLE
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        hideNavigationBar(true)
        binding = FragmentConfigParentTabContainerBinding.inflate(layoutInflater)
        contentView = binding.root
        viewModel =  d0(this).a(TabViewModel::class.java)

        // The observer is attached before any TopTabEvent is posted below, so a list pushed while
        // handling that event has PageNavCallback in place.
        viewModel!!.topTabData.e(requireActivity(),PageNavCallback(this))

        EventBusHelper.register(this)
        // A stored savetoptab_value means the tabs can be built from cache without asking
        // TabNavRequester.
        if (PreferenceStore.getInstance().prefs.contains("savetoptab_value")) {
            LogHelper2.logTagged("Log", "TopTabRequester", "有sp缓存,sessionId: " + SkyProcessor.Holder.INSTANCE.sessionId)
            val event = TopTabEvent(true)
            try {
                c.b().i(event)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            LogHelper2.logTagged("Log", "TopTabRequester", "无sp缓存,sessionId: " + SkyProcessor.Holder.INSTANCE.sessionId)
           TabNavRequester().requestTabs(TopTabDispatcher(), true, false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onActivityCreated.
        EventBusHelper.unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Declared sticky with ThreadMode.MAIN, so a TopTabEvent posted around registration can still
     * arrive here.
     */
    @l(threadMode = ThreadMode.MAIN, sticky = true)
    fun onReceiveEvent(event: Any?) {
        if (event == null) return
        if (event is TopTabEvent) {
            // An event with isRefresh false skips reloading and only goes through the removal
            // below.
            if (event.isRefresh) {
                val tabViewModel = viewModel!!
                // Sources are tried in order: tabs already in TabViewModel.topTabs, then the saved
                // savetoptab_value JSON, then defaultTopJson. An empty saved string also falls
                // back to the default.
                if (CommonUtil2.isNotEmpty(TabViewModel.topTabs)) {
                    LogHelper2.logTagged("Log", "TopTabRequester", "取内存缓存: ${TabViewModel.topTabs}")
                    tabViewModel.topTabData.k(TabViewModel.topTabs)
                    "memTopTabList" + CommonUtil2.toJsonString(TabViewModel.topTabs)
                } else if (PreferenceStore.getInstance().prefs.contains("savetoptab_value")) {
                    // defaultTopJson serves as the getString fallback only if the key is gone
                    // between the contains check and this read.
                    val topTabJson = PreferenceStore.getInstance().prefs.getString("savetoptab_value", tabViewModel.defaultTopJson)
                    if (!TextUtils.isEmpty(topTabJson)) {
                        LogHelper2.logTagged("Log", "TopTabRequester", "取sp缓存: $topTabJson")
                        tabViewModel.topTabData.k(tabViewModel.requester.parseNavList(topTabJson,false))
                    } else {
                        LogHelper2.logTagged("Log", "TopTabRequester", "取默认缓存")
                        tabViewModel.topTabData.k(tabViewModel.requester.parseNavList(tabViewModel.defaultTopJson,false))
                    }
                } else {
                    LogHelper2.logTagged("Log", "TopTabRequester", "取默认缓存")
                    tabViewModel.topTabData.k(tabViewModel.requester.parseNavList(tabViewModel.defaultTopJson,false))
                }
            }
            // 防止同一个事件被消费多次问题
            val eventBus = c.b()
            val eventClass = event.javaClass
            // Under a lock on eventBus.c, the entry for this event's class is removed only while
            // it still equals this event, so a different later event of the same class is kept.
            synchronized(eventBus.c) {
                val o = eventBus.c[eventClass]
                if (event == o) {
                    eventBus.c.remove(eventClass)
                }
            }
        }else if (event is NewCallBackEvent) {
            // Asks the selected tab's page to run window.snapshotCallback(); an empty fragments
            // list makes this index throw.
            var f = fragments!![currentIndex]
            if (f is PluginWebFragment){
                var p = f
                if (p.shellWebView!= null) {
                    p.shellWebView.loadOriginWebUrl(
                        "javascript:window.snapshotCallback()"
                    )
                }
            }
        } else if (event is LoginStateEvent) {
            // Waits 100 ms, then LoadTabUrlRunnable re-checks sign-in, sets tab visibility and
            // reloads the selected tab's URL.
            postDelayed(LoadTabUrlRunnable(this),100)
        }
    }
}
