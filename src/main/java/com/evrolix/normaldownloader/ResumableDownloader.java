/*
 * Drives a single-connection, resumable HTTP download into a file. start builds an initial record
 * and launches DownloadStarter, which probes the link with fetchContentLength. resumeDownload then
 * rebuilds the record with the real length and the bytes already on disk, checks free space and
 * submits DownloadWorker, whose downloadFile streams the body. The starter and worker threads
 * share the record, the cancelled flag and progressMonitor with main-thread tasks posted through
 * mainHandler, which deliver listener and callback events.
 */
package com.evrolix.normaldownloader;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;
import java.util.concurrent.ExecutorService;

import org.apache.http.client.ClientProtocolException;

public final class ResumableDownloader {

	/**
	 * Bound to the main looper, so the notifiers and ProgressMonitor run on the main thread.
	 */
	Handler mainHandler;
	private Context context;
	private String url;
	DownloadListener listener;
	/**
	 * Replaced by resumeDownload; the version built in start is the one reported by errors raised
	 * before the probe finishes.
	 */
	DownloadRecord record;
	/**
	 * resumeDownload stops the previous monitor before creating a new one.
	 */
	ProgressMonitor progressMonitor;
	/**
	 * Created by DownloadStarter before resumeDownload submits to it, and shut down by the worker
	 * when it ends.
	 */
	ExecutorService executor;
	private String directory;
	private String fileName, mirrorUrl, title;
	/**
	 * Result of fetchContentLength, where -12 means cancelled and -13 means no network; a positive
	 * value becomes bytesDownloaded and the initial detail's contentLength.
	 */
	long contentLength;
	/**
	 * True only when the HEAD response's Accept-Ranges header equals bytes, ignoring case; it
	 * decides whether an existing file's bytes are counted.
	 */
	private boolean resumable;
	private boolean fileExists = false;
	/**
	 * Volatile so the starter and worker threads see cancel(); it is polled between steps rather
	 * than acted on at once.
	 */
	volatile boolean cancelled = false;
	public Intent intent;
	/**
	 * The last size text ProgressMonitor notified about; it stays empty until the first
	 * notification at 1 MiB or more.
	 */
	String lastSpeedText = "";
	private Random random;

	public ResumableDownloader(Context context, Intent intent) {
		this.context= context;
		this.intent=intent;
		mainHandler = new Handler(Looper.getMainLooper());
		random = new Random();
		// Sets the http.keepAlive system property, so the change applies to the whole process and
		// not only to this downloader.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
			System.setProperty("http.keepAlive", "false");
	}

	/**
	 * Sends a HEAD request and returns the content length, 0 when unknown,
	 * -12 when cancelled and -13 when there is no network connection.
	 */
	final long fetchContentLength(String url) {

		// The connectivity check is skipped when context is null.
		if (context != null) {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			// A null network info counts as no connection, and otherwise the network must be both
			// connected and available.
			boolean noConnection = (networkInfo == null)
					|| !(networkInfo.isConnected() && networkInfo.isAvailable());
			if (noConnection)
				return -13;
		}
		HttpURLConnection conn = null;
		try {
			URL urlObj = null;
			// Each cancel check returns -12, which DownloadStarter turns into interrupt().
			if (cancelled)
				return -12;

			urlObj = new URL(url);

			if (cancelled)
				return -12;

			conn = (HttpURLConnection) urlObj.openConnection();

			if (cancelled)
				return -12;
			conn.setRequestMethod("HEAD");

			if (cancelled)
				return -12;
			// getHeaderField sends the HEAD request itself, since connect is never called
			// explicitly.
			String rangesSupport = conn.getHeaderField("Accept-Ranges");

			if (cancelled)
				return -12;
			String contentLength = conn.getHeaderField("Content-Length");

			if (cancelled)
				return -12;

			if (rangesSupport == null) {
				resumable = false;
			} else if (rangesSupport.toLowerCase().equals("bytes")) {
				resumable = true;
			} else
				resumable = false;

			// A missing Content-Length returns 0, which DownloadStarter reports as an invalid
			// link, like any length below 1.
			if (contentLength == null)
				return 0;
			else
				return Long.parseLong(contentLength);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return 0;
		} catch (IOException e) {
			// I/O failures also return 0, so an unreachable server is reported as an invalid link
			// rather than as a network error.
			e.printStackTrace();
			return 0;
		} finally {
			// Disconnect runs on every return, including the cancel returns.
			if (conn != null)
				conn.disconnect();
		}
	}

