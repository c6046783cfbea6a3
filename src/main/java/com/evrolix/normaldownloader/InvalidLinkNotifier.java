/*
 * Main-thread task that reports notAValidLink through onError when fetchContentLength gave a
 * length below 1, which includes a missing Content-Length header or an I/O error.
 */
package com.evrolix.normaldownloader;

/* package */final class InvalidLinkNotifier implements Runnable {

	private final DownloadCallback callback;
	final DownloadStarter starter;

	/* package */InvalidLinkNotifier(DownloadStarter starter,
			DownloadCallback callback) {
		this.starter = starter;
		this.callback = callback;
	}

	@Override
	public final void run() {
		MultiConnectionErrorDiscription d = new MultiConnectionErrorDiscription();
		d.error = ErrorKind.notAValidLink;
		callback.onError(d, starter.downloader.record);
	}
}
