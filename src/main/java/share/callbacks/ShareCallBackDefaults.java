/*
 * Holds empty default bodies for the four ShareCallBack events (start, complete, cancel, error),
 * each taking the callback instance as its first argument, so any of them can act as a no-op.
 */
package share.callbacks;

import wind.deposit.bussiness.dradebex.share.ShareCallBack;
import wind.deposit.jalrevio.bo.JalreVioProcessor;

public final class ShareCallBackDefaults {
   public static void $default$onCancel(ShareCallBack callBack, JalreVioProcessor.ShareType type) {
   }

   public static void $default$onComplete(ShareCallBack callBack, JalreVioProcessor.ShareType type) {
   }

   public static void $default$onError(ShareCallBack callBack, String code, String message, JalreVioProcessor.ShareType type) {
   }

   public static void $default$onStart(ShareCallBack callBack, JalreVioProcessor.ShareType type) {
   }
}
