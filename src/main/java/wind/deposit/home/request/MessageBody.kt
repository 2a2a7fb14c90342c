/*
 * Maps one module's configuration from JSON through Gson's SerializedName keys. Only five
 * properties have concrete types; the rest are Any?, so Gson fills them with whatever JSON shape
 * arrives, such as maps, lists, strings or doubles.
 */
package wind.deposit.home.request

import base.data.IData

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a missing key leaves null, and callers must null-check
 * pageNavList before reading its PageNav entries.
 */
data class MessageBody(
    @SerializedName("carouselList")
    val carouselList: Any?,
    @SerializedName("carouselStatus")
    val carouselStatus: Any?,
    @SerializedName("extraInfo")
    val extraInfo: Any?,
    @SerializedName("functionId")
    val functionId: Any?,
    @SerializedName("isGreyOnly")
    val isGreyOnly: Int?,
    @SerializedName("language")
    val language: Any?,
    @SerializedName("moduleImage")
    val moduleImage: Any?,
    @SerializedName("moduleIntro")
    val moduleIntro: Any?,
    @SerializedName("moduleTitle")
    val moduleTitle: String?,
    @SerializedName("moduleType")
    val moduleType: String?,
    @SerializedName("moduleUrl")
    val moduleUrl: Any?,
    @SerializedName("pageCode")
    val pageCode: Any?,
    @SerializedName("pageNavList")
    val pageNavList: List<PageNav>?,
    @SerializedName("relationList")
    val relationList: Any?,
    @SerializedName("targetType")
    val targetType: Int?
): IData
