/*
 * Uppercases any input string, usable wherever a String-to-String function is expected.
 */
package com.selmetix.category

// 将代码统一转为大写
object HandlerTaskCopyCodes: Function1<String, String> {
    override fun invoke(it: String): String {
        return it.uppercase()
    }
}
