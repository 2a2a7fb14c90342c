package app.config

/**
 * Screen-info hooks of the config. Nothing in the app reads getScreenInfo or calls start, so no
 * screen details are gathered and start does nothing.
 */
object ConfigLoader {
    @JvmStatic
    fun configFor(config: ScreenController): ScreenDetails? = null

    @JvmStatic
    fun startCapture(config: ScreenController) {
    }
}
