/*
 * Shows a searchable, letter-indexed list of country codes read from a bundled JSON asset, with a
 * configured set of hot entries pinned at the top. onCreate styles the window and connects a
 * text-change stream through a filter to a consumer. It then parses, sorts and de-duplicates the
 * asset list, builds the letter-to-position map for the side bar, prepends the hot entries and
 * passes the result to updateCountries, which also attaches sticky letter headers. Public members
 * such as countryList, indexMap, recyclerView and countryAdapter are reachable by the helper
 * objects that receive this activity.
 */
package com.selmetix.login.ui.country

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.global.AppGlobals
import app.login.agreement.LoginAgreementHelper
import app.login.agreement.LoginManager
import app.login.ui.country.CountryFilterFunction
import app.login.ui.country.CountryIndexHolder
import app.login.ui.country.CountryItemClickListener
import app.login.ui.country.CountryLetterComparator
import app.login.ui.country.CountrySearchConsumer
import app.login.ui.country.SideBarLetterListener
import app.login.country.adapter.CountryAdapter
import app.login.country.adapter.CountryHeaderAdapter
import stickyheader.StickyHeaderCache
import stickyheader.StickyHeaderDecoration
import app.util2.RefHolder
import app.util2.TextChangeWatcher
import h.m.s.util.CommonUtil2
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ResourceUtils
import com.selmetix.login.constant.model.ThemeConfig
import com.selmetix.login.ui.country.data.CountryCodeBean
import com.selmetix.login.ui.country.data.SelectCountryCode
import com.selmetix.login.ui.country.ui.WaveSideBar
import com.selmetix.login.ui.country.ui.stickyheader.DrawOrder
import com.selmetix.login.ui.widget.TitleBar
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.Ref
import wind.deposit.R

class CountryCodeSelectActivity : FragmentActivity() {

    // 定义热门国家 ID
    private val hotCountryIds = listOf(710, 711, 712, 713, 610, 701, 637, 559)

    lateinit var recyclerView: RecyclerView
    /**
     * The sticky header decoration last attached by updateCountries, kept so the next call can
     * remove it before adding another.
     */
    private var itemDecoration: RecyclerView.ItemDecoration? = null
    /**
     * Holds the displayed list with hot entries first; it is assigned once after the asset loads
     * and stays empty if the asset is missing or cannot be parsed.
     */
    var countryList = listOf<SelectCountryCode>()
    val indexMap = LinkedHashMap<String, Int>() // 👉 索引 -> 插入位置（Sticky index）

    lateinit var config: CountryIndexHolder
    /**
     * Stable ids are turned on at creation because updateCountries refuses to attach sticky
     * headers without them.
     */
    val countryAdapter by lazy {
        CountryAdapter(this).apply {
            setHasStableIds(true)
        }
    }

    /**
     * Assigned in onCreate and disposed in onDestroy, so the search stream lives exactly as long
     * as the activity.
     */
    private lateinit var searchDisposable: Disposable

    // 构建 indexMap：适配 Sticky，索引 -> cell位置（已有的索引保留首次的位置）
    private fun buildIndex(list: List<SelectCountryCode>) {
        // Hot entries sit ahead of the sorted list, so every letter's position is shifted by their
        // count: with eight hot ids, a first B item at sorted index 2 maps to 10.
        val hotOffset = hotCountryIds.size

        // # points at the top, where the hot block begins.
        indexMap["#"] = 0
        list.forEachIndexed { index, item ->
            val key = item.data.regionEn.first().uppercaseChar().toString()
            // Only the first item per letter is recorded, so the input must be grouped by initial
            // letter for each key to point at its group's start; indexMap is never cleared, so a
            // key from an earlier call keeps its earlier position.
            if (indexMap.containsKey(key).not()) {
                indexMap[key] = index + hotOffset
            }
        }

        // The side bar update is posted to the main looper instead of running inline, so it
        // happens after the current main-thread work finishes.
        Handler(Looper.getMainLooper()).post {
            findViewById<WaveSideBar>(R.id.sideBar).setIndexItems(indexMap.keys.toTypedArray())
        }
    }

