package com.evrolix.normaldownloader;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Handles Parcelable interface creation for a specified struct class.
 * <p>
 * Send {@link InitialDownloadDetail} in an intent as such<br/>
 * 
 * <pre>
 * Intent myIntent;
 * InitialDownloadDetail myStruct;
 * myIntent.putExtra(&quot;myStructExtra&quot;, myStruct);
 * </pre>
 * 
 * retrieve the values in a new activity
 * 
 * <pre>
 * Intent myIntent;
 * InitialDownloadDetail myStruct; myStruct = myIntent.getParcelableExtra(&quot;myStructExtra&quot;);
 * </pre>
 * 
 */
final class InitialDownloadDetailCreator implements Parcelable.Creator {
    /**
     * Delegates to InitialDownloadDetail's Parcel constructor when an extra is read back.
     */
    public final Object createFromParcel(Parcel source) {
        return new InitialDownloadDetail(source);
    }

    /**
     * Returns a typed array of the requested size with every element null.
     */
    public final Object[] newArray(int size) {
        return new InitialDownloadDetail[size];
    }
}
