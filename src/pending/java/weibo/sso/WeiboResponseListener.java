/*
 * Callback interface that hands a WeiboSsoSdk result object to onResponse.
 */
package weibo.sso;

import com.weibo.ssosdk.WeiboSsoSdk;

public interface WeiboResponseListener {
    void onResponse(WeiboSsoSdk.e_2 info);
}
