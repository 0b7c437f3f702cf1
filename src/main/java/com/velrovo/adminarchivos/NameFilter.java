/*
 * Accepts only files whose name matches the given name exactly, case included, using compareTo
 * equal to zero.
 */
package com.velrovo.adminarchivos;

import java.io.File;
import java.io.FileFilter;

class NameFilter implements FileFilter {

    final String fileName;

    NameFilter(FileItemClickListener owner, String fileName) {
        this.fileName = fileName;
    }

    @Override
    public boolean accept(File pathname) {
        return pathname.getName().compareTo(fileName) == 0;
    }

}
