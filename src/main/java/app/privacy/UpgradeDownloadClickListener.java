package app.privacy;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.util.Objects;

import app.model.Status;
import app.site.ApkDownloadTask;
import app.site.UpgradeNotifier;
import app.util.AppUtils2;

/**
 * Positive button of the optional upgrade prompt.
 */
public final class UpgradeDownloadClickListener implements View.OnClickListener {

    public final UpgradeChecker owner;
    public final Status info;

    public UpgradeDownloadClickListener(UpgradeChecker owner, Status info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public final void onClick(View view) {
        UpgradeChecker owner = this.owner;
        final Status info = this.info;
        Objects.requireNonNull(owner);
        AppUtils2.showToast("正在为您下载新版本，请稍候", Toast.LENGTH_SHORT);
        UpgradeNotifier notifier = UpgradeNotifier.instance;
        String url = info.url;
        Context context = owner.context;
        Objects.requireNonNull(notifier);
        // The toast only announces the download. The download task starts with info.url as its
        // argument, on the same path as the forced prompt.
        new ApkDownloadTask(notifier, context).execute(url);
    }

}
