/*
 * MediaScanner creates this connection client for each scan. Once connected, it asks the scanner's
 * shared connection to scan the file in the download directory; when the scan ends, it disconnects
 * and reports to the callback.
 */
package com.evrolix.dep.utils;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.evrolix.DownloadEverythingProo.DownloadUtils;

import java.io.File;

final class MediaScannerClient implements MediaScannerConnection.MediaScannerConnectionClient {
	final MediaScanner scanner;
	private final String fileName;
	private final ScanCallback callback;

	MediaScannerClient(MediaScanner scanner, String fileName, ScanCallback callback) {
		this.scanner = scanner;
		this.fileName = fileName;
		this.callback = callback;
	}

	@Override
	public final void onMediaScannerConnected() {
		// A null MIME type lets the scanner work the type out from the file extension.
		scanner.connection.scanFile(DownloadUtils.downloadDirectory + File.separator + fileName, null);
	}

	@Override
	public final void onScanCompleted(String path, Uri uri) {
		scanner.connection.disconnect();
		// a null uri means the file could not be scanned

		if(uri == null) {
			this.callback.onScanFailed();
		}

		callback.onScanFinished();
	}
}
