/*
 * Lets a caller override the update dialog's confirm and close actions, where returning true means
 * handled.
 */
package app.callback

interface UpdateAction {
    /**
     * 立即更新
     */
    fun onPositive(): Boolean

    /**
     * 关闭
     */
    fun onNegative(): Boolean
}
