/*
 * Orders File objects with directories ahead of files and, within each kind, by name ignoring
 * case.
 */
package com.velrovo.adminarchivos.files;

import java.io.File;
import java.util.Comparator;

final class DirectoryFirstNameComparator implements Comparator {
    public int compare(Object o1, Object o2) {
        File firstFile = (File) o1;
        File secondFile = (File) o2;

        // Same kind compares names, so "Docs" and "docs" tie at 0; mixed kinds put the directory
        // first.
        if (firstFile.isDirectory() && secondFile.isDirectory()
                || (!firstFile.isDirectory() && !secondFile.isDirectory()))
            return firstFile.getName().compareToIgnoreCase(secondFile.getName());
        else if (firstFile.isDirectory())
            return -1;
        else if (secondFile.isDirectory())
            return 1;
        return 0;
    }
}
