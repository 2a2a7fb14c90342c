package photo.model;

/**
 * One entry in the folder list, used by the directory popup.
 */
public class DirInfo {

    public String name;

    /**
     * The number of images in the folder
     */
    public int count;

    /**
     * The path of the first picture in the folder
     */
    public String coverPath;

    /**
     * Full folder path; name holds only the label shown for it.
     */
    public String dirPath;
}
