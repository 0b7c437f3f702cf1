/*
 * Orders File objects with directories ahead of files and, within each kind, newer modification
 * times first.
 */
package com.velrovo.adminarchivos.files;

import java.io.File;
import java.util.Comparator;

final class DirectoryFirstDateComparator implements Comparator {
    // Directories first, then most recently modified first
    public int compare(Object o1, Object o2) {
        File firstFile = (File) o1;
        File secondFile = (File) o2;

        if (firstFile.isDirectory() && secondFile.isDirectory()
                || (!firstFile.isDirectory() && !secondFile.isDirectory())) {
            // Example: first at 1000 and second at 2000 gives 1000, returning 1 so the older first
            // sorts after; a negative difference falls through to -1.
            long compResult = secondFile.lastModified() - firstFile.lastModified();
            if( compResult > 0)
                return 1;
            else if (compResult == 0)
                return 0;
        } else if (!firstFile.isDirectory()) {
            if (secondFile.isDirectory())
                return 1;
            return 0;
        }
        return -1;
    }
}
