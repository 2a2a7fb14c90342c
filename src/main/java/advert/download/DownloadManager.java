/*
 * Downloads queued advert videos one at a time with FileDownloader, and starts them only while the
 * app is in the foreground, on Wi-Fi and outside a fixed GMT window. pendingTasks works as a queue
 * whose head is the only task started or paused. The listener removes a task once it completes or
 * fails; onDownloadFinished then starts the new head, or unregisters the foreground and network
 * listeners when the queue is empty. Going to the background or to mobile data pauses the head,
 * and coming back to the foreground or Wi-Fi starts it again.
 */
package advert.download;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.Utils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.selmetix.advert.model.ADVideoData;
import com.selmetix.init.component.BaseApplication;

import app.bootstrap.WindApp;
import h.m.s.util.CommonUtil2;
import app.support.DateFormatter;
import app.support.ServerTime;
import wind.logging.LogHelper2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class DownloadManager {
  public interface DownloadHost {}

  public final Handler handler = new Handler(Looper.getMainLooper());
  public final Utils.OnAppStatusChangedListener appStatusListener = new Utils.OnAppStatusChangedListener() {
    @Override
    public void onForeground(Activity activity) {
      // Dropping any queued retry stops retryRunnable from calling startDownload again later for
      // the same head.
      handler.removeCallbacks(retryRunnable);
      startDownload();
    }

    @Override
    public void onBackground(Activity activity) {
      pauseDownload(DownloadManager.this);
    }
  };

  public final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if ("wind.android.net.mobile2wifi".equals(intent.getAction())) {
        handler.removeCallbacks(retryRunnable);
        startDownload();
      }
      else if ("wind.android.net.wifi2mobile".equals(intent.getAction())) {
        pauseDownload(DownloadManager.this);
      }
    }
  };

  public final FileDownloadSampleListener downloadListener = new FileDownloadSampleListener() {
    @Override
    public void completed(BaseDownloadTask task) {
      // Removed first, so onDownloadFinished sees the next task at the head.
      pendingTasks.remove(task);
      // The cast assumes host is a VideoDownloadCallback; its manager holds the ad data keyed by
      // task id.
      ADVideoManager manager = ((VideoDownloadCallback) host).manager;
      ADVideoData.AdData data = manager.adDataById.remove(Integer.valueOf(task.getId()));
      // No ad record for this task id, so the file isn't tracked and is deleted.
      if (data == null) {
        FileUtils.delete(task.getPath());
      }
      else if (!manager.isMd5Valid(data)) {
        LogHelper2.logTagged("Log", "ADVideoManager", "renameTempFile md5\u6821\u9a8c\u4e0d\u6b63\u786e");
        FileUtils.delete(data.localPath);
      }
      else {
        LogHelper2.logTagged("Log", "ADVideoManager", "end download downloadUrl = " + data.localPath);
        synchronized (manager) {
          if (manager.isValidData(data)) {
            // Stored under the material id as a string; the id joins the saved list only once, so
            // a repeat download just replaces the cached entry.
            String id = "" + data.adMaterialId;
            manager.cache.put(id, data);
            if (!manager.cachedIds.contains(id)) {
              manager.cachedIds.add(id);
              manager.cache.put("AD_VIDEO_CACHE", CommonUtil2.toJsonString(manager.cachedIds));
            }
          }
        }
      }
      onDownloadFinished(DownloadManager.this);
    }

    @Override
    public void error(BaseDownloadTask task, Throwable e) {
      // A failed task is dropped rather than retried, and the queue moves on.
      pendingTasks.remove(task);
      onDownloadFinished(DownloadManager.this);
    }

    @Override public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
      super.progress(task, soFarBytes, totalBytes);
      LogHelper2.logTagged("Log", "DownloadManager", "soFarBytes = " + soFarBytes + " / totalBytes = " + totalBytes);
    }
  };

  public final DownloadHost host;
  public final Runnable retryRunnable = this::startDownload;
  public final List<BaseDownloadTask> pendingTasks = Collections.synchronizedList(new ArrayList<>());

  public DownloadManager(DownloadHost host) {
    this.host = host;
  }

  /**
   * When the environment blocks, this returns early and leaves the rest of the queue and both
   * listeners in place, so a later foreground or Wi-Fi change can resume it. unregisterReceiver
   * throws IllegalArgumentException when the receiver isn't registered, and the catch absorbs it.
   */
  public static void onDownloadFinished(DownloadManager manager) {
    try {
      if (manager.checkEnvironment()) return;
      BaseDownloadTask task = CommonUtil2.getOrNull(manager.pendingTasks, 0);
      if (task != null) {
        LogHelper2.logTagged("Log", "DownloadManager", "nextTask = " + task.getFilename());
        manager.startDownload();
      }
      else {
        AppUtils.unregisterAppStatusChangedListener(manager.appStatusListener);
        BaseApplication.getInstance().unregisterReceiver(manager.networkReceiver);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void startDownload() {
    try {
      if (checkEnvironment()) return;
      BaseDownloadTask task = CommonUtil2.getOrNull(pendingTasks, 0);
      // An attached task that isn't running needs reuse() before FileDownloader will start it
      // again. A task not yet in use is started directly, and a running head is left alone.
      if (task != null && task.isAttached() && !task.isRunning()) {
        LogHelper2.logTagged("Log", "DownloadManager", "reuse = " + task.getFilename());
        task.setListener(downloadListener);
        task.reuse();
        task.start();
      }
      else if (task != null && !task.isUsing()) {
        LogHelper2.logTagged("Log", "DownloadManager", "startAndResume = " + task.getFilename());
        task.setListener(downloadListener);
        task.start();
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns true when downloading must wait, checking the foreground first, then Wi-Fi, then the
   * server time.
   */
  public final boolean checkEnvironment() {
    if (!AppUtils.isAppForeground()) {
      LogHelper2.logTagged("Log", "DownloadManager", "checkEnvironment, isAppForeground is false");
      return true;
    }
    if (!CommonUtil2.isWifiConnected(WindApp.getApplication())) {
      LogHelper2.logTagged("Log", "DownloadManager", "checkEnvironment, but wifi is not connected");
      return true;
    }
    ServerTime serverTime = ServerTime.getInstance();
    StringBuffer buffer = new StringBuffer();
    DateFormatter formatter = DateFormatter.getInstance();
    // Current server time in 100 ns ticks since 0001-01-01
    long ticks = (System.currentTimeMillis() - serverTime.startTime) * 10000L + serverTime.ticks;
    // Ticks to Unix milliseconds
    long millis = (ticks - 621355968000000000L) / 10000L;
    TimeZone zone = formatter.getTimeZone("GMT");
    SimpleDateFormat format = formatter.getFormat("HH:mm");
    format.setTimeZone(zone);
    // Formats the server time as zero-padded GMT HH:mm, so the string comparisons below follow
    // time order.
    String time = buffer.append(format.format(new Date(millis))).toString();
    // No downloads between 09:00 and 09:30
    if (time.compareTo("09:00") > 0 && time.compareTo("09:30") < 0) {
      LogHelper2.logTagged("Log", "DownloadManager", "checkEnvironment, but is open exchange");
      return true;
    }
    return false;
  }

  /**
   * Pauses only the head task; it stays in pendingTasks, so the next startDownload picks it up
   * again.
   */
  public static void pauseDownload(DownloadManager manager) {
    try {
      BaseDownloadTask task = CommonUtil2.getOrNull(manager.pendingTasks, 0);
      if (task != null) {
        LogHelper2.logTagged("Log", "DownloadManager", "pause = " + task.getFilename());
        task.pause();
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
