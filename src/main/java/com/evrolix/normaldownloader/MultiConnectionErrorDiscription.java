/*
 * Parcelable error report for a download, made of an ErrorKind, a message, progress and speed.
 * writeToParcel and the Parcel constructor share one layout: an int error key, the message,
 * progress, then speed. Both must change together.
 */
package com.evrolix.normaldownloader;

import android.os.Parcel;
import android.os.Parcelable;

public class MultiConnectionErrorDiscription implements Parcelable {
	/**
	 * This default stays in place when a read key matches no case.
	 */
	public ErrorKind error = ErrorKind.unknownError;
    public String message = " ";
    public double progress, speed;

    public static final Parcelable.Creator<MultiConnectionErrorDiscription> CREATOR = new MultiConnectionErrorCreator();
    
    /**
     * Progress and speed start at zero, and the message is a single space.
     */
    public MultiConnectionErrorDiscription() {
        this.progress = 0;
        this.speed = 0;
    }

    public MultiConnectionErrorDiscription(Parcel in) {
        // Keys 0 to 4 map to the first five kinds; key 5, which unknownError is written as, hits
        // no case, so the initializer's unknownError stands.
        switch(in.readInt()) {
            case 0:
                this.error = ErrorKind.errorNoInternetConnection;
                break;
            case 1:
                this.error = ErrorKind.errorInsufficientStorage;
                break;
            case 2:
                this.error = ErrorKind.errorConectionTimeout;
                break;
            case 3:
                this.error = ErrorKind.errorNoWritableSdCard;
                break;
            case 4:
                this.error = ErrorKind.notAValidLink;
                break;
        }
        this.message = in.readString();
        this.progress = in.readDouble();
        this.speed = in.readDouble();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Starts at 5 because unknownError has no case below, so it is written as 5.
        int key = 5;
        switch(this.error) {
            case errorNoInternetConnection:
                key = 0;
                break;
            case errorInsufficientStorage:
                key = 1;
                break;
            case errorConectionTimeout:
                key = 2;
                break;
            case errorNoWritableSdCard:
                key = 3;
                break;
            case notAValidLink:
                key = 4;
                break;
        }
        dest.writeInt(key);
        dest.writeString(this.message);
        dest.writeDouble(this.progress);
        dest.writeDouble(this.speed);
    }
}
