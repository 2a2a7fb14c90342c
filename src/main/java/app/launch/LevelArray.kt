package app.launch

/** The start-up levels AppLauncher.initToLevel walks through, lowest first. */
object LevelArray {
    val levels = intArrayOf(0, 1, 2, 3)
}
