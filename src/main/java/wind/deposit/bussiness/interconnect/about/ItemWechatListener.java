package wind.deposit.bussiness.interconnect.about;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;

import wind.deposit.R;
import wind.deposit.bussiness.dradebex.share.PackageManagerUtil;
import wind.deposit.bussiness.dradebex.util.WeChatUtil;
import wind.deposit.bussiness.interconnect.view.ItemView;

/**
 * Official WeChat account row: opens WeChat to follow the account.
 */
public class ItemWechatListener implements ItemView.OnItemClickListener {
    public final RecommendActivity activity;

    public ItemWechatListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View actionView) {
        if (PackageManagerUtil.isAvilible(activity, "com.tencent.mm")) {
            WeChatUtil.openWeChatApp(activity);
        } else {
            ToastUtils.showShort(R.string.wechat_client_inavailable);
        }
    }
}
