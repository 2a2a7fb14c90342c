/*
 * Reports a tab request's outcome: the parsed navigation items, or a failure with no details.
 */
package home.startup

import wind.deposit.home.request.PageNav

interface TabCallback {
    fun onSuccess(navs: List<PageNav>)

    fun onError()
}
