package com.selmetix.db;

import com.selmetix.db.adapter.CustomObjectInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

/**
 * Java serialization of values kept in BLOB columns (history_value).
 */
public final class DBAssist {

    private DBAssist() {
    }

    /** Returns null when the object cannot be serialized. */
    public static byte[] serialize(Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            return bytes.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Returns null for null, empty or unreadable data; moved classes resolve via CommDao's changed list. */
    public static Object unSerialize(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        try (CustomObjectInputStream in = new CustomObjectInputStream(new ByteArrayInputStream(data))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
