package com.evrolix.dep.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import com.evrolix.DownloadEverythingProo.DownloadUtils;

import java.io.File;

/**
 * Scans one file from the download directory through a MediaScannerConnection, keeping at most one
 * connection per scanner.
 */
public final class MediaScanner {
    /** Context used to open the media scanner connection */
    private Context context;
    MediaScannerConnection connection;

    /**
     * @param context See {@link MediaScanner#context}.
     */
    public MediaScanner(Context context) {
        this.context = context;
    }

    /**
     * Uses a media scanner to scan a file in the download directory. The
     * listener is told when the scan failed or finished.
     *
     * @param filePath
     *            the name of the file in the download directory
     */
    public final void scan(String filePath, ScanCallback listener) {
        // Clean up the previous connection if any

        if (connection != null) {
            // Starting a new scan drops the earlier connection, so each scanner keeps only one
            // connection open.
            connection.disconnect();
        }

        // Checks SDCARD
        if(DownloadUtils.getStorageStateMessageId() != 1 && DownloadUtils.getStorageStateMessageId() != 0) {
            listener.onScanFailed();

            return;
        }

        /** Checks for file */
        File file = new File(DownloadUtils.downloadDirectory + File.separator + filePath);
        if(!file.isFile()) {
            listener.onScanFailed();

            return;
        }

        // The client reads connection back through the scanner, so the field is assigned before
        // connect() is called.
        connection = new MediaScannerConnection(context, new MediaScannerClient(this, filePath, listener));
        connection.connect();
    }
}
