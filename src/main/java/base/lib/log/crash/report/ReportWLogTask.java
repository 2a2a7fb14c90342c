package base.lib.log.crash.report;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.selmetix.log.crash.CrashReportBack;
import com.selmetix.log.crash.uplaod.LogUploader;
import com.selmetix.log.log2.WLog2;

import app.bootstrap.WindApp;

import java.io.File;

/**
 * Zips the whole WLog directory into the uploader's work directory, uploads it at level "info"
 * and deletes the zip; a failed zip is reported as 1005.
 */
public class ReportWLogTask implements Runnable {
    private final CrashReportBack callback;

    public ReportWLogTask(CrashReportBack callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        File zip = new File(LogUploader.getWorkDirectory(), "WLog.zip");
        boolean zipped;
        try {
            FileUtils.delete(zip);
            zipped = ZipUtils.zipFile(WLog2.getLogTopDir(WindApp.getApplication()), zip);
        } catch (Exception e) {
            zipped = false;
        }
        if (!zipped) {
            if (callback != null) callback.onCompleted(false, 1005, "打包失败");
            return;
        }
        LogUploader.uploadFileToEagle("info", zip, callback);
        FileUtils.delete(zip);
    }
}
