package app.main.business.settings.hidden;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.selmetix.log.log2.WLog2;

import java.io.File;

import wind.deposit.bussiness.interconnect.about.HideSettingActivity;

/**
 * Export-log row: zips the app's log folder into the cache and hands it to a share target.
 */
public class ShareLogClickListener implements View.OnClickListener {
    public final HideSettingActivity activity;

    public ShareLogClickListener(HideSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        File zip = new File(activity.getCacheDir(), "logs.zip");
        try {
            zip.delete();
            if (!ZipUtils.zipFile(WLog2.getLogTopDir(activity), zip)) {
                ToastUtils.showShort("暂无日志");
                return;
            }
        } catch (Exception e) {
            ToastUtils.showShort("日志导出失败");
            return;
        }
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".wind.share.provider", zip);
        Intent intent = new Intent(Intent.ACTION_SEND).setType("application/zip")
            .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "导出日志"));
    }
}
