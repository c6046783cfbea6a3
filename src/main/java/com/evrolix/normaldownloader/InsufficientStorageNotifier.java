/*
 * Main-thread task that reports too little free storage through the setup callback's onError.
 */
package com.evrolix.normaldownloader;

/* package */final class InsufficientStorageNotifier implements Runnable {

	private final DownloadCallback callback;
	final ResumableDownloader downloader;
	private final double requiredBytes;
	private final double availableBytes;

	/* package */InsufficientStorageNotifier(ResumableDownloader downloader,
			double totalIncomingSize, double free, DownloadCallback callback) {
		this.downloader = downloader;
		this.requiredBytes = totalIncomingSize;
		this.availableBytes = free;
		this.callback = callback;
	}

	@Override
	public final void run() {
		MultiConnectionErrorDiscription d = new MultiConnectionErrorDiscription();
		d.error = ErrorKind.errorInsufficientStorage;
		// The sizes travel in the progress and speed fields: needing 6,000,000 bytes with
		// 2,500,000 free gives progress 6e6 and speed 2.5e6.
		d.progress = requiredBytes;
		d.speed = availableBytes;
		callback.onError(d, downloader.record);
	}
}
