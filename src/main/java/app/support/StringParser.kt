/*
 * Converts nullable strings to numbers and returns the caller's default for null, malformed or
 * out-of-range input instead of throwing. The byte, float and short versions catch the conversion
 * exception, while the others use the OrNull parsers.
 */
package app.support

object StringParser {
    @JvmStatic
    fun parseByte(input: String?, defaultValue: Byte): Byte = if (input == null) defaultValue else
        runCatching { input.toByte() }.getOrElse { defaultValue }

    @JvmStatic
    fun parseDouble(input: String?, defaultValue: Double): Double =
        input?.toDoubleOrNull() ?: defaultValue

    @JvmStatic
    fun parseFloat(input: String?, defaultValue: Float): Float =
        if (input != null) runCatching { input.toFloat() }.getOrElse { defaultValue } else defaultValue

    @JvmStatic
    fun parseInt(input: String?, defaultValue: Int): Int {
        return input?.toIntOrNull() ?: defaultValue
    }

    @JvmStatic
    fun parseLong(input: String?, defaultValue: Long): Long {
        return input?.toLongOrNull() ?: defaultValue
    }

    @JvmStatic
    fun parseShort(input: String?, defaultValue: Short): Short = if (input == null) defaultValue else
        runCatching { input.toShort() }.getOrElse { defaultValue }
}
