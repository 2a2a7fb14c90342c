/*
 * Hosts a strip of web tabs, each backed by a PluginWebFragment. Once the activity exists, it
 * binds the layout and feeds the view model's topTabData to PageNavCallback, which rebuilds the
 * tabs. It then registers on EventBus. If a saved tab preference exists, it posts a refresh event
 * at once; otherwise it requests the tabs, and the request's callback posts the same event. A
 * refresh picks a tab list and sets topTabData, while other events act on the current tab's web
 * view.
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
import androidx.lifecycle.ViewModelProvider
import home.startup.TabNavRequester
import home.startup.TabViewModel
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import wind.deposit.databinding.FragmentConfigParentTabContainerBinding
import wind.deposit.home.model.LoginStateEvent
import wind.deposit.home.model.NewCallBackEvent
import wind.deposit.home.model.TopTabEvent
import wind.logging.LogHelper2

class TopTabFragment:BaseFragment() {

    companion object{
        /**
         * PageNavCallback reads the nav at this position from a new list.
         */
        const val DEFAULT_TAB_INDEX = 0
    }
    lateinit var binding:FragmentConfigParentTabContainerBinding

    var viewModel: TabViewModel? = null

    lateinit var fm: FragmentManager

    /**
     * linkUrls, fragments and functionIds are parallel lists filled only by PageNavCallback; they
     * are nullable but start non-null.
     */
    var linkUrls: MutableList<String>? = ArrayList()

    var fragments: MutableList<Fragment>? = ArrayList()

    var functionIds: MutableList<String>? = ArrayList()

    /**
     * This index into fragments and linkUrls is read without bounds checks by LoadTabUrlRunnable
     * and by the NewCallBackEvent branch.
     */
    var currentIndex:Int =0

    /**
     * This reads binding, so it must run after onActivityCreated sets it, or the lateinit access
     * throws.
     */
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
        setContentView(binding.root)
        viewModel =  ViewModelProvider(this).get(TabViewModel::class.java)

        // The observer is attached before EventBus registration, so any TopTabEvent handled
        // afterwards already finds PageNavCallback listening.
        viewModel!!.topTabData.observe(this,PageNavCallback(this))

        EventBusHelper.register(this)
        // The saved key only decides whether to skip the request; onReceiveEvent decides which
        // source to read.
        if (PreferenceStore.getInstance().prefs.contains("savetoptab_value")) {
            LogHelper2.logTagged("Log", "TopTabRequester", "有sp缓存,sessionId: " + SkyProcessor.instance.sessionID)
            val event = TopTabEvent(true)
            try {
                EventBus.getDefault().post(event)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            LogHelper2.logTagged("Log", "TopTabRequester", "无sp缓存,sessionId: " + SkyProcessor.instance.sessionID)
           // TopTabDispatcher posts the same refresh event on both success and error.
           TabNavRequester().requestTabs(TopTabDispatcher(), true, false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the registration in onActivityCreated.
        EventBusHelper.unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * With a parameter type of Any?, this method can receive events of every type posted on the
     * bus, including a matching sticky event on registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onReceiveEvent(event: Any?) {
        if (event == null) return
        if (event is TopTabEvent) {
            if (event.isRefresh) {
                val tabViewModel = viewModel!!
                // The sources are tried in order: memory first, then the saved preference, then
                // the view model's default JSON. For example, an empty memory list with a saved
                // empty string falls through to the default JSON.
                if (CommonUtil2.isNotEmpty(TabViewModel.topTabs)) {
                    LogHelper2.logTagged("Log", "TopTabRequester", "取内存缓存: ${TabViewModel.topTabs}")
                    tabViewModel.topTabData.setValue(TabViewModel.topTabs)
                    "memTopTabList" + CommonUtil2.toJsonString(TabViewModel.topTabs)
                } else if (PreferenceStore.getInstance().prefs.contains("savetoptab_value")) {
                    val topTabJson = PreferenceStore.getInstance().prefs.getString("savetoptab_value", tabViewModel.defaultTopJson)
                    if (!TextUtils.isEmpty(topTabJson)) {
                        LogHelper2.logTagged("Log", "TopTabRequester", "取sp缓存: $topTabJson")
                        tabViewModel.topTabData.setValue(tabViewModel.requester.parseNavList(topTabJson,false))
                    } else {
                        LogHelper2.logTagged("Log", "TopTabRequester", "取默认缓存")
                        tabViewModel.topTabData.setValue(tabViewModel.requester.parseNavList(tabViewModel.defaultTopJson,false))
                    }
                } else {
                    LogHelper2.logTagged("Log", "TopTabRequester", "取默认缓存")
                    tabViewModel.topTabData.setValue(tabViewModel.requester.parseNavList(tabViewModel.defaultTopJson,false))
                }
            }
            // 防止同一个事件被消费多次问题
            // The stored entry is removed only if it equals this event, so a newer event stored
            // meanwhile is kept.
            EventBus.getDefault().removeStickyEvent(event)
        }else if (event is NewCallBackEvent) {
            // This throws if fragments has no entry at currentIndex. It runs the page's
            // window.snapshotCallback() through the web view.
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
            // This schedules LoadTabUrlRunnable 100 ms later to recheck sign-in and reload the
            // current tab's URL.
            postDelayed(LoadTabUrlRunnable(this),100)
        }
    }
}
