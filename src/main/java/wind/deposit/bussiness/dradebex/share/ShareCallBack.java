/*
 * Callback contract for share results with four hooks: start, complete, error and cancel. Each is
 * a default method that forwards to the matching static method in ShareCallBackDefaults, passing
 * this first, so implementers override only the hooks they need.
 */
package wind.deposit.bussiness.dradebex.share;

import share.callbacks.ShareCallBackDefaults;
import wind.deposit.jalrevio.bo.JalreVioProcessor;

public interface ShareCallBack {
    default void onStart(JalreVioProcessor.ShareType type) {
        ShareCallBackDefaults.$default$onStart(this, type);
    }

    default void onComplete(JalreVioProcessor.ShareType type) {
        ShareCallBackDefaults.$default$onComplete(this, type);
    }

    default void onError(String errcode, String errmsg, JalreVioProcessor.ShareType type) {
        ShareCallBackDefaults.$default$onError(this, errcode, errmsg, type);
    }

    default void onCancel(JalreVioProcessor.ShareType type) {
        ShareCallBackDefaults.$default$onCancel(this, type);
    }
}
