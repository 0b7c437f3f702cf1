package com.velrovo.adminarchivos;

import java.io.File;
import java.io.FileFilter;

/**
 * Filter file lists by the name of the file.
 *
 */
class FileNameFilter implements FileFilter {
    final MultiChoiceActionCallback callback;

    FileNameFilter(MultiChoiceActionCallback multiChoiceCallback) {
        callback = multiChoiceCallback;
    }

    /**
     * Accepts only a file whose name exactly and case-sensitively equals the activity's savedName.
     * savedName must be set before the folder is listed.
     */
    @Override
    public boolean accept(File pathname) {
        return pathname.getName().compareTo(callback.activity.savedName) == 0;
    }
}
