/*
 * Gson binds each JSON key named in @SerializedName to one of these read-only properties.
 */
package wind.deposit.home.request

import base.data.IData

import com.google.gson.annotations.SerializedName

/**
 * Every property, and each messageBody element, is nullable, so readers must check for null.
 */
data class BottomTabRequest(
    @SerializedName("message")
    val message: String?,
    @SerializedName("messageBody")
    val messageBody: List<MessageBody?>?,
    @SerializedName("resultCode")
    val resultCode: String?,
    @SerializedName("returnTime")
    val returnTime: String?,
    @SerializedName("success")
    val success: Boolean?
) : IData
