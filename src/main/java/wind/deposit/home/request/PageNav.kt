package wind.deposit.home.request

import base.data.IData

import com.google.gson.annotations.SerializedName

/**
 * <p> 描述：底部导航配置的实体类
 */
data class PageNav (
    @SerializedName("functionId")
    var functionId: String?,
    @SerializedName("navGreyIconUrl")
    var navGreyIconUrl: String?, //未选中icon
    @SerializedName("navIconUrl")
    var navIconUrl: String?, //选中icon
    @SerializedName("navLinkUrl")
    var navLinkUrl: String?,//链接地址
    @SerializedName("navName")
    var navName: String?,
    @SerializedName("targetType")
    var targetType: Int?,
    @SerializedName("naviCode")
    var naviCode: String?,
    @SerializedName("isNativePage")
    var isNativePage: Int?,
    @SerializedName("navNativePage") // 页面类名
    var navNativePage: String?,
    var defaultIcon: Int?,
    var selectedColor: String?,
    @SerializedName("isDefault")
    var isDefault: Int = 0
): IData
