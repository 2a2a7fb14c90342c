/*
 * Handles the video ad update response. Valid entries are kept by material id, cached ids no
 * longer listed are scheduled for removal, the version is recorded, and download tasks are built
 * for supported videos not yet on disk. Each task is registered in adVideoModel.adDataById under
 * its task id, with the target path set on its ad data, so later download events can find the ad.
 * The tasks are created but not started here; they are placed in downloadManager.pendingTasks,
 * which also registers for app-state and network changes and posts a retry after 30 seconds.
 * Failures and empty data are only logged.
 */
package advert.download;

import android.content.IntentFilter;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.selmetix.advert.model.ADVideoData;
import com.selmetix.advert.model.AdVideoResponseModel;
import com.selmetix.init.component.BaseApplication;

import h.m.s.util.CommonUtil2;
import app.httplog.HttpCallback;

import wind.logging.LogHelper2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

public class VideoAdUpdateCallback extends HttpCallback.StringCallback {
    @Override
    public void onFailure(Call call, Exception exc) {
        LogHelper2.logTagged("Log", "ADStartUtil",
                "checkVideoADUpdate onFailure");
    }

    @Override
    public void onSuccess(String response) {
        // An empty response is dropped without any logging.
        if (!TextUtils.isEmpty(response)) {
            LogHelper2.logTagged("Log", "ADStartUtil",
                    "checkVideoADUpdate response:" + response);
            AdVideoResponseModel adVideoResponseModel = CommonUtil2
                    .parseJsonBean(response, AdVideoResponseModel.class);
            if (adVideoResponseModel == null) {
                LogHelper2.logTagged("Log", "ADStartUtil",
                        "downloadADVideo, but data is empty");
                return;
            }
            ADVideoData data = adVideoResponseModel.getData();
            if (data == null || CommonUtil2.isNullOrEmpty(data.getDataList())) {
                LogHelper2.logTagged("Log", "ADStartUtil",
                        "downloadADVideo, but data is empty");
                return;
            }
            String version = data.getVersion();
            List<ADVideoData.AdData> adDataList = data.getDataList();
            ADVideoManager adVideoModel = ADVideoManager.InstanceHolder.INSTANCE;
            Objects.requireNonNull(adVideoModel);
            // Keys are the material ids as strings. Duplicate ids keep the last valid entry, so
            // two entries with id 7 leave only the second.
            HashMap<String, ADVideoData.AdData> hashMap = new HashMap<>();
            for (ADVideoData.AdData adData : adDataList) {
                if (adVideoModel.isValidData(adData)) {
                    hashMap.put("" + adData.adMaterialId, adData);
                }
            }
            List<String> cachedIds = adVideoModel.cachedIds;
            // Cleanup is skipped only when the version is unchanged and no valid entry came back.
            // Otherwise every cached id missing from the new map is stale: cached [3, 5] against
            // new {5, 8} schedules removal of 3. The removal runs on a single background thread
            // after 20 seconds.
            if (!TextUtils.equals(version, adVideoModel.cache.getString(
                    "AD_VIDEO_VERSION")) || !hashMap.isEmpty()) {
                ArrayList staleIds = new ArrayList();
                for (String cachedId : cachedIds) {
                    if (!hashMap.containsKey(cachedId)) {
                        staleIds.add(cachedId);
                    }
                }
                ThreadUtils.executeBySingleWithDelay(
                        new ClearHistoryTask(adVideoModel, staleIds), 20L,
                        TimeUnit.SECONDS);
            } else {
                LogHelper2.logTagged("Log", "ADVideoManager",
                        "version is same and no data, do not delete");
            }
            // The version is recorded even if none of the downloads below can be created.
            adVideoModel.cache.put("AD_VIDEO_VERSION", version);
            ArrayList downloadTasks = new ArrayList();
            for (ADVideoData.AdData adData2 : hashMap.values()) {
                if (!adVideoModel.isValidData(adData2)) {
                    LogHelper2.logTagged("Log", "ADVideoManager",
                            "checkModelValid is false");
                } else {
                    String fileExtension = adVideoModel
                            .getFileExtension(adData2.url);
                    // Entries whose extension is not in VIDEO_EXTENSIONS are skipped before any
                    // local-path lookup.
                    if (!ADVideoManager.VIDEO_EXTENSIONS.contains(fileExtension)) {
                        LogHelper2.logTagged("Log", "ADVideoManager",
                                "startDownVideoList 格式不支持");
                    } else {
                        // A non-empty local path means the video is already on disk, so no task is
                        // built for it.
                        if (TextUtils.isEmpty(adVideoModel
                                .getLocalPath(adData2.adMaterialType,
                                        adData2.adMaterialId + ""))) {
                            String url = adData2.url;
                            // A null URL, or one not starting with "http", is logged and skipped.
                            boolean startsWith = url != null ? url.startsWith("http") : false;
                            if (!startsWith) {
                                LogHelper2.logTagged("Log", "ADVideoManager",
                                        "downloadADVideo, but url is error");
                            } else {
                                String downloadExtension = adVideoModel
                                        .getFileExtension(adData2.url);
                                if (!ADVideoManager.VIDEO_EXTENSIONS
                                        .contains(downloadExtension)) {
                                    LogHelper2.logTagged("Log", "ADVideoManager",
                                            "downloadADVideo 格式不支持");
                                } else {
                                    LogHelper2.logTagged("Log", "ADVideoManager",
                                            "start download downloadUrl = " + url);
                                    // Target file name: material id, then "_wind_ad_video.", then
                                    // the extension from getFileExtension, all inside
                                    // ADVideoManager.adDirectory.
                                    String localPath = ADVideoManager.adDirectory
                                            + (adData2.adMaterialId
                                            + "_wind_ad_video." + downloadExtension);
                                    BaseDownloadTask downloadTask = FileDownloader
                                            .getImpl().create(url).setPath(localPath);
                                    // The path is set on the ad data and the data is registered
                                    // under the task id, so the completion handler can map a
                                    // finished task back to its ad.
                                    adData2.localPath = localPath;
                                    adVideoModel.adDataById
                                            .put(downloadTask.getId(), adData2);
                                    downloadTasks.add(downloadTask);
                                }
                            }
                        } else {
                            LogHelper2.logTagged("Log", "ADVideoManager",
                                    "filePath is not empty");
                        }
                    }
                }
            }
            DownloadManager downloadManager = adVideoModel.downloadManager;
            Objects.requireNonNull(downloadManager);
            // If no task was built, the existing pending queue, listeners and receiver are left as
            // they were. Otherwise the queue is replaced by the new tasks.
            if (CommonUtil2.isNotEmpty(downloadTasks)) {
                downloadManager.pendingTasks.clear();
                Collection collection = downloadManager.pendingTasks;
                if (collection != null) {
                    collection.addAll(downloadTasks);
                }
                if (CommonUtil2.isNullOrEmpty(downloadManager.pendingTasks)) {
                    AppUtils.unregisterAppStatusChangedListener(
                            downloadManager.appStatusListener);
                    BaseApplication.getInstance()
                            .unregisterReceiver(downloadManager.networkReceiver);
                } else {
                    // Listens for app foreground/background changes and the two custom
                    // Wi-Fi/mobile switch broadcasts, then schedules the retry runnable 30 seconds
                    // later.
                    AppUtils.registerAppStatusChangedListener(
                            downloadManager.appStatusListener);
                    IntentFilter intentFilter = new IntentFilter(
                            "wind.android.net.wifi2mobile");
                    intentFilter.addAction("wind.android.net.mobile2wifi");
                    BaseApplication.getInstance().registerReceiver(
                            downloadManager.networkReceiver, intentFilter);
                    downloadManager.handler.postDelayed(
                            downloadManager.retryRunnable,
                            30000L);
                }
            }
        }
    }
}
