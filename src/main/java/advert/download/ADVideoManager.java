/*
 * Keeps the record of advert videos that were downloaded and checked. Each verified AdData sits in
 * a memory-plus-disk cache under its material id, and the list of ids is saved as JSON under
 * "AD_VIDEO_CACHE" so it survives restarts. The owned DownloadManager's listener checks each
 * finished file's MD5 before recording it, and getLocalPath hands out a path only while the file
 * still matches. The listener and ClearHistoryTask change cachedIds and the cache while holding
 * this object's lock, which getLocalPath also takes.
 */
package advert.download;

import android.text.TextUtils;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.CacheDoubleUtils;
import com.blankj.utilcode.util.CacheMemoryUtils;
import com.blankj.utilcode.util.FileUtils;
import com.selmetix.advert.model.ADVideoData;

import app.bootstrap.WindApp;
import h.m.s.util.CommonUtil2;
import wind.logging.LogHelper2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ADVideoManager {
  public final static String adDirectory = WindApp.getApplication().getFilesDir().getAbsolutePath() + "/file/homeAd/";
  public final static List<String> VIDEO_EXTENSIONS = Collections.singletonList("mp4");

  public final List<String> cachedIds = Collections.synchronizedList(new ArrayList<>());
  /**
   * Maps a download task id to the advert it fetches; when a finished task's id has no entry here,
   * its file is deleted.
   */
  public final Map<Integer, ADVideoData.AdData> adDataById = new HashMap<>();
  public final DownloadManager.DownloadHost downloadHost = new VideoDownloadCallback(this);
  public final DownloadManager downloadManager = new DownloadManager(downloadHost);

  public CacheDoubleUtils cache;

  private ADVideoManager() {
    CacheDiskUtils diskCache = CacheDiskUtils.getInstance("AD_VIDEO_CACHE_DISK", Long.MAX_VALUE, Integer.MAX_VALUE);
    cache = CacheDoubleUtils.getInstance(CacheMemoryUtils.getInstance("AD_VIDEO_CACHE_MEMORY", 256), diskCache);
    // Restores the saved id list; when parseJsonList gives null, cachedIds stays empty.
    String ids = cache.getString("AD_VIDEO_CACHE", "");
    List<String> cachedIds = CommonUtil2.parseJsonList(ids, String.class);
    if (this.cachedIds != null && cachedIds != null) {
      this.cachedIds.addAll(cachedIds);
    }
  }

  /**
   * Holder idiom: the singleton is built on first use of INSTANCE, under the JVM's
   * class-initialisation lock.
   */
  public static class InstanceHolder {
    public static final ADVideoManager INSTANCE = new ADVideoManager();
  }

  public final boolean isValidData(ADVideoData.AdData item) {
    if (item == null || TextUtils.isEmpty(item.url) || item.adMaterialType != 4) {
      LogHelper2.logTagged("Log", "ADVideoManager", "downloadADVideo, but data is error");
      return false;
    }
    return true;
  }

  /**
   * The key must match the one used when storing, which the completion listener sets to the
   * material id as a decimal string. Returns an empty string when type isn't 4, nothing is cached
   * under the key, or the file's MD5 no longer matches.
   */
  public synchronized String getLocalPath(int type, String url) {
    if (type != 4) return "";
    Object object = cache.getSerializable(url);
    if (object instanceof ADVideoData.AdData) {
      ADVideoData.AdData item = (ADVideoData.AdData) object;
      return isMd5Valid(item)? item.localPath : "";
    }
    else {
      return "";
    }
  }

  public final String getFileExtension(String fileName) {
    if (TextUtils.isEmpty(fileName)) {
      return "";
    }
    // Takes the text after the last dot, trimmed and lower-cased: "Clip.MP4 " splits to ["Clip",
    // "MP4 "] and gives "mp4"; a name with no dot comes back whole.
    String[] split = fileName.split("\\.");
    if (split == null || split.length == 0) {
      return "";
    }
    int lastIndex = split.length - 1;
    String extension = split.length > lastIndex && lastIndex >= 0 ? split[lastIndex] : null;
    return extension != null ? extension.trim().toLowerCase() : "";
  }

  public final boolean isMd5Valid(ADVideoData.AdData item) {
    String filePath = item.localPath;
    String checkCode = item.checkCode;
    // Both sides are lower-cased, so an upper-case hex check code still matches the file's digest.
    checkCode = !TextUtils.isEmpty(checkCode)? checkCode.toLowerCase() : checkCode;
    String fileMd5 = FileUtils.getFileMD5ToString(filePath);
    fileMd5 = !TextUtils.isEmpty(fileMd5)? fileMd5.toLowerCase() : fileMd5;
    return CommonUtil2.isEqualText(checkCode, fileMd5);
  }
}
