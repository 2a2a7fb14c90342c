package ui.viewdata

/**
 * 注册时对应的ViewData对象
 */
data class ViewData(
    var registrarName: String? = null,
    var viewClass: Class<*>? = null
)
