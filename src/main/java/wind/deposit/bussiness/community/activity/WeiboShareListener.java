package wind.deposit.bussiness.community.activity;

import android.app.Activity;

import cn.sharesdk.framework.Platform;
import wind.deposit.R;
import wind.deposit.jalrevio.bo.JalreVioProcessor;

/** The app's share to Sina Weibo: its title and description. */
public class WeiboShareListener implements JalreVioProcessor.BuildShareParamsListener {
    private final Activity activity;

    public WeiboShareListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void buildShareParams(Platform.ShareParams params) {
        params.setTitle(activity.getString(R.string.share_app_title));
        params.setText(activity.getString(R.string.share_app_desc));
    }
}
