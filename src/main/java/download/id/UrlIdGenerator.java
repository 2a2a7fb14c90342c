/*
 * Supplies FileDownloader task ids. A URL whose last segment is a 40-character .wav or .mp3 name
 * gets an id hashed from that name alone, so the same file keeps one id across hosts and save
 * paths. Any other URL hashes the url and path together.
 */
package download.id;

import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

public class UrlIdGenerator implements FileDownloadHelper.IdGenerator {
  @Override
  public int generateId(String url, String path, boolean pathAsDirectory) {
    int id = 0;
    // Audio files named by a 40-character hash get an id from the file name alone
    if (url != null) {
      String[] split = url.split("/");
      if (split.length > 0) {
        String fileName = split[split.length-1];
        if (fileName.length() == 40 && (fileName.toLowerCase().endsWith(".wav") ||
                                        fileName.toLowerCase().endsWith(".mp3"))) {
          id = FileDownloadUtils.md5(fileName).hashCode();
        }
      }
    }
    // Zero means no name match, or a name whose hash came out as zero, and both fall back to
    // hashing url and path; the @dir suffix keeps directory-mode ids apart from file-mode ids for
    // the same pair.
    if (id == 0) {
      if (pathAsDirectory) {
        id = FileDownloadUtils.md5(FileDownloadUtils.formatString("%sp%s@dir", url, path)).hashCode();
      }
      else {
        id = FileDownloadUtils.md5(FileDownloadUtils.formatString("%sp%s", url, path)).hashCode();
      }
    }
    return id;
  }

  /**
   * Old ids are thrown away and recomputed, so migrated tasks get the same ids as new ones.
   */
  @Override
  public int transOldId(int oldId, String url, String path, boolean pathAsDirectory) {
    return generateId(url, path, pathAsDirectory);
  }
}
