/*
 * Receives a WebView and the URL it finished loading.
 */
package wind.deposit.bussiness.assets.bo.listener;

import android.webkit.WebView;

public interface IUIOperation {

    void onPageFinished(WebView view, String url);

}
