/*
 * Scrolls the file list to the stored selectedPosition. It does nothing when the position is -1.
 */
package com.velrovo.adminarchivos;

class SelectionRestorer implements Runnable {

    private MainActivity activity;

    SelectionRestorer(MainActivity owner) {
        this.activity = owner;
    }

    @Override
    public void run() {
        if (activity.selectedPosition != -1) {
            activity.fileList.setSelection(activity.selectedPosition);
        }
    }

}
