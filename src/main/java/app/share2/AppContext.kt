package app.share2

import android.content.Context

object AppContext {
    lateinit var context: Context
}
