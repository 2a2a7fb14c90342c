/*
 * Holds one configuration record read by Gson: code, name, numeric id and status, plus paging and
 * sorting fields.
 */
package zalravia

import base.data.IData

import com.google.gson.annotations.SerializedName

/**
 * Fields typed Any? take whatever JSON value arrives, such as a Double for a number.
 */
data class MessageBodyX(
    @SerializedName("configCode")
    var configCode: String?,
    @SerializedName("configName")
    var configName: String?,
    @SerializedName("id")
    var id: Int?,
    @SerializedName("limitStart")
    var limitStart: Any?,
    @SerializedName("pageNum")
    var pageNum: Any?,
    @SerializedName("pageSize")
    var pageSize: Int?,
    @SerializedName("sortProp")
    var sortProp: Any?,
    @SerializedName("sortRule")
    var sortRule: Any?,
    @SerializedName("status")
    var status: Int?
):IData
