/*
 * Reacts to downloader events on behalf of ForSharedFileDownloadService. Each handled event
 * broadcasts the record's state to the UI, and the terminal events also update notifications,
 * persist the record and remove it from the service's active list. It replaces the service's
 * shared progress poller when a download starts and its ProgressUpdater when one completes. On
 * completion it also increments a counter in preferences, asks the media scanner to index the file
 * and posts a notification that opens the file.
 */
package com.evrolix.dep.services;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.evrolix.DownloadEverythingProo.DownloadUtils;
import com.evrolix.DownloadEverythingProo.R;
import com.evrolix.dep.forshared.ForSharedSearch;
import com.evrolix.dep.utils.MediaScanner;
import com.evrolix.normaldownloader.DownloadRecord;
import com.evrolix.normaldownloader.DownloadStatus;

import java.io.File;

final class DownloadListener implements com.evrolix.normaldownloader.DownloadListener {
	final ForSharedFileDownloadService service;
	private Intent intent;

	public DownloadListener(ForSharedFileDownloadService service,
			Intent intent) {
		this.service = service;
		this.intent = intent;
	}

	@Override
	public final void onStart(DownloadRecord d) {
		/*
		 * Stop the previous progress poller before starting a new one
		 */
		if (service.progressPoller != null) {
			// Setting the flag doesn't remove the posted runnable; ProgressPoller checks the flag
			// on its next run and stops rescheduling.
			service.progressPoller.cancelled = true;
		}

		service.progressPoller = new ProgressPoller(service);
		// The first save of active records happens 5 seconds after a start, and the poller then
		// repeats every 15 seconds.
		service.handler.postDelayed(service.progressPoller, 5000);
		Intent i2 = new Intent();
		i2.setAction("com.example.dep.actionDownloadUpdate");
		i2.putExtra("com.example.dep.extraDownloadId",
				d.downloadId == -1 ? d.localId : d.downloadId);
		i2.putExtra("com.example.dep.initialDownloadDetail", d.initialDetail);
		i2.putExtra("com.example.dep.extraDownloadData", d.downloadDetail);
		service.sendBroadcast(i2);

	}

	@Override
	public final void onRetry(DownloadRecord d) {

		// An INTERRUPTED status ends the download here. onDownloadStopped may persist the record
		// and notify, the UI gets a final broadcast, and the record leaves the active list. Any
		// other status only broadcasts the current state.
		if (d.downloadDetail.status.equals(DownloadStatus.INTERRUPTED)) {
			service.onDownloadStopped(d);
			Intent i2 = new Intent();
			i2.setAction("com.example.dep.actionDownloadUpdate");
			i2.putExtra("com.example.dep.extraDownloadId",
					d.downloadId == -1 ? d.localId : d.downloadId);
			i2.putExtra("com.example.dep.initialDownloadDetail",
					d.initialDetail);
			i2.putExtra("com.example.dep.extraDownloadData", d.downloadDetail);
			service.sendBroadcast(i2);
			service.removeDownload(d);
		} else {
			Intent i2 = new Intent();
			i2.setAction("com.example.dep.actionDownloadUpdate");
			i2.putExtra("com.example.dep.extraDownloadId",
					d.downloadId == -1 ? d.localId : d.downloadId);
			i2.putExtra("com.example.dep.initialDownloadDetail",
					d.initialDetail);
			i2.putExtra("com.example.dep.extraDownloadData", d.downloadDetail);
			service.sendBroadcast(i2);
		}
	}

