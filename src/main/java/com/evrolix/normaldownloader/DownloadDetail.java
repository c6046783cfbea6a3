/*
 * Parcelable progress record for one download: file name, byte counts and status, rebuilt from a
 * Parcel through DownloadDetailCreator.
 */
package com.evrolix.normaldownloader;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <code>DownloadDetail</code> holds information about a single download. The
 * struct fields are <code>fileName</code>,<code>bytesDownloaded</code>
 * ,<code>totalBytes</code>,and latest <code>status</code>.<br/>
 *
 */
public class DownloadDetail implements Parcelable {
    public DownloadStatus status;
    public String fileName;
    /**
     * These are volatile so that progress written on one thread is seen by another thread reading
     * it.
     */
    public volatile long bytesDownloaded, totalBytes;

    public static final Parcelable.Creator<DownloadDetail> CREATOR = new DownloadDetailCreator();

    public DownloadDetail() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them: name, downloaded bytes, total
     * bytes, then the status key.
     */
    public DownloadDetail(Parcel source) {
        this.fileName = source.readString();
        this.bytesDownloaded = source.readLong();
        this.totalBytes = source.readLong();

        int key = source.readInt();

        this.status = key == 0 ? DownloadStatus.COMPLETE : (key == 1 ? DownloadStatus.ONGOING : DownloadStatus.INTERRUPTED);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeLong(bytesDownloaded);
        dest.writeLong(totalBytes);

        // COMPLETE is written as 0 and ONGOING as 1; anything else, null included, is written as 2
        // and read back as INTERRUPTED.
        int key = status == DownloadStatus.COMPLETE ? 0 : (status == DownloadStatus.ONGOING ? 1 : 2);

        dest.writeInt(key);
    }
}