    /**
     * A null dataSet leaves the items untouched but still marks the adapter loaded and removes the
     * old headers; an empty list or hasTitle false leaves the list without headers.
     */
    fun updateCountries(dataSet: List<SelectCountryCode>?, hasTitle: Boolean) {
        val adapter = countryAdapter
        adapter.loaded = true
        if (dataSet != null) {
            // The items are copied into a CopyOnWriteArrayList, so later changes to dataSet do not
            // reach the adapter.
            adapter.items = CopyOnWriteArrayList(dataSet)
            adapter.notifyDataSetChanged()
        }

        // The previous decoration is removed first; otherwise each call would stack another header
        // layer on the list.
        itemDecoration?.let {
            findViewById<RecyclerView>(R.id.recyclerView).removeItemDecoration(it)
        }

        if (dataSet != null && !CollectionUtils.isEmpty(dataSet) && hasTitle) {
            val drawOrder = DrawOrder.OverItems
            if (adapter.hasStableIds()) {
                // The header adapter receives the hot count, the same offset buildIndex applies.
                val headerAdapter = CountryHeaderAdapter(dataSet, hotCountryIds.size)
                val cache = StickyHeaderCache(recyclerView, headerAdapter, true)
                val decoration = StickyHeaderDecoration(cache, false, drawOrder)
                // Registering the decoration's observer on the adapter lets the header cache
                // follow later data changes.
                adapter.registerAdapterDataObserver(decoration.observer)
                itemDecoration = decoration
                recyclerView.addItemDecoration(decoration)
            } else {
                throw IllegalArgumentException("Adapter must have stable ids")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Theme, bar colour and status-bar icon style are set before super.onCreate and
        // setContentView so the inflated layout picks them up.
        theme.applyStyle(ThemeConfig.getThemeResId(), true)
        with(LoginAgreementHelper) { setSystemBarColor(ThemeConfig.getBgColor()) }
        LoginAgreementHelper.setStatusBarIconDark(this, ThemeConfig.isWhiteTheme())
        LoginAgreementHelper.setLightStatusBar(this, ThemeConfig.isWhiteTheme())
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity_country_code_select)

        config = LoginManager.countryCodeConfig

        val searchEditText = findViewById<EditText>(R.id.ed_search)
        // If the string lookup throws, the stack trace is printed and the hint falls back to empty
        // text.
        searchEditText.hint = try {
            (AppGlobals.context ?: LoginManager.context).getString(R.string.login_search)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

        // The same ref goes to the flowable's subscribe callback and to the text watcher, linking
        // typed text to the stream's emitter.
        val emitterRef = Ref.ObjectRef<FlowableEmitter<String>>()
        // LATEST keeps only the newest query when the consumer falls behind, and
        // distinctUntilChanged drops a repeat of the same text.
        val searchFlowable = Flowable.create(RefHolder(emitterRef), BackpressureStrategy.LATEST)
            .distinctUntilChanged()

        searchEditText.addTextChangedListener(TextChangeWatcher(emitterRef))
        // switchMap abandons filtering for an older query once a newer one arrives; the upstream
        // is subscribed on the io scheduler and results arrive on the main thread.
        searchDisposable = searchFlowable
            .switchMap(CountryFilterFunction(this))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CountrySearchConsumer(this, searchEditText))

        if (LoginManager.commonConfig.isShowLogoWithBackBtn) {
            findViewById<TitleBar>(R.id.titleBar).showLeftImg(LoginManager.commonConfig.appLogoIconId, null)
        }

        val titleBar = findViewById<TitleBar>(R.id.titleBar)
        titleBar.setTitle(
            try {
                (AppGlobals.context ?: LoginManager.context).getString(R.string.login_select_countrycode)
            } catch (e: Exception) {
                e.printStackTrace(); ""
            }
        )
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)

        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        divider.setDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.login_color_divider_e3)))
        recyclerView.addItemDecoration(divider)
        // With no item animator, a full replacement via notifyDataSetChanged shows no change
        // animation.
        recyclerView.itemAnimator = null
        recyclerView.adapter = countryAdapter

        countryAdapter.itemClickListener = CountryItemClickListener(this)

        findViewById<WaveSideBar>(R.id.sideBar)?.setOnSelectIndexItemListener(SideBarLetterListener(this))

        findViewById<View>(R.id.selected_bg).setBackgroundColor(ThemeConfig.getBgColor())
        findViewById<View>(R.id.search_parent).setBackgroundColor(ThemeConfig.getBgColor())
        findViewById<ViewGroup>(R.id.search_selected_bg)?.apply {
            if (ThemeConfig.isWhiteTheme()) {
                setBackgroundResource(R.drawable.login_bg_shape_search_white)
            } else {
                setBackgroundResource(R.drawable.login_bg_shape_search_black)
            }
        }

        // A missing asset or a failed parse leaves the list empty, and no index is built.
        ResourceUtils.readAssets2String("login_countrycode.json")?.let { json ->
            CommonUtil2.parseJsonList(json, CountryCodeBean::class.java)?.let {
                val list = ArrayList<SelectCountryCode>(it.size)
                // Null entries are dropped, and each remaining bean is wrapped as selectable.
                it.filterNotNull().forEach {
                    val code = SelectCountryCode()
                    code.data = it
                    code.enableSelection = true
                    list.add(code)
                }

                val sortedList = list.sortedWith(CountryLetterComparator())
                val uniqueIds = HashSet<Int>()
                val uniqueBeans = mutableListOf<SelectCountryCode>()

                // De-duplication runs after sorting, so for a repeated id the entry that sorts
                // first is kept.
                sortedList.forEach {
                    if (uniqueIds.add(it.data.id)) {
                        uniqueBeans.add(it)
                    }
                }

                buildIndex(uniqueBeans)

                // 热门国家按配置顺序置顶
                val hotList = uniqueBeans.toMutableList()
                // Walking the ids in reverse and inserting each at index 0 keeps the configured
                // order: for 710 then 711, 711 goes in first and 710 lands ahead of it. Ids with
                // no match are skipped, and hot entries also stay at their sorted place further
                // down.
                hotCountryIds.reversed().forEach { id ->
                    uniqueBeans.find { it.data.id == id }?.let { hotItem ->
                        hotList.add(0, hotItem)
                    }
                }

                countryList = hotList
                updateCountries(hotList, hasTitle = true)
                // indexMap keeps its keys from the first call and hotList brings no new letters,
                // so this call adds no keys and only posts the side bar update again.
                buildIndex(hotList)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing ends the search subscription so filter results are no longer delivered to the
        // destroyed activity.
        searchDisposable.dispose()
    }

}
