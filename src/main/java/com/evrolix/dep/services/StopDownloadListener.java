/*
 * When a scan tied to one download fails or finishes, removes that download from the service
 * reached through the relay DownloadListener; both outcomes are handled the same way.
 */
package com.evrolix.dep.services;

import com.evrolix.dep.utils.ScanCallback;
import com.evrolix.normaldownloader.DownloadRecord;

final class StopDownloadListener  implements ScanCallback{
	final DownloadListener relay;
	private final DownloadRecord download;
	
	StopDownloadListener(DownloadListener relay,
			DownloadRecord download){
		this.relay = relay;
		this.download = download;
	}

	@Override
	public final void onScanFailed() {
		relay.service.removeDownload(download);		
	}

	@Override
	public final void onScanFinished() {
		relay.service.removeDownload(download);		
	}

}
