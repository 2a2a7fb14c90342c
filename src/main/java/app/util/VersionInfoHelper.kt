/*
 * Writes the app's version name into the item's message, returning the same item.
 */
package app.util

import app.download.item.UpdatableItem
import com.blankj.utilcode.util.AppUtils

/**
 * 将应用的版本名填充到message字段
 */
fun UpdatableItem.fillVersionName(): UpdatableItem {
    this.message = AppUtils.getAppVersionName()
    return this
}
