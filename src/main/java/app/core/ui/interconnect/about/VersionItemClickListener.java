package app.core.ui.interconnect.about;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;

import app.model.Status;
import app.privacy.UpgradeCheckTask;
import app.privacy.UpgradeChecker;
import wind.deposit.bussiness.interconnect.about.AboutActivity;
import wind.deposit.bussiness.interconnect.view.ItemView;

/**
 * Version row: when the upgrade query found a version (the row's tag), offers it; else says the app is up to date.
 */
public class VersionItemClickListener implements ItemView.OnItemClickListener {
    public final AboutActivity activity;

    public VersionItemClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View actionView) {
        Object tag = activity.versionItem.getTag();
        if (tag instanceof Status) {
            new UpgradeCheckTask(new UpgradeChecker(activity), (Status) tag).run();
        } else {
            ToastUtils.showShort("当前已是最新版本");
        }
    }
}
