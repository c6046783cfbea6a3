/*
 * Reports setup outcome: onReady when downloading can begin, otherwise onError with a reason.
 */
package com.evrolix.normaldownloader;

public interface DownloadCallback{
	
	void onReady();
	void onError(final MultiConnectionErrorDiscription res,final DownloadRecord record);
}
