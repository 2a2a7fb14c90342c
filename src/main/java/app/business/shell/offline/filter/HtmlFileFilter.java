package app.business.shell.offline.filter;

import java.io.File;
import java.io.FileFilter;

/** Accepts the plain files of a plugin folder whose name ends with "." and the given extension. */
public class HtmlFileFilter implements FileFilter {
    public final String extension;

    public HtmlFileFilter(String extension) {
        this.extension = extension;
    }

    @Override
    public boolean accept(File file) {
        return file.isFile() && file.getName().toLowerCase().endsWith("." + extension);
    }
}
