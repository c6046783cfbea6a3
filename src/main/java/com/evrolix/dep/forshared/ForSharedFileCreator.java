/*
 * Rebuilds ForSharedFile objects from a Parcel and allocates typed arrays of them for Android's
 * Parcelable machinery.
 */
package com.evrolix.dep.forshared;

import android.os.Parcel;
import android.os.Parcelable;

final class ForSharedFileCreator implements Parcelable.Creator {
	public final Object createFromParcel(Parcel source) {
		return new ForSharedFile(source);
	}

	public final Object[] newArray(int size) {
		return new ForSharedFile[size];
	}
}
