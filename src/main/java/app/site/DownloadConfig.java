/*
 * Holds the download save folder path, computed once when the class loads.
 */
package app.site;

import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;

public class DownloadConfig {

    /**
     * default download save folder path
     */
    public static final String saveDirectory = FileDownloadUtils.getDefaultSaveRootPath() + File.separator;
}
