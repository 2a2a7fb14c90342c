/*
 * Notifications for a share to one target: start, completion, error with a code and message, and
 * cancellation.
 */
package wind.deposit.bussiness.dradebex.share;

import wind.deposit.jalrevio.bo.JalreVioProcessor;

public interface ShareCallBack {
    void onStart(JalreVioProcessor.ShareType type);

    void onComplete(JalreVioProcessor.ShareType type);

    void onError(String errcode, String errmsg, JalreVioProcessor.ShareType type);

    void onCancel(JalreVioProcessor.ShareType type);
}
