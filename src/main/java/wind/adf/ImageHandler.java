/*
 * Declares static native file operations (copy, rename, existence check, delete, compress) and
 * loads their native library, jpeg_helper, when the class initializes.
 */
package wind.adf;

public class ImageHandler {
    public native static boolean fileCopy(String source, String dst);
    public native static boolean fileRename(String new_name, String old_name);
    public native static boolean isFileExist(String old_name);
    public native static boolean deleteFile(String name);
    public native static  boolean fileCompress(String source, String dst);

    static {
        // Runs once at class initialization, so the library is loaded before any native method
        // here can be called.
        System.loadLibrary("jpeg_helper");
    }
}
