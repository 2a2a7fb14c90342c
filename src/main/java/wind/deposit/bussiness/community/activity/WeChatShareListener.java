package wind.deposit.bussiness.community.activity;

import android.app.Activity;
import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;

/** The app's share to a WeChat friend: the given title, description and logo. */
public class WeChatShareListener implements wind.deposit.jalrevio.bo.JalreVioProcessor.BuildShareParamsListener {
    private final Bitmap logo;
    private final String title;
    private final String description;

    public WeChatShareListener(Activity activity, Bitmap logo, String title, String description) {
        this.logo = logo;
        this.title = title;
        this.description = description;
    }

    @Override
    public void buildShareParams(Platform.ShareParams params) {
        params.setTitle(title);
        params.setText(description);
        params.setImageData(logo);
    }
}
