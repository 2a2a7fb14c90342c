/*
 * Subclasses FileProvider and exposes its authority, built once on first use from the app package
 * name.
 */
package com.selmetix.share.util

import androidx.core.content.FileProvider
import app.share2.AppContext

class ShareFileProvider : FileProvider() {
    companion object {
        @JvmStatic
        val authority: String by lazy {
            AppContext.context.packageName + ".wind.share.provider"
        }
    }
}
