/*
 * Holds home tab navigation state: per-instance LiveData for the bottom and top lists, a
 * TabNavRequester of its own, and two built-in JSON strings laid out like the server's tab
 * response. The companion lists are class-level rather than per-instance, so
 * TabNavRequester.parseNavList can write them and every TabViewModel sees the same values. Unlike
 * the LiveData fields, those lists live on after an instance is cleared.
 */
package home.startup

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import wind.deposit.home.request.PageNav

class TabViewModel : ViewModel() {
    /**
     * MutableLiveData created without an argument holds null until a value is set.
     */
    val bottomTabData = MutableLiveData<List<PageNav>>()
    val topTabData = MutableLiveData<List<PageNav>>()
    /**
     * Each instance has its own requester, so the tag it rewrites is not shared with other
     * TabViewModels.
     */
    val requester = TabNavRequester()

    /**
     * One messageBody element with three pageNavList entries, so parseNavList(defaultBottomJson,
     * true) returns three PageNav items and replaces bottomTabs with them.
     */
    val defaultBottomJson = "{\"resultCode\":\"200\",\"message\":\"请求成功\",\"returnTime\":\"1694067500083\",\"messageBody\":[{\"moduleType\":\"1006003\",\"moduleTitle\":\"底部菜单\",\"moduleUrl\":null,\"moduleIntro\":null,\"moduleImage\":null,\"targetType\":1,\"functionId\":null,\"isGreyOnly\":0,\"extraInfo\":null,\"pageCode\":null,\"carouselStatus\":null,\"language\":null,\"carouselList\":null,\"pageNavList\":[{\"naviCode\":\"WF2024080913484687291\",\"navName\":\"持仓\",\"navIconUrl\":\"https://assets.example/fundtool/dw/os?id=6489a462b9577307921a8a65\",\"navGreyIconUrl\":\"https://assets.example/fundtool/dw/os?id=6489a466b9577307921a8a67\",\"navLinkUrl\":\"account.html\",\"targetType\":2,\"isNativePage\":0,\"navNativePage\":null,\"selectedColor\":\"#131313\",\"functionId\":\"802400010003\"},{\"naviCode\":\"WF2024080913484687293\",\"navName\":\"资讯\",\"navIconUrl\":\"https://assets.example/fundtool/dw/os?id=64e7036db9577307921a90d2\",\"navGreyIconUrl\":\"https://assets.example/fundtool/dw/os?id=64e70371b9577307921a90d4\",\"navLinkUrl\":\"account.html#/outer/stock/financeAudios\",\"targetType\":2,\"isNativePage\":0,\"navNativePage\":null,\"selectedColor\":\"#131313\",\"functionId\":\"922603240001\"},{\"naviCode\":\"WF2024080913484687292\",\"navName\":\"产品\",\"navIconUrl\":\"https://assets.example/fundtool/dw/os?id=64ddea31b9577307921a8f60\",\"navGreyIconUrl\":\"https://assets.example/fundtool/dw/os?id=64ddea35b9577307921a8f62\",\"navLinkUrl\":\"market.html\",\"targetType\":2,\"isNativePage\":0,\"navNativePage\":null,\"selectedColor\":\"#131313\",\"functionId\":\"922603440005\"}],\"relationList\":null}],\"success\":true}"

    /**
     * Same layout with five pageNavList entries; parseNavList(defaultTopJson, false) would set
     * topTabs to those five. viewPlatform is a JSON array written inside a string value.
     */
    val defaultTopJson = "{\"resultCode\":\"200\",\"message\":\"请求成功\",\"returnTime\":\"1750136333858\",\"messageBody\":[{\"moduleType\":\"1006003\",\"moduleTitle\":\"首页顶部导航\",\"moduleUrl\":null,\"moduleIntro\":null,\"moduleImage\":null,\"targetType\":1,\"functionId\":null,\"isGreyOnly\":0,\"extraInfo\":null,\"pageCode\":null,\"carouselStatus\":null,\"language\":null,\"moduleObj\":null,\"carouselList\":null,\"pageNavList\":[{\"naviCode\":\"WF2024081316382987300\",\"navName\":\"路演\",\"navIconUrl\":null,\"navGreyIconUrl\":null,\"navLinkUrl\":\"outer/3c/list?hideLoginBackIcon=true\",\"targetType\":2,\"isNativePage\":0,\"navNativePage\":\"\",\"selectedColor\":\"#131313\",\"viewPlatform\":\"[\\\"209\\\",\\\"213\\\",\\\"214\\\",\\\"S12\\\",\\\"S17\\\",\\\"210\\\",\\\"311\\\"]\",\"isGreyOnly\":0,\"functionId\":\"922603440029\",\"extraInfo\":null,\"isDefault\":null},{\"naviCode\":\"WF2024081316382987301\",\"navName\":\"听财经\",\"navIconUrl\":null,\"navGreyIconUrl\":null,\"navLinkUrl\":\"auth?type=4&hideloginbackicon=true&url=/outer/stock/financeAudios\",\"targetType\":2,\"isNativePage\":0,\"navNativePage\":\"\",\"selectedColor\":\"#131313\",\"viewPlatform\":\"[\\\"209\\\"]\",\"isGreyOnly\":0,\"functionId\":\"922603440030\",\"extraInfo\":null,\"isDefault\":null},{\"naviCode\":\"WF2024081316382987302\",\"navName\":\"要闻\",\"navIconUrl\":null,\"navGreyIconUrl\":null,\"navLinkUrl\":\"auth?type=4&hideloginbackicon=true&url=/outer/stock/financeHeadLInes\",\"targetType\":2,\"isNativePage\":0,\"navNativePage\":\"\",\"selectedColor\":\"#131313\",\"viewPlatform\":\"[\\\"209\\\"]\",\"isGreyOnly\":0,\"functionId\":\"922603440031\",\"extraInfo\":null,\"isDefault\":null},{\"naviCode\":\"WF2024081416283288630\",\"navName\":\"7×24\",\"navIconUrl\":null,\"navGreyIconUrl\":null,\"navLinkUrl\":\"auth?type=4&hideloginbackicon=true&url=/outer/stock/financeFullTime\",\"targetType\":2,\"isNativePage\":0,\"navNativePage\":\"\",\"selectedColor\":\"#131313\",\"viewPlatform\":\"[\\\"209\\\"]\",\"isGreyOnly\":0,\"functionId\":\"922603440032\",\"extraInfo\":null,\"isDefault\":null},{\"naviCode\":\"WF2024082717212956763\",\"navName\":\"基金\",\"navIconUrl\":null,\"navGreyIconUrl\":null,\"navLinkUrl\":\"auth?type=4&hideloginbackicon=true&url=/outer/stock/financeFund\",\"targetType\":2,\"isNativePage\":0,\"navNativePage\":\"\",\"selectedColor\":\"#131313\",\"viewPlatform\":\"[\\\"209\\\"]\",\"isGreyOnly\":0,\"functionId\":\"922603440033\",\"extraInfo\":null,\"isDefault\":null}],\"relationList\":null}],\"success\":true}"

    /**
     * Both lists start empty and are only replaced after a non-empty parse, so an empty list means
     * no successful parse has happened yet in this process.
     */
    companion object {
        /**
         * Reassigned as a whole rather than modified, so a reader holding an earlier list keeps
         * that list.
         */
        var bottomTabs: List<PageNav> = emptyList<PageNav>()
        var topTabs: List<PageNav> = emptyList<PageNav>()
    }
}
