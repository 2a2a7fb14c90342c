/*
 * Accepts file names that end with a suffix, which is built once in the constructor from the
 * leading dot and the given data through appendToString.
 */
package file.filter;

import app.common.strings.ExceptionReporter;

import java.io.File;
import java.io.FilenameFilter;

public class SuffixFilter implements FilenameFilter {
    public String suffix = ".";

    public SuffixFilter(String data) {
        this.suffix = ExceptionReporter.appendToString(new StringBuilder(), this.suffix, data);
    }

    @Override
    public boolean accept(File dir, String filename) {
        // The match is case-sensitive and looks only at the file name, so dir is ignored.
        return filename.endsWith(this.suffix);
    }

}
