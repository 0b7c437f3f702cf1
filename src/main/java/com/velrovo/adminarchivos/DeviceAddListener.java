/*
 * Adds each device reported to it to the activity's list, re-sorts the whole list with
 * KeyComparator, and tells the adapter to redraw.
 */
package com.velrovo.adminarchivos;

import java.util.Collections;

class DeviceAddListener implements Marker {
    final TCPIP_Activity activity;

    DeviceAddListener(TCPIP_Activity activity) {
        super();
        this.activity = activity;
    }

    public void onDeviceFound(ConnectionInfo info) {
        this.activity.items.add(info);
        Collections.sort(this.activity.items, new KeyComparator(this));
        this.activity.deviceAdapter.notifyDataSetChanged();
    }
}
