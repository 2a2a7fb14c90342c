package app.core.business.more.helper

/**
 * The account cancellation state last read from the server: status -1 while unknown (or the query
 * failed), 0 not cancelling, 1 cancelling; synced is set once a query has been sent.
 */
object SyncState {
    @JvmField
    var synced = false

    @JvmField
    var status = -1
}
