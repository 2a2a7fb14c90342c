package photo.ui;

import java.io.File;
import java.util.Comparator;

/**
 * Orders File objects newest first by last-modified time; any other object type throws
 * ClassCastException.
 */
public class ModifiedTimeComparator implements Comparator {
    @Override
    public int compare(Object obj1, Object obj2) {
        File f1 = (File) obj1;
        File f2 = (File) obj2;
        // Arguments are swapped for descending order: times 500 and 900 give compare(900, 500), a
        // positive result, so the 900 file sorts first; a missing file reports 0 and sorts last.
        return Long.compare(f2.lastModified(), f1.lastModified());
    }
}
