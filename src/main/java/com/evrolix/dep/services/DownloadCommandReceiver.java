/*
 * Routes command broadcasts to the download service. When IS_TO_CANCEL is false, it saves every
 * active download's record through the service. When it is true, it cancels the active download
 * whose record URL matches WHICH_TO_STOP and shows a short toast. It reads and acts on the
 * service's shared activeDownloads list directly.
 */
package com.evrolix.dep.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evrolix.DownloadEverythingProo.R;

final class DownloadCommandReceiver extends BroadcastReceiver{
	final ForSharedFileDownloadService service;
	
	DownloadCommandReceiver(ForSharedFileDownloadService service)
	{
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// A broadcast without this extra counts as false, so a plain broadcast means "persist
		// all".
		boolean cancellationRequested = intent.getBooleanExtra("IS_TO_CANCEL", false);
		if(! cancellationRequested){		
			for (int i = 0; i < service.activeDownloads.size(); i++) {	
				service.persistDownload(service.activeDownloads.get(i).getRecord());
			}			
		} else {	
			String downloadIdToCancel = intent.getStringExtra("WHICH_TO_STOP");
			// A cancel request without WHICH_TO_STOP does nothing.
			if(downloadIdToCancel != null){
				boolean halt = false;
				// The halt flag ends the loop at the first match, so only one download is
				// cancelled even when several share the same URL.
				for (int i = 0; halt == false && i < service.activeDownloads.size(); i++) {
					if(service.activeDownloads.get(i).getRecord().initialDetail.url.equals(downloadIdToCancel)){
						halt = true;
						service.activeDownloads.get(i).cancel();
						Toast.makeText(service.getBaseContext(), R.string.stpn, Toast.LENGTH_SHORT).show();	
					}
				}
			}			
		}		
	}
	
	
	
}
