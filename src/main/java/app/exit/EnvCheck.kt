package app.exit

/** One probe for a hook framework; [find] returns what it found, or null. */
interface EnvCheck {
    val name: String

    fun find(): String?
}
