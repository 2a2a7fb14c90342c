/*
 * Shared Runnable singleton that shows a short cancel-share toast through ToastUtils each time it
 * runs.
 */
package app.share3;

import com.blankj.utilcode.util.ToastUtils;

public final class ShareCancelToast implements Runnable
{
    
    public static final ShareCancelToast instance = new ShareCancelToast();
    
    @Override
    public final void run()
    {
        ToastUtils.showShort("取消分享！");
    }
}
