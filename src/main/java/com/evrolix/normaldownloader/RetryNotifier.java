/*
 * Main-thread task posted after downloadFile catches an exception; it marks the record INTERRUPTED
 * and calls the listener's onRetry.
 */
package com.evrolix.normaldownloader;

/* package */final class RetryNotifier implements Runnable {

	final ResumableDownloader downloader;

	/* package */RetryNotifier(ResumableDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public final void run() {
		downloader.record.downloadDetail.status = DownloadStatus.INTERRUPTED;
		downloader.listener.onRetry(downloader.record);
	}
}
