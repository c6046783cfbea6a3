package com.evrolix.normaldownloader;

/* package */final class NoInternetErrorNotifier implements Runnable {

	private final DownloadCallback callback;
	final DownloadStarter starter;

	/* package */NoInternetErrorNotifier(DownloadStarter starter,
			DownloadCallback callback) {
		this.starter = starter;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// Reports errorNoInternetConnection with the record from start, before any bytes are
		// written.
		MultiConnectionErrorDiscription d = new MultiConnectionErrorDiscription();
		d.error = ErrorKind.errorNoInternetConnection;
		callback.onError(d, starter.downloader.record);
	}
}
