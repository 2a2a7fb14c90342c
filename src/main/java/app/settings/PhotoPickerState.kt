package app.settings

/**
 * 图片选择状态
 */
internal object PhotoPickerState {
    /**
     * FileProvider 的 authority
     */
    var authority: String = ""

    /**
     * Listener
     */
    var listener: PhotoPickerListener? = null
}
