/*
 * Main-thread task posted by resumeDownload when there is enough free storage; it calls the
 * callback's onReady before StartNotifier runs.
 */
package com.evrolix.normaldownloader;

/* package */final class ReadyNotifier implements Runnable {

	private final DownloadCallback callback;
	final ResumableDownloader downloader;

	/* package */ReadyNotifier(ResumableDownloader downloader,
			DownloadCallback callback) {
		this.downloader = downloader;
		this.callback = callback;
	}

	@Override
	public final void run() {
		callback.onReady();
	}
}
