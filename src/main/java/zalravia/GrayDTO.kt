/*
 * Gson maps a JSON reply onto these fields: a message, result code, return time and success flag
 * around a nested MessageBodyX payload.
 */
package zalravia

import base.data.IData

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the JSON stays null.
 */
data class GrayDTO(
    @SerializedName("message")
    var message: String?,
    @SerializedName("messageBody")
    var messageBody: MessageBodyX?,
    @SerializedName("resultCode")
    var resultCode: String?,
    @SerializedName("returnTime")
    var returnTime: String?,
    @SerializedName("success")
    var success: Boolean?
) : IData
