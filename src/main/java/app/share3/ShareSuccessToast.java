/*
 * Shared Runnable singleton that shows a short share-success toast through ToastUtils each time it
 * runs.
 */
package app.share3;

import com.blankj.utilcode.util.ToastUtils;

public final class ShareSuccessToast implements Runnable
{
    
    public static final ShareSuccessToast instance = new ShareSuccessToast();
    
    @Override
    public final void run()
    {
        ToastUtils.showShort("分享成功!");
    }
}
