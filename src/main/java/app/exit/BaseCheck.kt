/*
 * An EnvCheck that tries two Xposed class names in this class's loader and then the system loader,
 * returning the first name that loads.
 */
package app.exit

/** Looks for the Xposed bridge classes in the app's class loaders. */
class BaseCheck : EnvCheck {
    override val name = "findXpClass"

    override fun find(): String? {
        val loaders = listOf(BaseCheck::class.java.classLoader, ClassLoader.getSystemClassLoader())
        for (className in arrayOf("de.robv.android.xposed.XposedBridge", "de.robv.android.xposed.XposedHelpers")) {
            for (loader in loaders) {
                // Passing false loads the class without initializing it, so none of its static
                // code runs.
                if (runCatching { Class.forName(className, false, loader) }.isSuccess) {
                    return className
                }
            }
        }
        return null
    }
}