	@Override
	public final void onComplete(DownloadRecord d) {
		SharedPreferences shp = PreferenceManager
				.getDefaultSharedPreferences(service.getApplicationContext());
		// Counts finished downloads under CONSIDER_RATE_NUMBER, starting from 0; commit writes
		// synchronously on this thread.
		int rateNumber = shp.getInt("CONSIDER_RATE_NUMBER", 0);
		shp.edit().putInt("CONSIDER_RATE_NUMBER", ++rateNumber)
				.commit();
		MediaScanner scanner = new MediaScanner(
				service.getApplicationContext());
		// The scanner gets the bare file name, and StopDownloadListener is handed this listener
		// and the record.
		scanner.scan(d.initialDetail.fileName,
				new StopDownloadListener(this, d));
		Intent i2 = new Intent();
		i2.setAction("com.example.dep.actionDownloadUpdate");
		i2.putExtra("com.example.dep.extraDownloadId",
				d.downloadId == -1 ? d.localId : d.downloadId);
		i2.putExtra("com.example.dep.initialDownloadDetail", d.initialDetail);
		i2.putExtra("com.example.dep.extraDownloadData", d.downloadDetail);
		service.sendBroadcast(i2);
		int duration = Toast.LENGTH_SHORT;
		Toast toast = Toast.makeText(service.getBaseContext(),
				"Download Complete", duration);
		toast.show();

		// persistDownload can sleep up to four times, each time for under 400 ms, on this thread
		// if the database save keeps failing.
		service.persistDownload(d);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				service);
		mBuilder.setSmallIcon(R.drawable.ic_stat_download_complete);
		mBuilder.setTicker(service.getResources().getString(R.string.dcmp));
		mBuilder.setContentTitle(d.initialDetail.fileName);
		mBuilder.setContentText(service.getResources().getString(R.string.dcmp));
		mBuilder.setOngoing(false);
		Bitmap mm = BitmapFactory.decodeResource(service.getResources(),
				R.drawable.ic_stat_download_complete);
		mBuilder.setLargeIcon(mm);

		Intent intent2 = new Intent();
		intent2.setAction(android.content.Intent.ACTION_VIEW);
		String fileLoc = DownloadUtils.downloadDirectory + File.separator
				+ d.initialDetail.fileName;
		File file = new File(fileLoc);

		String extension = ForSharedSearch.splitNameAndExtension(d.initialDetail.fileName)[1];
		if (extension != "") {
			// getMimeTypeFromExtension returns null for unknown extensions, and in that case the
			// intent carries a null type.
			String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
					extension.toLowerCase());

			intent2.setDataAndType(Uri.fromFile(file), mime);
		} else
			intent2.setData(Uri.fromFile(file));

		mBuilder.setContentIntent(PendingIntent.getActivity(
				service.getApplicationContext(), 0, intent2, 0));

		// The url's hash is the notification id, the same id that showInterruptedNotification
		// uses, so a later notification for the same url replaces this one.
		service.notificationManager.notify(d.initialDetail.url.hashCode(),
				mBuilder.build());

		// The previous ProgressUpdater is flagged stopped before a new one is posted right away on
		// the service handler.
		if (service.completionTask != null) {
			service.completionTask.stopped = true;
		}
		service.completionTask = new ProgressUpdater(service);
		service.handler.post(service.completionTask);
	}

	/**
	 * On failure the record gets the interrupted notification and is dropped without being
	 * persisted or broadcast.
	 */
	@Override
	public final void onFailure(DownloadRecord d) {
		service.showInterruptedNotification(d);
		service.removeDownload(d);
	}

	/**
	 * Acts only when the status is INTERRUPTED. It notifies, broadcasts, saves and then removes
	 * the record, and the removal stops the service if this was the last active download.
	 */
	@Override
	public final void onInterrupted(DownloadRecord d) {
		if (d.downloadDetail.status.equals(DownloadStatus.INTERRUPTED)) {
			service.showInterruptedNotification(d);
			Toast.makeText(service.getBaseContext(), R.string.ds,
					Toast.LENGTH_SHORT).show();
			Intent i2 = new Intent();
			i2.setAction("com.example.dep.actionDownloadUpdate");
			i2.putExtra("com.example.dep.extraDownloadId",
					d.downloadId == -1 ? d.localId : d.downloadId);
			i2.putExtra("com.example.dep.initialDownloadDetail",
					d.initialDetail);
			i2.putExtra("com.example.dep.extraDownloadData", d.downloadDetail);
			service.sendBroadcast(i2);
			service.persistDownload(d);
			service.removeDownload(d);
		}
	}
}
