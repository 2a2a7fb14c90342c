package app.launch

/**
 * A start-up worker for AppLauncher: its tag, level (page id), delay (timestamp), whether it runs
 * off the main thread (visible), and the work itself (refresh). Delay and flag default to
 * PageDefaults.
 */
interface PageInfo {
    val tag: String
    val pageId: Int
    val timestamp: Long
        get() = PageDefaults.getStartTime(this)

    fun refresh()
    val isVisible: Boolean
        get() = PageDefaults.isEnabled(this)
}
