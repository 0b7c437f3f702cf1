/*
 * FileFilter that accepts only files whose name exactly equals the owner activity's selectedName,
 * compared case-sensitively with compareTo.
 */
package com.velrovo.adminarchivos;

import java.io.File;
import java.io.FileFilter;

class NameFileFilter implements FileFilter {
    final DeleteSelectedListener owner;

    NameFileFilter(final DeleteSelectedListener owner) {
        this.owner = owner;
    }

    public boolean accept(final File file) {
        return file.getName().compareTo(this.owner.activity.selectedName) == 0;
    }
}
