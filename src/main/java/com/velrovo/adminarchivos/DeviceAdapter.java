/*
 * Feeds the activity's list of found devices to a list view, one row per ConnectionInfo showing
 * IP, MAC, and driver with name. Rows are read live from activity.items, so whoever changes that
 * list must notify the adapter afterwards.
 */
package com.velrovo.adminarchivos;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

class DeviceAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    final TCPIP_Activity activity;

    public DeviceAdapter(TCPIP_Activity activity) {
        super();
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity.context);
    }

    @Override
    public int getCount() {
        return this.activity.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.activity.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        DeviceViewHolder viewHolder;
        View view = null;
        ConnectionInfo info = this.activity.items.get(position);
        // A new row is inflated only when no recycled view is offered; its text views are found
        // once and kept in a holder stored as the view's tag, so recycled rows skip the lookups.
        if(contentView == null) {
            viewHolder = new DeviceViewHolder(this);
            view = this.inflater.inflate(R.layout.disp_layout, parent, false);
            ImageView icon = (ImageView)view.findViewById(R.id.imageView1);
            viewHolder.ipText = (TextView)view.findViewById(R.id.ip_addr);
            viewHolder.macText = (TextView)view.findViewById(R.id.mac_addr);
            viewHolder.driverNameText = (TextView)view.findViewById(R.id.driver_n_name);
            view.setTag(viewHolder);
        }
        else {
            view = contentView;
            viewHolder = (DeviceViewHolder)view.getTag();
        }

        viewHolder.ipText.setText(info.ipAddress);
        viewHolder.macText.setText(info.macAddress);
        // Joined with a slash, e.g. driver "eth" and name "pc1" give "eth / pc1".
        viewHolder.driverNameText.setText(info.driver + " / " + info.name);
        return view;
    }
}
