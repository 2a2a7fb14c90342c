package app.share.callback2

/**
 * Which wrapper entry a ShareTarget is routed to by ShareManager.share: START takes bitmaps,
 * SUCCESS web pages, CANCEL texts, ERROR files; SHARING is routed like START.
 */
enum class ShareState {
    START, CANCEL, ERROR, SHARING, SUCCESS
}
