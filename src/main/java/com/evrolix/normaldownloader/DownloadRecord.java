package com.evrolix.normaldownloader;

/**
 * Mutable holder for one download; contentLength starts at -1, a value no real length takes.
 */
public final class DownloadRecord {
	/** Short filename */
	public String fileName = "";
	/** Download start offset */
	public long startOffset;
	/** Download end offset */
	public long endOffset;
	/** Connection attempts */
	public int attempts = 0;
	/** Content length */
	public Long contentLength = (long) -1;
	/** Download details for current download process */
	public DownloadDetail downloadDetail;
	/** Initial download details */
	public InitialDownloadDetail initialDetail;
	/** Id of the download's row, -1 until one is given */
	public long downloadId = -1;
	/** Id the service made for the download */
	public long localId;
	/** Start and last progress times, in milliseconds */
	public long startTime, lastUpdate;
	/** Content length the download was started with */
	public long originalSize;
}
