/*
 * Holds one device row's three text views so getView can reuse them; the constructor argument is
 * unused.
 */
package com.velrovo.adminarchivos;

import android.widget.TextView;

public class DeviceViewHolder {
    TextView ipText;
    TextView macText;
    TextView driverNameText;

    public DeviceViewHolder(DeviceAdapter ignored) {}
}
