/*
 * Static file helpers: one deletes a file or a whole directory tree, and the other reads a whole
 * text file into one string.
 */
package shell.plugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileReader {
    /**
     * Subdirectories are emptied recursively before they are deleted, and then the path itself is
     * deleted; a missing path is ignored and a failed delete is not reported.
     */
    public static void deleteFile(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File f : children) {
                if (f.isDirectory()) {
                    deleteFile(f.getPath());
                }
                f.delete();
            }
        }
        file.delete();
    }

    /**
     * readLine strips line terminators, so the lines are joined with no separator between them;
     * java.io.FileReader decodes with the platform default charset.
     */
    public static String getFileBody(String filePath)
            throws IOException {
        File file = new File(filePath);
        if (!file.exists()) {
            throw new FileNotFoundException("File " + filePath
                    + " is not exists.");
        }

        String result;
        java.io.FileReader fr = new java.io.FileReader(file);
        BufferedReader reader = new BufferedReader(fr);
        StringBuilder builder = new StringBuilder();
        while ((result = reader.readLine()) != null) {
            builder.append(result);
        }
        fr.close();
        reader.close();
        return builder.toString();
    }
}
