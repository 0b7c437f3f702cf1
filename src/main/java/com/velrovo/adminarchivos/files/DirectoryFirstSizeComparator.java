/*
 * Compares two File objects for sorting, choosing name or length depending on whether each is a
 * directory.
 */
package com.velrovo.adminarchivos.files;

import java.io.File;
import java.util.Comparator;

final class DirectoryFirstSizeComparator implements Comparator {
    // Directories first by name, then files largest first
    public int compare(Object o1, Object o2) {
        File firstFile = (File) o1;
        File secondFile = (File) o2;

        if (firstFile.isDirectory() && secondFile.isDirectory()) {
            return firstFile.getName().compareToIgnoreCase(secondFile.getName());
        } else {
            // Exactly one of the two is a directory here, and that one sorts first, so a file as
            // the first argument returns 1.
            if ((firstFile.isDirectory() && !secondFile.isDirectory()) || (!firstFile.isDirectory() && secondFile.isDirectory())) {
                if (!firstFile.isDirectory())
                    return 1;
                else
                    return -1;
            }
            // Both are files: a first of 10 bytes against a second of 50 gives 40, returning 1, so
            // the smaller first sorts after.
            long compResult = secondFile.length() - firstFile.length();
            if (compResult > 0)
                return 1;
            else if (compResult == 0)
                return 0;
            else
                return -1;
        }
    }
}
