package com.selmetix.login.constant.dialog

import login.ui.builder.DialogBuilder
import login.ui.dialog.DefaultDialogBuilder

/** Builders used when none is registered in LoginManager.dialogBuilderMap. */
object DialogUtils {
    @JvmStatic
    fun getDefaultBuilder(): DialogBuilder = DefaultDialogBuilder()
}
