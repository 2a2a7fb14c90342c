/*
 * Builds a ReactHandler bound to one WebView and registers a CommonDelegate for it at construction
 * time.
 */
package wind.deposit.bussiness.dradebex.handler

import android.webkit.WebView

import shell.handler.ReactHandler

import wind.deposit.bussiness.dradebex.delegate.CommonDelegate

class DefaultReactHandler(var web: WebView) : ReactHandler() {

   init {
       registerDelegate(CommonDelegate(web))
   }

}
