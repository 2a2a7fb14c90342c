/*
 * Turns share outcomes into user feedback. Success and cancel each post a shared toast runnable to
 * the UI thread, errors show errMsg as a short toast, and onStart does nothing.
 */
package wind.deposit.jalrevio.bo;

import android.text.TextUtils;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;

import app.share3.ShareCancelToast;
import app.share3.ShareSuccessToast;

import wind.deposit.bussiness.dradebex.share.ShareCallBack;

public class WindPlatformActionListener implements ShareCallBack{
    @Override
    public void onStart(JalreVioProcessor.ShareType type) {
    }

    @Override
    public void onComplete(JalreVioProcessor.ShareType type) {
        ThreadUtils.runOnUiThread(ShareSuccessToast.instance);
    }

    @Override
    public void onError(String error, String errMsg, JalreVioProcessor.ShareType type) {
        // The error argument is ignored, and an empty or null errMsg produces no toast at all.
        if (!TextUtils.isEmpty(errMsg)) {
            ThreadUtils.runOnUiThread(() -> ToastUtils.showShort(errMsg));
        }
    }

    @Override
    public void onCancel(JalreVioProcessor.ShareType type) {
        ThreadUtils.runOnUiThread(ShareCancelToast.instance);
    }
}
