/*
 * Serializable holder for one file or folder entry, with public fields for its database id, name,
 * path, size, video duration, modification time, selection state and child counts.
 */
package wind.deposit.alicechat.model;

import java.io.Serializable;

public class FileInfo implements Serializable {
    /**
     * 记录在数据库中的id
     */
    public long dbId;
    /**
     * 文件名
     */
    public String Name;
    /**
     * 文件路径
     */
    public String Path;
    /**
     * 是否是文件夹
     */
    public boolean IsDirectory = false;
    /**
     * 文件大小
     */
    public long Size;

    /**
     * 视频的时长，如果非视频，则此属性无意义
     */
    public int duration;

    public long ModifiedDate;
    public boolean IsSelected = false;
    public int FileCount = 0;
    public int FolderCount = 0;
}
