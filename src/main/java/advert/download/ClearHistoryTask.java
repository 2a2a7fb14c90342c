/*
 * Background task that forgets cached advert videos: for each given key it deletes the verified
 * local file, then removes the key from the id list and the cache and saves the list again.
 */
package advert.download;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ThreadUtils;

import h.m.s.util.CommonUtil2;
import wind.logging.LogHelper2;

import java.util.List;

public class ClearHistoryTask extends ThreadUtils.SimpleTask<Boolean> {
  public final ADVideoManager manager;
  public final List<String> paths;

  public ClearHistoryTask(ADVideoManager manager, List<String> paths) {
    this.manager = manager;
    this.paths = paths;
  }

  @Override
  public Boolean doInBackground() throws Throwable {
    // getLocalPath must run before cache.remove, because the path is read from the cached entry.
    for (String url : paths) {
      FileUtils.delete(manager.getLocalPath(4, url));
      synchronized (manager) {
        manager.cachedIds.remove(url);
        manager.cache.remove(url);
        manager.cache.put("AD_VIDEO_CACHE", CommonUtil2.toJsonString(manager.cachedIds));
      }
    }
    return true;
  }

  @Override
  public void onSuccess(Boolean result) {
    LogHelper2.logTagged("Log", "ADVideoManager", "delayClearHisVideoFile is success");
  }
}
