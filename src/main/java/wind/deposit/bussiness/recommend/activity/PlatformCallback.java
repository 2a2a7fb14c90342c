package wind.deposit.bussiness.recommend.activity;

import android.widget.Toast;

import java.util.HashMap;

import app.util.AppUtils2;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * The outcome of a share from the detail page, told to the user.
 */
public class PlatformCallback implements PlatformActionListener {
    public final RecommendDetailActivity activity;

    public PlatformCallback(RecommendDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        AppUtils2.showToast("分享成功", Toast.LENGTH_SHORT);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        AppUtils2.showToast("分享失败", Toast.LENGTH_SHORT);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        AppUtils2.showToast("分享已取消", Toast.LENGTH_SHORT);
    }
}
