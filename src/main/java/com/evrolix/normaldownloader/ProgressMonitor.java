/*
 * Self-rescheduling main-thread task that reports download progress through notifyPaused, which
 * calls the listener's onRetry. It reposts itself every 4000 ms while the record's status is
 * ONGOING, and the chain ends once stopped is set or the download is cancelled. Below 1 MiB
 * written it notifies on every tick. At 1 MiB or more it notifies only when the formatted size
 * text differs from lastSpeedText, which the downloader keeps between ticks.
 */
package com.evrolix.normaldownloader;

/* package */final class ProgressMonitor implements Runnable {
	/**
	 * Set by the worker, by interrupt and by resumeDownload, so that the next tick returns without
	 * reposting.
	 */
	boolean stopped;
	final ResumableDownloader downloader;

	/* package */ProgressMonitor(ResumableDownloader downloader) {
		super();
		this.downloader = downloader;
		stopped = false;

	}

	public final ProgressMonitor getTask() {
		return this;
	}

	@Override
	public final void run() {
		if (stopped || downloader.cancelled)
			return;
		else {
			if (downloader.record.downloadDetail.totalBytes < 1048576) {
				downloader.notifyPaused();
				if (downloader.record.downloadDetail.status
						.equals(DownloadStatus.ONGOING))
					downloader.mainHandler.postDelayed(ProgressMonitor.this,
							4000);
				return;
			}
			// above 1 MB, notify only when the human-readable size changes
			String s = "";
			// Picks the largest unit the count exceeds: 5,452,595 bytes gives 5452595 / 1048576 =
			// 5.19999, formatted as 5.2 MB, and 1,610,612,736 bytes gives 1.5 GB.
			s += (downloader.record.downloadDetail.totalBytes <= 1) ? "0 B"
					: (downloader.record.downloadDetail.totalBytes > 1073741824.0) ? String
							.format("%.1f GB",
									downloader.record.downloadDetail.totalBytes
											/ 1073741824.0)
							: (downloader.record.downloadDetail.totalBytes > 1048576.0) ? String
									.format("%.1f MB",
											downloader.record.downloadDetail.totalBytes
													/ 1048576.0)
									: (downloader.record.downloadDetail.totalBytes > 1024.0) ? String
											.format("%.1f KB",
													downloader.record.downloadDetail.totalBytes / 1024.0)
											: String
													.format("%d B",
															downloader.record.downloadDetail.totalBytes);
			// Notifications come only on ticks where the text has changed, for example from 5.2 MB
			// to 5.3 MB, and the new text is then stored for the next comparison.
			if (!s.equals(downloader.lastSpeedText)) {
				downloader.notifyPaused();
				if (downloader.record.downloadDetail.status
						.equals(DownloadStatus.ONGOING))
					downloader.mainHandler.postDelayed(ProgressMonitor.this,
							4000);
				downloader.lastSpeedText = 
						 (downloader.record.downloadDetail.totalBytes <= 1) ? "0 B"
												: (downloader.record.downloadDetail.totalBytes > 1073741824.0) ? String
														.format("%.1f GB",
																downloader.record.downloadDetail.totalBytes
																		/ 1073741824.0)
														: (downloader.record.downloadDetail.totalBytes > 1048576.0) ? String
																.format("%.1f MB",
																		downloader.record.downloadDetail.totalBytes
																				/ 1048576.0)
																: (downloader.record.downloadDetail.totalBytes > 1024.0) ? String
																		.format("%.1f KB",
																				downloader.record.downloadDetail.totalBytes / 1024.0)
																		: String
																				.format("%d B",
																						downloader.record.downloadDetail.totalBytes);
			} else {
				// The text is unchanged, so nothing is sent, but the chain keeps running while the
				// status is ONGOING.
				if (downloader.record.downloadDetail.status
						.equals(DownloadStatus.ONGOING))
					downloader.mainHandler.postDelayed(ProgressMonitor.this,
							4000);
			}
		}
	}

}
