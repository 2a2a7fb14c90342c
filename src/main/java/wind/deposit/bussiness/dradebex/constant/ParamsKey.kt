/*
 * Supplies fixed key strings for parameter maps plus a positional scheme: map stores its i-th
 * argument under the i-th entry of PARAMS, and key(i) returns that same entry, so a value can be
 * read back by index.
 */
package wind.deposit.bussiness.dradebex.constant

import java.util.HashMap

class ParamsKey {

    companion object {

        /**
         * 参数key
         */
        const val COMMAND = "command"
        const val CALLBACK = "callback"
        const val DATA = "data"
        const val JSON = "jsonData"
        const val ID = "id"

        const val BIND_WX_CALL_BACK = "bindWxCallBack"

        private val PARAMS = arrayOf(
            "param1",  "param2",  "param3",  "param4",  "param5",
            "param6",  "param7",  "param8",  "param9",  "param10")

        /**
         * 根据索引获取参数key.
         * @param index 索引
         */
        @JvmStatic
        fun key(index: Int) : String {
            // Valid indexes are 0 to 9; key(0) is "param1", and any other index throws.
            return PARAMS[index]
        }

        /**
         * 构造参数对象.
         * @param params 传输参数
         */
        @JvmStatic
        fun map(vararg params: String) : HashMap<String, String> {
            val hashmap = HashMap<String, String>()
            val size = params.size
            for (i in 0 until size) {
                // map("a", "b") yields {param1=a, param2=b}, and an eleventh argument would index
                // past PARAMS and throw.
                hashmap[PARAMS[i]] = params[i]
            }
            return hashmap
        }
    }
}
