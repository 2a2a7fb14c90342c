package helper.lib.json

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

object JsonUtils {
    /**
     * The text as a JSON object, or null when it is not one.
     */
    @JvmStatic
    fun parseJsonObject(text: String?): JSONObject? = try {
        JSON.parseObject(text)
    } catch (e: Exception) {
        null
    }
}
