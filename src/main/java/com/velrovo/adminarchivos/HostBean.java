/*
 * Parcelable holder for a host's address, alias, description, OS and model names, count, flags,
 * type and state, plus two maps and two lists. It can be written to a Parcel and rebuilt from one,
 * with CREATOR as the factory.
 */
package com.velrovo.adminarchivos;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

public class HostBean implements Parcelable {
    public String address;

    public String alias;

    public static final Parcelable.Creator CREATOR = new HostBeanCreator();
    public int count;
    public String description;
    public int flags;
    public HashMap extras;
    public String model;
    public String osName;
    public HashMap properties;
    public ArrayList sharedFiles;
    public int state;
    public int type;
    public ArrayList pendingFiles;

    /**
     * Defaults: type and state are 1, address and alias null, OS and model "Unknown", description
     * empty, and every collection null.
     */
    public HostBean() {
        this.type = 1;
        this.state = 1;
        this.address = null;
        this.alias = null;
        this.description = "";
        this.osName = "Unknown";
        this.model = "Unknown";
        this.count = 0;
        this.flags = 0;
        this.properties = null;
        this.extras = null;
        this.sharedFiles = null;
        this.pendingFiles = null;
    }

    /**
     * Sets the same defaults, then overwrites every field in exactly the order writeToParcel
     * writes them, so adding or reordering a field means changing both methods together. The two
     * lists are read with Integer's class loader.
     */
    public HostBean(Parcel in) {
        this.type = 1;
        this.state = 1;
        this.address = null;
        this.alias = null;
        this.description = "";
        this.osName = "Unknown";
        this.model = "Unknown";
        this.count = 0;
        this.flags = 0;
        this.properties = null;
        this.extras = null;
        this.sharedFiles = null;
        this.pendingFiles = null;
        this.type = in.readInt();
        this.state = in.readInt();
        this.address = in.readString();
        this.alias = in.readString();
        this.description = in.readString();
        this.osName = in.readString();
        this.model = in.readString();
        this.count = in.readInt();
        this.flags = in.readInt();
        this.properties = in.readHashMap(null);
        this.extras = in.readHashMap(null);
        this.sharedFiles = in.readArrayList(Integer.class.getClassLoader());
        this.pendingFiles = in.readArrayList(Integer.class.getClassLoader());
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is unused. Maps and lists go through writeMap and writeList, so their
     * contents must be types a Parcel can write.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.state);
        dest.writeString(this.address);
        dest.writeString(this.alias);
        dest.writeString(this.description);
        dest.writeString(this.osName);
        dest.writeString(this.model);
        dest.writeInt(this.count);
        dest.writeInt(this.flags);
        dest.writeMap(this.properties);
        dest.writeMap(this.extras);
        dest.writeList(this.sharedFiles);
        dest.writeList(this.pendingFiles);
    }
}
