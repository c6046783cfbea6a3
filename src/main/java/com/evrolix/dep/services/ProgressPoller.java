/*
 * Periodic task on the service handler that saves each active download's record and then
 * reschedules itself 15 seconds later. A set cancelled flag makes the next run skip saving and
 * rescheduling. That run then clears the flag, so one cancel ends one chain of runs.
 */
package com.evrolix.dep.services;

final class ProgressPoller implements Runnable {
	final ForSharedFileDownloadService service;
	public boolean cancelled;

	ProgressPoller(ForSharedFileDownloadService service) {
		this.service = service;
		this.cancelled = false;

	}

	@Override
	public final void run() {
		try {
			if (!cancelled) {
				for (int i = 0; i < service.activeDownloads.size(); i++) {
					service.persistDownload(service.activeDownloads.get(i).getRecord());
				}
				if (cancelled) {
					cancelled = false;
					return;
				}
				service.handler.postDelayed(this, 15000);
				return;
			}
			cancelled = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
