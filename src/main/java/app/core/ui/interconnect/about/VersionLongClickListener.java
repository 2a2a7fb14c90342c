package app.core.ui.interconnect.about;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;

import wind.deposit.bussiness.interconnect.about.AboutActivity;

/**
 * Long press on the version: copies the version and device id for support.
 */
public class VersionLongClickListener implements View.OnLongClickListener {
    public final AboutActivity activity;

    public VersionLongClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("version", activity.versionText));
        ToastUtils.showShort("已复制 " + activity.versionText);
        return true;
    }
}
