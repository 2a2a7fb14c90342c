/*
 * Declares a share destination that reports its kind as a ShareState.
 */
package app.share.callback2


interface ShareTarget {

    fun type() : ShareState
    
}
