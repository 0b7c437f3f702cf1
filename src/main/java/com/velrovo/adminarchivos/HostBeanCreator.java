/*
 * Rebuilds HostBean objects from a Parcel through HostBean's Parcel constructor, and makes
 * HostBean arrays for Parcelable.
 */
package com.velrovo.adminarchivos;

import android.os.Parcel;
import android.os.Parcelable;

final class HostBeanCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return new HostBean(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return new HostBean[size];
    }
}
