package lib.core.sky.storage;

import java.io.File;

import com.selmetix.sky.api.SkyInitApi;

/** Where the Sky library keeps data its modules share. */
public class SkyPaths {
    /** The shared data folder under the app's files; callers fall back to the cache when it is absent. */
    public static File getCommonDataDir() {
        return new File(SkyInitApi.context.getFilesDir(), "sky");
    }
}
