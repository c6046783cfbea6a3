/*
 * Lifecycle events of one download, each receiving the downloader's current record.
 */
package com.evrolix.normaldownloader;

public interface DownloadListener{
	void onStart(final DownloadRecord record);
	void onRetry(final DownloadRecord record);
	void onComplete(final DownloadRecord record);
	void onFailure(final DownloadRecord record);
	void onInterrupted(final DownloadRecord record);
}
