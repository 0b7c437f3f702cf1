/*
 * Compares two File objects for sorting so that files sharing an extension sit together, with
 * directories kept ahead of them.
 */
package com.velrovo.adminarchivos.files;

import java.io.File;
import java.util.Comparator;

final class ExtensionNameComparator implements Comparator {
    /**
     * Directories first, in case-insensitive name order; files by case-insensitive extension, then
     * by name.
     */
    public int compare(Object o1, Object o2) {
        File firstFile = (File) o1;
        File secondFile = (File) o2;

        String extension1, extension2;
        // Extensions are computed for directories too but used only when both entries are files; a
        // name with no dot gives an empty extension, which sorts before any non-empty one.
        extension1= FileUtils.getExtension(firstFile.getName());
        extension2= FileUtils.getExtension(secondFile.getName());

        if (firstFile.isDirectory() && secondFile.isDirectory()
                || (!firstFile.isDirectory() && !secondFile.isDirectory()))
            return firstFile.isDirectory() || extension1.equalsIgnoreCase(extension2)
                    ? firstFile.getName().compareToIgnoreCase(secondFile.getName())
                    : extension1.compareToIgnoreCase(extension2);
        else if (firstFile.isDirectory())
            return -1;
        else if (secondFile.isDirectory())
            return 1;
        return 0;
    }
}
