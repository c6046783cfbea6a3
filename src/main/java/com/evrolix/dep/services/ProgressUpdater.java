/*
 * A repeating task that averages the active downloads' percentages and joins their file names with
 * commas. It shows both in the service's progress notification, then reposts itself on the service
 * handler every 5000 ms. Setting stopped, or emptying the download list, ends the cycle: run then
 * returns without reposting.
 */
package com.evrolix.dep.services;

import com.evrolix.DownloadEverythingProo.DownloadUtils;

final class ProgressUpdater implements Runnable{
	  final ForSharedFileDownloadService service;
	  public boolean stopped;
	  ProgressUpdater(ForSharedFileDownloadService service)
	  {
		  this.service = service;
		  stopped = false;
	  }

	@Override
	public final void run() {
		 if(stopped == true || service.activeDownloads.size() <= 0) return;
		 int totalPercentOfAll = 0;
			for (int i = 0; i <service.activeDownloads.size(); i++) {
				totalPercentOfAll = totalPercentOfAll + DownloadUtils.getDownloadPercent(service.activeDownloads.get(i).getRecord());
			}
		 // Averages the per-download percents; for example, 40 and 90 give 130 / 200 * 100 = 65.
		 int percent = (int)((float)totalPercentOfAll / (service.activeDownloads.size()* 100) * 100F);
		 String names = "";
		 for (int i = 0; i < service.activeDownloads.size(); i++) {
			 // A separator is added before every name except the first, e.g. "a.mp3 ,b.zip".
			 names = names + (i == 0 ? "":" ,") +service.activeDownloads.get(i).getRecord().initialDetail.fileName;
		}
		 service.showProgressNotification(names, percent);
		 service.handler.postDelayed(this, 5000);
	}
}
