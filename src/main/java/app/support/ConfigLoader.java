package app.support;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

public class ConfigLoader {
    // Tries getprop, then build.prop, then SystemProperties via reflection below API 28.
    public static String getProperty(String key) {
        BufferedReader input = null;
        String line = "";
        try {
            // Only the first line of getprop output is used; if it is empty or missing, build.prop
            // is tried next.
            Process p = Runtime.getRuntime().exec("getprop " + key);
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            try {
                String read = reader.readLine();
                if (read == null) {
                    read = "";
                }
                line = read;
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ignored) {
                    }
                }
            } catch (IOException e) {
                // If the read fails, line stays empty so the next source is tried.
                input = reader;
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException ignored) {
                    }
                }
            } catch (Throwable th) {
                input = reader;
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException ignored) {
                    }
                }
                // Errors other than IOException are rethrown after the reader is closed.
                throw th;
            } finally {
                p.destroy();
            }
        } catch (IOException e) {
        }
        if (!TextUtils.isEmpty(line)) {
            return line;
        }
        String value = "";
        try {
            Properties buildProps = new Properties();
            // Any failure opening or parsing build.prop leaves value empty.
            try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
                buildProps.load(in);
            }
            value = buildProps.getProperty(key, "");
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        // Reflection is tried only below API 28; on newer versions the empty value is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            try {
                Class<?> sp = Class.forName("android.os.SystemProperties");
                return (String) sp.getMethod("get", String.class, String.class).invoke(sp, key, "");
            } catch (Exception e) {
                return "";
            }
        }
        return value;
    }
}
