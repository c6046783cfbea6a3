/*
 * Background thread that runs the checks before a download. External storage must be mounted, and
 * then fetchContentLength's result is sorted into no-network, cancelled and invalid-link outcomes,
 * each reported through the main handler. Only a positive length goes on to create a one-thread
 * executor and call resumeDownload, which submits to that executor.
 */
package com.evrolix.normaldownloader;

import android.os.Environment;

import java.util.concurrent.Executors;

/* package */final class DownloadStarter extends Thread {

	private final DownloadCallback callback;
	private final String url;
	final ResumableDownloader downloader;
	private final boolean resume;

	/* package */DownloadStarter(ResumableDownloader downloader, String url,
			DownloadCallback callback) {
		super();
		this.downloader = downloader;
		this.url = url;
		this.callback = callback;
		// Always true, so resumeDownload always starts the worker when there is enough storage.
		this.resume = true;
	}

	@Override
	public final void run() {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			downloader.mainHandler.post(new NoSdCardErrorNotifier(this, callback));
		} else {
			downloader.contentLength = downloader.fetchContentLength(url);
			if (downloader.contentLength == -13) {
				downloader.mainHandler.post(new NoInternetErrorNotifier(this,
						callback));
				return;
			} else if (downloader.contentLength == -12) {
				downloader.interrupt();
				return;
			} else if (downloader.contentLength < 1) {
				downloader.mainHandler.post(new InvalidLinkNotifier(this,
						callback));
				return;
			}
			downloader.executor = Executors.newFixedThreadPool(1);
			downloader.resumeDownload(callback, resume);
		}
	}
}
