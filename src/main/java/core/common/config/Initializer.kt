package core.common.config

import android.content.Context

/**
 * A module set up by the app's start (the login module's LoginSdkInitializer): [stop] prepares
 * the module (database, configs), [start] registers what runs once it is prepared.
 * [appContext] is the Application the module keeps.
 */
abstract class Initializer(val appContext: Context) {
    abstract fun start()
    abstract fun stop()
}
