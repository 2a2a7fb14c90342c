/*
 * Bundles the target URL, expected length, optional verify value and optional restored download
 * state for one download.
 */
package app.update.core.service.download.request

import com.selmetix.easyup.service.donwloader.model.ContinuableDownloadItem

data class UpdatableItemRequest(
    val targetUrl: String,
    val contentLength: Long,
    val verifyValue: String?,
    val continuableDownloadItem: ContinuableDownloadItem?
)