	/**
	 * Streams the body into the target file starting at offset totalBytes and returns true on
	 * completion. Here totalBytes counts the bytes on disk and bytesDownloaded holds the expected
	 * length. Each cancel check sets INTERRUPTED and returns false. An exception is followed by a
	 * random pause, a posted RetryNotifier and a return of false.
	 */
	final boolean downloadFile() {
		HttpURLConnection conn = null;
		RandomAccessFile output = null;
		try {

			// Mode rw creates the file when it is missing and keeps any existing bytes, so resumed
			// data goes after them.
			output = new RandomAccessFile(record.initialDetail.directory
					+ File.separator + record.initialDetail.fileName, "rw");

			URL urlObj = new URL(record.initialDetail.link);

			if (cancelled) {
				record.downloadDetail.status = DownloadStatus.INTERRUPTED;
				return false;
			}
			conn = (HttpURLConnection) urlObj.openConnection();

			if (cancelled) {
				record.downloadDetail.status = DownloadStatus.INTERRUPTED;
				return false;
			}
			// continue from the bytes already on disk
			if (record.downloadDetail.totalBytes > 0) {
				// A file already whole on disk is complete: a range past its end would be refused.
				if (record.downloadDetail.totalBytes == record.downloadDetail.bytesDownloaded) {
					record.downloadDetail.status = DownloadStatus.COMPLETE;
					return true;
				}
				// Requests only the rest: with 4096 bytes on disk this sends bytes=4096-. Without
				// resumability totalBytes is 0, so no Range header is sent.
				conn.setRequestProperty("Range", "bytes="
						+ record.downloadDetail.totalBytes + "-");
			}
			// 100000 ms, that is 100 seconds, for connecting and for each blocking read.
			conn.setConnectTimeout(100000);
			conn.setReadTimeout(100000);

			if (cancelled) {
				record.downloadDetail.status = DownloadStatus.INTERRUPTED;
				return false;
			}
			
			// Writing starts after the existing bytes, matching the Range offset, or at 0 on a
			// fresh download.
			output.seek(record.downloadDetail.totalBytes);

			if (cancelled) {
				record.downloadDetail.status = DownloadStatus.INTERRUPTED;
				return false;
			}
			InputStream input = conn.getInputStream();

			if (cancelled) {
				record.downloadDetail.status = DownloadStatus.INTERRUPTED;
				return false;
			}
			// Reads in 1 KiB chunks; totalBytes grows with each write, and ProgressMonitor reads
			// it to build its size text.
			byte[] data = new byte[1024];
			int count;
			while (true) {
				count = input.read(data);

				// Checked right after the read, so once cancelled the chunk just read is not
				// written.
				if (cancelled) {
					record.downloadDetail.status = DownloadStatus.INTERRUPTED;
					return false;
				}

				if (count == -1) {
					break;
				} else {
					output.write(data, 0, count);
					record.downloadDetail.totalBytes += count;
					record.lastUpdate = System.currentTimeMillis();
					record.downloadDetail.status = DownloadStatus.ONGOING;
				}

				if (cancelled) {
					record.downloadDetail.status = DownloadStatus.INTERRUPTED;
					return false;
				}

			}
			// End of stream is treated as complete; the byte count is not compared with the
			// expected length.
			record.downloadDetail.status = DownloadStatus.COMPLETE;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				// Pauses 0 to 1999 ms before the retry notice; DownloadWorker still posts
				// onFailure afterwards unless the download was cancelled.
				Thread.sleep(random.nextInt(2000));
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			mainHandler.post(new RetryNotifier(this));
		} finally {
			// Cleanup runs on every exit, including the early complete and cancel returns.
			if (conn != null)
				conn.disconnect();
			if (output != null)
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return false;
	}

	public final DownloadRecord getRecord() {
		return record;
	}

	/**
	 * Public entry point that prepares the directory and fields, builds the record that errors
	 * report until the probe finishes, and then launches DownloadStarter. The length parameter
	 * only fills contentLength and originalSize, which resumeDownload carries over.
	 */
	public final void start(long length, String fileName,String title, String link,
			String mirror, String dir, DownloadCallback callback,
			DownloadListener downloadListener) {

		File file = new File(dir);
		// Creates missing parent directories as well; an existing directory is left as it is.
		file.mkdirs();
		url = link;
		listener = downloadListener;
		directory = dir;
		this.fileName = fileName;
		mirrorUrl = mirror;
		this.title = title;
		DownloadRecord downloadRecord = new DownloadRecord();
		downloadRecord.lastUpdate = System.currentTimeMillis();
		downloadRecord.contentLength = length;
		// Set to -1 when the intent carries no UPDATE_ID extra.
		downloadRecord.downloadId = intent.getLongExtra("UPDATE_ID", -1);
		downloadRecord.originalSize = downloadRecord.contentLength;
		InitialDownloadDetail initialDownloadDetail = new InitialDownloadDetail();
		initialDownloadDetail.url = mirror;
		initialDownloadDetail.link = link;
		initialDownloadDetail.fileName = fileName;
		// These values hold only until resumeDownload rebuilds the record from the probed length.
		initialDownloadDetail.contentLength = 1;
		initialDownloadDetail.title = title;
		initialDownloadDetail.resumable = true;
		initialDownloadDetail.mirrorUrl = mirror;
		initialDownloadDetail.directory = dir;
		downloadRecord.initialDetail = initialDownloadDetail;
		downloadRecord.downloadDetail = new DownloadDetail();
		downloadRecord.downloadDetail.totalBytes = 0;
		downloadRecord.downloadDetail.fileName = fileName;
		downloadRecord.downloadDetail.bytesDownloaded = 1;
		downloadRecord.downloadDetail.status = DownloadStatus.ONGOING;

		record = downloadRecord;
		new DownloadStarter(this, link, callback).start();

	}

	/**
	 * Runs on the starter thread after a positive length. It rebuilds the record from the probed
	 * length, counts the bytes already on disk when the server accepts ranges, and checks free
	 * external storage. Only after that check passes does it post onReady and onStart, start a
	 * ProgressMonitor and submit the worker.
	 */
	protected final void resumeDownload(DownloadCallback callback,
			boolean resume) {
		if (cancelled) {
			interrupt();
			return;
		}

		DownloadDetail d = new DownloadDetail();
		// bytesDownloaded carries the expected total and totalBytes the bytes on disk, which is
		// how downloadFile and ProgressMonitor read them.
		d.bytesDownloaded = contentLength;
		d.totalBytes = 0;
		d.status = DownloadStatus.ONGOING;
		d.fileName = fileName;
		DownloadRecord downloadRecord = new DownloadRecord();
		downloadRecord.lastUpdate = record.lastUpdate;
		downloadRecord.contentLength = record.contentLength;
		downloadRecord.downloadId = record.downloadId;
		downloadRecord.originalSize = downloadRecord.contentLength;
		InitialDownloadDetail initialDownloadDetail = new InitialDownloadDetail();
		initialDownloadDetail.url = mirrorUrl;
		initialDownloadDetail.link = url;
		initialDownloadDetail.fileName = fileName;
		initialDownloadDetail.contentLength = contentLength;
		initialDownloadDetail.title = title;
		initialDownloadDetail.resumable = resumable;
		initialDownloadDetail.mirrorUrl = mirrorUrl;
		initialDownloadDetail.directory = directory;
		downloadRecord.initialDetail = initialDownloadDetail;
		downloadRecord.downloadDetail = d;
		record = downloadRecord;

		File f = new File(record.initialDetail.directory + File.separator
				+ record.initialDetail.fileName);
		fileExists = f.isFile();

		// A file that exists without range support is not counted, so downloadFile starts again at
		// offset 0.
		if (fileExists && record.initialDetail.resumable) {
			record.downloadDetail.totalBytes = f.length();
		}

		// Bytes still to fetch: 10,000,000 expected with 4,000,000 on disk needs 6,000,000.
		long totalIncomingSize = record.downloadDetail.bytesDownloaded
				- record.downloadDetail.totalBytes;
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Casting the first int to double stops the block product from overflowing int.
		double free = (double) statFs.getAvailableBlocks() * statFs
				.getBlockSize();
		if (totalIncomingSize > free) { // not enough free storage
			mainHandler.post(new InsufficientStorageNotifier(this,
					totalIncomingSize, free, callback));

		} else {
			// Posted before StartNotifier, so onReady is delivered before onStart.
			mainHandler.post(new ReadyNotifier(this, callback));
			if (resume == true) {
				mainHandler.post(new StartNotifier(this));

				// Stopping the old monitor keeps a second self-posting chain from running
				// alongside the new one.
				if (progressMonitor != null)
					progressMonitor.stopped = true;
				progressMonitor = new ProgressMonitor(this).getTask();
				// The first progress tick comes after 3000 ms, and later ticks follow every 4000
				// ms.
				mainHandler.postDelayed(progressMonitor, 3000);
				executor.submit(new DownloadWorker(this));
			}
		}
	}

	/**
	 * Only sets the flag; the starter or worker reacts at its next check, usually by calling
	 * interrupt.
	 */
	public final void cancel() {
		cancelled = true;
	}

	/**
	 * Shared end path for cancellation that stops the progress ticks, marks the record INTERRUPTED
	 * and posts onInterrupted; it is called from the starter and worker threads.
	 */
	final void interrupt() {
		if (progressMonitor != null)
			progressMonitor.stopped = true;
		record.downloadDetail.status = DownloadStatus.INTERRUPTED;
		mainHandler.post(new InterruptNotifier(this));
	}

	/**
	 * Called on each ProgressMonitor tick that reports, so progress reaches the listener as
	 * onRetry.
	 */
	public final void notifyPaused() {
		listener.onRetry(record);
	}

}
