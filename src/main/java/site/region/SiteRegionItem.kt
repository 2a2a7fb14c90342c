package site.region

/**
 * 区域信息
 */
data class SiteRegionItem(var name: String, var site: Int) {

}
