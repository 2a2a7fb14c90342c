package wind.deposit.bussiness.interconnect.about;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;

import app.model.Status;
import app.privacy.UpgradeCheckTask;
import app.privacy.UpgradeChecker;
import wind.deposit.bussiness.interconnect.view.ItemView;

/**
 * "Check update" row: offers the version the upgrade query found (the row's tag), else says the
 * app is up to date.
 */
public class ItemVersionListener implements ItemView.OnItemClickListener {
    public final RecommendActivity activity;

    public ItemVersionListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View actionView) {
        Object tag = activity.itemVersion.getTag();
        if (tag instanceof Status) {
            new UpgradeCheckTask(new UpgradeChecker(activity), (Status) tag).run();
        } else {
            ToastUtils.showShort("当前已是最新版本");
        }
    }
}
