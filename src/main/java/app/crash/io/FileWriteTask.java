/*
 * Runnable that appends a string to a file, first creating the directory tree and the empty file
 * if either is missing. Any exception is printed instead of thrown, so a failed write ends quietly
 * apart from the stack trace. The writer is closed in finally whether or not the write succeeded.
 */
package app.crash.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public final class FileWriteTask implements Runnable {
    public final String directory;
    public final String fileName;
    public final String content;

    @Override
    public final void run() {
        OutputStreamWriter writer = null;
        try {
            File dir = new File(directory);
            File file = new File(directory, fileName);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            // Append to the end of the file
            writer = new OutputStreamWriter(new FileOutputStream(file, true));
            // No charset is given to OutputStreamWriter, so the content is encoded with the
            // platform default charset.
            writer.write(content);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public FileWriteTask(String directory, String fileName, String content) {
        this.directory = directory;
        this.fileName = fileName;
        this.content = content;
    }
}
