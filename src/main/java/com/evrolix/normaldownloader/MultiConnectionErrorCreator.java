/*
 * Parcelable creator for MultiConnectionErrorDiscription that rebuilds instances through its
 * Parcel constructor and makes typed arrays.
 */
package com.evrolix.normaldownloader;

import android.os.Parcel;
import android.os.Parcelable;

final class MultiConnectionErrorCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel source) {
        return new MultiConnectionErrorDiscription(source);
    }

    public final Object[] newArray(int size) {
        return new MultiConnectionErrorDiscription[size];
    }
}
