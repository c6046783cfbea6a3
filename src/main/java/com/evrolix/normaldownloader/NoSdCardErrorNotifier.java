package com.evrolix.normaldownloader;

/* package */final class NoSdCardErrorNotifier implements Runnable {

	private final DownloadCallback callback;
	final DownloadStarter starter;

	/* package */NoSdCardErrorNotifier(DownloadStarter starter,
			DownloadCallback callback) {
		this.starter = starter;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// Reports errorNoWritableSdCard with the record from start, whose totalBytes is still 0.
		MultiConnectionErrorDiscription d = new MultiConnectionErrorDiscription();
		d.error = ErrorKind.errorNoWritableSdCard;
		callback.onError(d, starter.downloader.record);
	}
}
