/*
 * Update button of the non-cancellable upgrade dialog shown for status code 1. It shows a toast,
 * then starts an ApkDownloadTask on the shared UpgradeNotifier with the checker's context and the
 * URL from the Status.
 */
package app.privacy;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.util.Objects;

import app.model.Status;
import app.site.ApkDownloadTask;
import app.site.UpgradeNotifier;
import app.util.AppUtils2;

public class ForceUpgradeClickListener implements View.OnClickListener {

    public final UpgradeChecker owner;
    public final Status info;

    public ForceUpgradeClickListener(UpgradeChecker owner, Status info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        AppUtils2.showToast("正在为您下载新版本，请稍候", Toast.LENGTH_SHORT);
        UpgradeNotifier notifier = UpgradeNotifier.instance;
        String url = info.url;
        Context context = owner.context;
        // Throws NullPointerException if the notifier singleton is not set, before any task is
        // built.
        Objects.requireNonNull(notifier);
        // This is the same download path as the optional prompt: a toast, then the task starts
        // with info.url.
        new ApkDownloadTask(notifier, context).execute(url);
    }
}
