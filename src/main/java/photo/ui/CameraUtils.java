/*
 * Prepares a file location for a camera capture and exposes it through static fields, so the path,
 * File and Uri from the latest createCaptureUri call can be read after the camera returns. Files
 * go under the external cache's image/camera folder. When external storage is not mounted, the
 * method returns null and leaves the fields as they were.
 */
package photo.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.bootstrap.WindApp;
import app.util.AppUtils2;

public class CameraUtils {

    /**
     * camera photo uri
     */
    public static Uri cameraUri;

    /**
     * camera photo file
     */
    public static File cameraFile;

    /**
     * camera photo path
     */
    public static String cameraPath;

    static {
        if (Environment.MEDIA_MOUNTED.equals(android.os.Environment
                .getExternalStorageState())) {
            File file = WindApp.getApplication().getExternalCacheDir();
            if (file != null)
                file.getPath();
        } else {
            File cacheDir;
            File file = WindApp.getApplication().getCacheDir();
            if (file != null) {
                cacheDir = file;
                cacheDir.getPath();
            }
        }
    }

    /**
     * Create captured images
     *
     * @param context Context
     * @return Uri
     */
    public static Uri createCaptureUri(final Context context) {
        // The yyyyMMddHHmmss pattern has one-second resolution, so two calls within the same
        // second produce the same file name and overwrite the earlier fields.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String timeStamp = sdf.format(new Date());
        String imgUrl;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File cameraDir = new File(context.getExternalCacheDir() + "/image/camera/");
            if (!cameraDir.exists()) cameraDir.mkdirs();
            imgUrl = "acme_camera_" + timeStamp + ".jpg";
            cameraPath = context.getExternalCacheDir() + "/image/camera/" + imgUrl;
            cameraFile = new File(cameraPath);
            // The Uri comes from AppUtils2.getUriForFile, the same helper the APK installer uses.
            cameraUri = AppUtils2.getUriForFile(context, cameraFile);
            return cameraUri;
        }

        return null;
    }
}
