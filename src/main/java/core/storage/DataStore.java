package core.storage;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.Utils;
import com.selmetix.db.DBAssist;

import java.io.File;

/**
 * Objects kept across runs: each is serialised to a file under files/datastore/group/name/key.
 */
public final class DataStore {
    private DataStore() {
    }

    private static File file(String key, String name, String group) {
        return new File(Utils.getApp().getFilesDir(), "datastore/" + group + "/" + name + "/" + key);
    }

    public static void put(String key, String name, String group, Object value) {
        File f = file(key, name, group);
        if (value == null) {
            f.delete();
        } else {
            f.getParentFile().mkdirs();
            FileIOUtils.writeFileFromBytesByStream(f, DBAssist.serialize(value));
        }
    }

    /** The stored object, or null. */
    public static Object get(String key, String name, String group) {
        File f = file(key, name, group);
        return f.exists() ? DBAssist.unSerialize(FileIOUtils.readFile2BytesByStream(f)) : null;
    }
}
