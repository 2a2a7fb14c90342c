/*
 * Implements DownloadManager.DownloadHost and holds a reference to its ADVideoManager.
 */
package advert.download;

public final class VideoDownloadCallback implements DownloadManager.DownloadHost {
    public final ADVideoManager manager;

    public VideoDownloadCallback(ADVideoManager aDVideoManager) {
        this.manager = aDVideoManager;
    }
}
