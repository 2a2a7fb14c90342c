/*
 * Rebuilds TopTabFragment's tabs each time the observed PageNav list changes. For a non-empty
 * list, it removes the old child fragments and clears the owner's three lists, then refills them
 * in nav order. Index i in linkUrls, fragments and functionIds therefore describes the same nav.
 * Each fragment is a new PluginWebFragment that carries its nav's URL and name as arguments. It
 * then attaches the first fragment and loads the names into the tab header with a
 * HeaderTouchHolder listener. For any list, it then writes false to the float-player preference
 * and shows or hides the tabs by sign-in state.
 */
package app.home.toptab

import android.os.Bundle
import androidx.fragment.app.Fragment
import h.m.s.util.CommonUtil2
import app.support.PreferenceStore
import app.webplugin.PluginWebFragment
import com.selmetix.sky.SkyProcessor
import androidx.lifecycle.Observer
import wind.deposit.R
import wind.deposit.bussiness.news.ScrollStockTabView
import wind.deposit.home.request.PageNav

class PageNavCallback(private val owner:TopTabFragment):Observer<List<PageNav>> {
    override fun onChanged(pageNavs: List<PageNav>) {
        with(owner) {
            val tabNames: MutableList<String> = ArrayList()
            if (CommonUtil2.isNotEmpty(pageNavs)) {
                // 父tab上的一级tab(tab上面的tab)
                val currentTab = CommonUtil2.getOrNull(pageNavs, TopTabFragment.DEFAULT_TAB_INDEX)
                currentTab?.navLinkUrl.toString()
                // The old fragments are removed before the lists are cleared, because the list is
                // the only record of which fragments to remove.
                val oldTransaction = childFragmentManager.beginTransaction()
                fragments?.forEach { oldTransaction.remove(it) }
                oldTransaction.commitAllowingStateLoss()
                fragments?.clear()
                linkUrls?.clear()
                functionIds?.clear()
                for (nav in pageNavs) {
                    val navLinkUrl = nav.navLinkUrl
                    // navLinkUrl and navName are asserted non-null, so a nav missing either throws
                    // mid-loop and leaves the lists partly refilled.
                    linkUrls?.add(navLinkUrl!!)
                    val navName = nav.navName
                    val functionId = nav.functionId
                    val args = Bundle()
                    args.putString("PLUGIN_NAME", navLinkUrl!!)
                    args.putString("NAV_BAR_NAME", navName!!)
                    val fragment: Fragment = PluginWebFragment()
                    fragment.arguments = args
                    fragments?.add(fragment)
                    tabNames.add(navName)
                    // A null functionId is stored as "" so the list stays index-aligned with
                    // fragments and linkUrls.
                    functionIds?.add(functionId ?: "")
                }
                fm = childFragmentManager
                val transaction = fm.beginTransaction()
                // Only fragment 0 is attached here, and adding and showing it use two separate
                // transactions, each committed with state loss allowed.
                transaction.add(R.id.container, CommonUtil2.getOrNull(fragments, 0)!!)
                transaction.commitAllowingStateLoss()
                val nextTransaction = fm.beginTransaction()
                nextTransaction.show(CommonUtil2.getOrNull(fragments, 0)!!)
                nextTransaction.commitAllowingStateLoss()
                val tabView: ScrollStockTabView = binding.tabView
                tabView.setPaddingLR(0)
                tabView.setWrapContent(true)
                tabView.setAllowSelectedAnswerClick(true)
                tabView.listString = ArrayList(tabNames)
                tabView.rainbowHeader.setTabItems(tabNames)
                tabView.setItemSelectListener(HeaderTouchHolder(owner))
                // currentIndex is not reset by this rebuild, so the header selects whatever index
                // the owner last held.
                tabView.setIndex(currentIndex)
            }
            val preferenceStore = PreferenceStore.getInstance()
            // This runs even when pageNavs is empty and no tabs were rebuilt.
            preferenceStore.editor.putBoolean("SHOWFLOATPLAYER_KEY", false)
            preferenceStore.editor.commit()
            if (SkyProcessor.isReady) {
                showTabs()
            } else {
                hideTabs()
            }
        }
    }
}
