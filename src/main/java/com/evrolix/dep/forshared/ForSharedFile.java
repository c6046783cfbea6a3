/*
 * Carries one 4shared file between screens as a Parcelable and links it to the download machinery.
 * fromDownloadItem builds it from a download record, isDownloaded asks DownloadUtils, and the two
 * delete methods report back through a TransferListener. The parcel holds the four strings and the
 * ongoing flag in a fixed order.
 */
package com.evrolix.dep.forshared;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.evrolix.DownloadEverythingProo.DownloadUtils;
import com.evrolix.DownloadEverythingProo.R;
import com.evrolix.dep.history.DownloadHistoryDatabase;
import com.evrolix.normaldownloader.DownloadRecord;
import com.evrolix.normaldownloader.DownloadStatus;

import java.io.File;

/**
 * One file of a search result or of the download history. url is the file's page url, the key of
 * its history row; size is display text.
 */
public final class ForSharedFile implements Parcelable {
	public static final Parcelable.Creator CREATOR = new ForSharedFileCreator();

	public String fileName;
	public String url;
	public String size;
	public String description;
	/**
	 * True for a download that is still running; such a file gets the stop menu.
	 */
	public boolean ongoing = false;

	public ForSharedFile(String fileName, String url, String size, String description) {
		this.fileName = fileName;
		this.url = url;
		this.size = size;
		this.description = description;
	}

	public ForSharedFile(Parcel source) {
		// Java evaluates arguments left to right, so the four strings are read in the order
		// writeToParcel writes them, and the flag follows.
		this(source.readString(), source.readString(), source.readString(), source.readString());
		ongoing = source.readInt() == 1;
	}

	public static ForSharedFile fromDownloadItem(DownloadRecord download) {
		ForSharedFile file = new ForSharedFile(download.initialDetail.fileName, download.initialDetail.url,
				DownloadUtils.formatFileSize(download.initialDetail.contentLength), download.initialDetail.description);
		file.ongoing = download.downloadDetail.status == DownloadStatus.ONGOING;
		return file;
	}

	public final boolean isDownloaded(Context context) {
		return DownloadUtils.isDownloadComplete(fileName, url, context);
	}

	/**
	 * Deletes the downloaded file; its history row is pruned with the next reload of the list.
	 */
	public final void deleteFile(TransferListener listener) {
		int state = DownloadUtils.getStorageStateMessageId();
		// Only state 1 lets the delete go ahead. Any other value is itself a message id and
		// reaches the listener unchanged.
		if (state != 1) {
			listener.onProgress(state);
		} else if (new File(DownloadUtils.downloadDirectory + File.separator + fileName).delete()) {
			listener.onDeletedFromStorage();
		} else {
			listener.onProgress(R.string.fnf);
		}
	}

	public final void removeFromCache(Context context, TransferListener listener) {
		DownloadHistoryDatabase.getInstance(context).deleteByUrl(url);
		listener.onDeletedFromHistory();
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fileName);
		dest.writeString(url);
		dest.writeString(size);
		dest.writeString(description);
		dest.writeInt(ongoing ? 1 : 0);
	}
}
