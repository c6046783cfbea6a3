package com.evrolix.normaldownloader;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Handles Parcelable interface creation for a specified struct class.
 * <p>
 * Send {@link DownloadDetail} in an intent as such<br/>
 * 
 * <pre>
 * Intent myIntent;
 * DownloadDetail myStruct;
 * myIntent.putExtra(&quot;myStructExtra&quot;, myStruct);
 * </pre>
 * 
 * retrieve the values in a new activity
 * 
 * <pre>
 * Intent myIntent;
 * DownloadDetail myStruct; myStruct = myIntent.getParcelableExtra(&quot;myStructExtra&quot;);
 * </pre>
 * 
 */
final class DownloadDetailCreator implements Parcelable.Creator {
    /**
     * Used through DownloadDetail.CREATOR when a parcel or intent extra is read back.
     */
    @Override
    public final Object createFromParcel(Parcel source) {
        return new DownloadDetail(source);
    }

    /**
     * Returns a typed array of the requested size with every element null.
     */
    @Override
    public final Object[] newArray(int size) {
        return new DownloadDetail[size];
    }
}
