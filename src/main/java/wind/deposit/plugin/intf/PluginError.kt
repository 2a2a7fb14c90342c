/*
 * Names the ways plugin loading can fail, each paired with a message string for display.
 */
package wind.deposit.plugin.intf

enum class PluginError(val errorMessage: String) {
    IO_ERROR("IO异常"),
    CONTENT_ERROR("插件包内容异常"),
    UNZIP_FAILED("解压失败")
}
