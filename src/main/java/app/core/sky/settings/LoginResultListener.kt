package app.core.sky.settings

/** The result callback that SkyLoginHelper.AutoLoginCallback reports to. */
typealias LoginResultListener<T> = app.update.callback.ResultCallback<T>
