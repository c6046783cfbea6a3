/*
 * Holds everything needed to start or resume one download and carries it between components as a
 * Parcelable. The public fields are filled in directly after the empty constructor. writeToParcel
 * and the Parcel constructor must keep the same field order, or every later field reads the wrong
 * value.
 */
package com.evrolix.normaldownloader;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a download starts from. url is the file's own page url, the key of its history row, its
 * queue entry and its notifications; link is the direct link fetched for it.
 */
public class InitialDownloadDetail implements Parcelable {
    public String fileName, url, link, originalUrl, mirrorUrl, title, description, directory;
    public long contentLength;
    public int count;
    public boolean resumable, isNew;

    public static final Parcelable.Creator<InitialDownloadDetail> CREATOR = new InitialDownloadDetailCreator();

    /**
     * Leaves the strings null, the numbers zero and the flags false until the caller sets them.
     */
    public InitialDownloadDetail() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    public InitialDownloadDetail(Parcel source) {
        fileName = source.readString();
        url = source.readString();
        link = source.readString();
        originalUrl = source.readString();
        mirrorUrl = source.readString();
        title = source.readString();
        description = source.readString();
        directory = source.readString();
        contentLength = source.readLong();
        count = source.readInt();
        // Booleans travel as ints: 1 reads as true and any other value as false.
        resumable = source.readInt() == 1;
        isNew = source.readInt() == 1;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(url);
        dest.writeString(link);
        dest.writeString(originalUrl);
        dest.writeString(mirrorUrl);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(directory);
        // contentLength is the only long. Reading it with another width would shift every field
        // after it.
        dest.writeLong(contentLength);
        dest.writeInt(count);
        dest.writeInt(resumable ? 1 : 0);
        dest.writeInt(isNew ? 1 : 0);
    }
}
