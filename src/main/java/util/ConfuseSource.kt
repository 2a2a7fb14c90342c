package util

import base.data.IData

object ConfuseSource: IData {

    @JvmStatic
    fun esrever(origin : String): String {
        // StringBuilder.reverse keeps surrogate pairs in order.
        return StringBuilder(origin).reverse().toString()
    }

    // Turns a sequence of \uXXXX (or 0xXXXX) hex codes into the characters they stand for
    @JvmStatic
    fun parseUnicode(origin : String): String {
        val string = origin.replace("0x", "\\");
        val sb = StringBuffer()
        val split = string.split(Regex("\\\\u"))
        for (s in 1 until split.size) {
            sb.append(split[s].toInt(16).toChar())
        }
        return sb.toString()
    }

}
