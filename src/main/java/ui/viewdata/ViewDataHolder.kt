/*
 * Process-wide map of ViewData by string key; a repeated key replaces the earlier entry.
 */
package ui.viewdata

import java.util.HashMap

object ViewDataHolder {
    val viewDataMap = HashMap<String, ViewData>()
}
