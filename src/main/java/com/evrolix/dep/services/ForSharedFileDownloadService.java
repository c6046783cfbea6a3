/*
 * Download service that accepts requests as intents and builds a DownloadRecord for each new url.
 * It hands each record to a login manager, which continues through ForSharedLinkCallback. The
 * service keeps the list of active downloaders, a handler shared with ProgressPoller,
 * ProgressUpdater and the listeners, and one foreground notification under id 1211.
 * persistDownload saves records to the history database, and removeDownload stops the service once
 * the active list becomes empty. Completion and interruption notifications use the url's hash as
 * their id.
 */
package com.evrolix.dep.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.evrolix.DownloadEverythingProo.DownloadUtils;
import com.evrolix.DownloadEverythingProo.MainDeskActivity;
import com.evrolix.DownloadEverythingProo.R;
import com.evrolix.dep.forshared.ForSharedLoginManager;
import com.evrolix.dep.forshared.ResultCallback;
import com.evrolix.dep.forshared.ResumableLoginManager;
import com.evrolix.dep.history.DownloadHistoryDatabase;
import com.evrolix.normaldownloader.DownloadDetail;
import com.evrolix.normaldownloader.DownloadRecord;
import com.evrolix.normaldownloader.DownloadStatus;
import com.evrolix.normaldownloader.InitialDownloadDetail;
import com.evrolix.normaldownloader.ResumableDownloader;

import java.util.ArrayList;
import java.util.Random;

public class ForSharedFileDownloadService extends Service implements ResultCallback {

	private SharedPreferences preferences;
	Handler handler;
	/**
	 * These are the current update task and poller. Code that replaces either one first flags the
	 * old instance, because a posted runnable keeps running until it sees its flag.
	 */
	ProgressUpdater completionTask = null;
	ProgressPoller progressPoller = null;
	/**
	 * Downloaders currently running. isAlreadyQueued matches them by initial url, and
	 * removeDownload matches them by downloadId.
	 */
	ArrayList<ResumableDownloader> activeDownloads;
	Bitmap icon;
	private Random random;
	NotificationManager notificationManager;
	private DownloadCommandReceiver receiver;

	// Broadcasts the current state of a download to the UI
	final void sendUpdateBroadcast(DownloadRecord d) {
		// The id sent is localId when downloadId is -1, and the initial and current details go
		// along as extras.
		Intent i2 = new Intent();
		i2.setAction("com.example.dep.actionDownloadUpdate");
		i2.putExtra("com.example.dep.extraDownloadId", d.downloadId == -1 ? d.localId : d.downloadId);
		i2.putExtra("com.example.dep.initialDownloadDetail", d.initialDetail);
		i2.putExtra("com.example.dep.extraDownloadData", d.downloadDetail);
		sendBroadcast(i2);
	}

	/**
	 * Reuses foreground id 1211, so this replaces the "processing" notification from
	 * onStartCommand; progress is a percentage out of 100. Before Ice Cream Sandwich, a
	 * RemoteViews layout shows the same title and bar.
	 */
	final void showProgressNotification(String title, int progress) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
		mBuilder.setSmallIcon(R.drawable.ic_stat_download_running);
		mBuilder.setContentTitle(title);
		mBuilder.setProgress(100, progress, false);
		mBuilder.setContentText(progress + " %");
		mBuilder.setOngoing(true);
		mBuilder.setLargeIcon(icon);
		Intent intent = new Intent(getApplicationContext(), MainDeskActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("com.example.dep.extraNotShowDownload", true);
		mBuilder.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, intent, 0));
		Notification noti = mBuilder.build();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification);
			contentView.setImageViewResource(R.id.not_image, R.drawable.ic_stat_download_running);
			contentView.setTextViewText(R.id.not_text, title);
			contentView.setProgressBar(R.id.not_prog, 100, progress, false);
			noti.contentView = contentView;
		}
		startForeground(1211, noti);
	}

	/**
	 * Compares each active downloader's initial url by exact string equality, so a url that
	 * differs in case or by a trailing slash counts as new.
	 */
	private boolean isAlreadyQueued(String url) {
		boolean isThere = false;
		for (int i = 0; i < activeDownloads.size(); i++) {
			if (activeDownloads.get(i).getRecord().initialDetail.url.equals(url)) {
				isThere = true;
				break;
			}
		}
		return isThere;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported, so clients reach the service only through intents and
		// broadcasts.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		activeDownloads = new ArrayList<ResumableDownloader>();
		random = new Random();
		// The receiver is only created here, and onStartCommand registers it.
		receiver = new DownloadCommandReceiver(this);
		// A Handler created without a looper binds to the thread running onCreate, which for a
		// service is the main thread.
		handler = new Handler();
		notificationManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
		icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_stat_download_running);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		// Both runnables stop at their next run once flagged, and then each active downloader is
		// cancelled.
		if (completionTask != null) {
			completionTask.stopped = true;
		}
		if (progressPoller != null) {
			progressPoller.cancelled = true;
		}
		for (int i = 0; i < activeDownloads.size(); i++) {
			activeDownloads.get(i).cancel();
		}
		super.onDestroy();
	}

	/**
	 * Posts a dismissible notification keyed by the url's hash, so it replaces the completion
	 * notification for the same url. Tapping it opens MainDeskActivity with the same extra that
	 * the progress notification uses.
	 */
	final void showInterruptedNotification(DownloadRecord d) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
		mBuilder.setSmallIcon(R.drawable.ic_stat_download_interrupted);
		mBuilder.setTicker(getResources().getString(R.string.dint));
		mBuilder.setContentTitle(d.initialDetail.fileName);
		mBuilder.setContentText(getResources().getString(R.string.dint));
		mBuilder.setOngoing(false);
		Bitmap mm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_stat_download_interrupted);
		mBuilder.setLargeIcon(mm);
		Intent i = new Intent(getApplicationContext(), MainDeskActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		i.putExtra("com.example.dep.extraNotShowDownload", true);
		mBuilder.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, i, 0));
		notificationManager.notify(d.initialDetail.url.hashCode(), mBuilder.build());
	}

	// Saves the download, retrying up to four times after a short random pause
	final void persistDownload(DownloadRecord d) {
		// i counts failures. Up to five attempts run, and the first four failures each sleep 0–399
		// ms before retrying. The fifth failure is swallowed, as is an interrupted sleep, and all
		// of this blocks the calling thread.
		int i = 0;
		while (true) {
			try {
				DownloadHistoryDatabase.getInstance(getBaseContext()).save(d);

			} catch (Exception e) {
				i++;
				if (i <= 4) {
					try {
						Thread.sleep(random.nextInt(400));
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					continue;
				}
			}
			return;
		}
	}

	public final void onDownloadStopped(DownloadRecord d) {
		// The record is saved only when initialDetail.count exceeds 5, and the interrupted
		// notification is skipped when auto_resume is on; the record always leaves the active
		// list.
		if (d.initialDetail.count > 5) {
			persistDownload(d);
		}
		boolean auto_resume = preferences.getBoolean("auto_resume", false);
		if (!auto_resume) {
			showInterruptedNotification(d);
		}
		removeDownload(d);
	}

	protected final void removeDownload(DownloadRecord d) {

		// Only the first downloader with the same downloadId is removed, and an id that isn't
		// listed changes nothing. When the list becomes empty, the poller is flagged and stopSelf
		// ends the service.
		if (activeDownloads.size() > 0) {
			for (int i = 0; i < activeDownloads.size(); i++) {
				if (activeDownloads.get(i).getRecord().downloadId == d.downloadId) {
					activeDownloads.remove(i);
					if (activeDownloads.size() == 0) {
						if (progressPoller != null) {
							progressPoller.cancelled = true;
						}
						stopSelf();
					}
					break;
				}
			}
		}
	}

	@Override
	public int onStartCommand(final Intent i, int flags, int startId) {
		// The command receiver is registered on every start command, not only the first.
		registerReceiver(receiver, new IntentFilter("com.example.downloadeverythingnext.actionForceSendUpdate"));
		if (i != null) {
			String url = i.getStringExtra(Intent.EXTRA_TEXT);
			String fileName = i.getStringExtra(Intent.EXTRA_SUBJECT);
			String saveDir = i.getStringExtra(Intent.EXTRA_TITLE);
			String detail = i.getStringExtra("com.example.dep.extraDetail");

			// Without a url, the service shows a message and stops unless downloads are running.
			// Nothing is queued.
			if (url == null) {
				Toast.makeText(this, getResources().getString(R.string.iurl), Toast.LENGTH_LONG).show();
				if (activeDownloads.size() == 0) {
					stopSelf();
				}
			} else {
				// A url that is already active only shows a toast. A new url gets defaults for any
				// missing extras: a file name, a single-space description and the Download folder
				// on external storage.
				boolean alreadyQueued = isAlreadyQueued(url);
				if (!alreadyQueued) {
					/*
					 * Without a passed file name, fall back to the last part
					 * of the url
					 */
					if (fileName == null) {
						int lastSlash = url.lastIndexOf('/');
						if ((lastSlash == -1) || (lastSlash == (url.length() - 1))) {
							fileName = "unknown" + System.currentTimeMillis();
						} else {
							fileName = url.substring(lastSlash + 1);
						}
					}
					if (detail == null) {

						detail = " ";

					}
					if (saveDir == null) {
						saveDir = Environment
								.getExternalStorageDirectory()
								.getAbsolutePath() + "/Download";

					}

					InitialDownloadDetail initialDetail = new InitialDownloadDetail();
					initialDetail.fileName = fileName;
					initialDetail.url = url;
					initialDetail.description = detail;
					initialDetail.directory = saveDir;

					// When UPDATE_ID is present, the record reuses that id as both downloadId and
					// localId; otherwise both come from the current time.
					long UPDATE_ID = i.getLongExtra("UPDATE_ID", -1);
					// A missing EXTRA_RETRY_COUNT, or a value of 0, marks a first try.
					boolean firstTry = i.getIntExtra("EXTRA_RETRY_COUNT", 0) == 0;

					DownloadRecord d = new DownloadRecord();

					d.startTime = System.currentTimeMillis();
					d.localId = System.currentTimeMillis();
					if (UPDATE_ID == -1) {
						d.downloadId = d.localId;
					} else {
						d.downloadId = UPDATE_ID;
						d.localId = UPDATE_ID;
					}

					// The record gets its own copy of the initial detail with count 1 and isNew
					// set, and BroadcastRunnable checks isNew before announcing the record.
					InitialDownloadDetail m = new InitialDownloadDetail();
					m.originalUrl = initialDetail.url;
					m.fileName = initialDetail.fileName;
					m.count = 1;
					m.description = initialDetail.description;
					m.isNew = true;
					m.url = initialDetail.url;
					m.directory = initialDetail.directory;
					d.initialDetail = m;

					d.downloadDetail = new DownloadDetail();

					d.downloadDetail.totalBytes = 0;
					d.downloadDetail.fileName = initialDetail.fileName;
					// The starting state is ONGOING with 0 total bytes and 1 downloaded byte, and
					// it is what the first broadcast shows.
					d.downloadDetail.bytesDownloaded = 1;
					d.downloadDetail.status = DownloadStatus.ONGOING;

					// Only a first try is announced, 2.5 seconds later, and only if isNew is still
					// true at that point.
					if (firstTry) {
						handler.postDelayed(new BroadcastRunnable(this, d), 2500);
					}

					/*
					 * Stop the running UI update task and the progress poller
					 */
					if (completionTask != null) {
						completionTask.stopped = true;
					}
					if (progressPoller != null) {
						progressPoller.cancelled = true;
					}

					// Notification
					String description = "";
					// The text lists the active file names separated by commas, followed by the
					// new one. For example, with a.zip and b.mp3 active, adding c.apk gives
					// "a.zip,b.mp3,c.apk".
					for (int i1 = 0; i1 < activeDownloads.size(); i1++) {
						description += (i1 == 0 ? "" : ",") + activeDownloads.get(i1).getRecord().initialDetail.fileName;
					}
					description += (activeDownloads.size() == 0 ? "" : ",") + d.initialDetail.fileName;

					// setOngoing keeps the notification always in statusbar
					NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
					mBuilder.setSmallIcon(R.drawable.ic_stat_download_running);
					mBuilder.setTicker(getResources().getString(R.string.snd));
					mBuilder.setContentTitle(getResources().getString(R.string.proc));
					// The bar is indeterminate because no size is known yet.
					mBuilder.setProgress(0, 0, true);
					mBuilder.setContentText(description);
					mBuilder.setOngoing(true);
					mBuilder.setLargeIcon(icon);

					Intent intent = new Intent(getApplicationContext(), MainDeskActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("com.example.dep.extraNotShowDownload", true);
					mBuilder.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, intent, 0));

					Notification noti = mBuilder.build();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						// nothing
					} else {
						RemoteViews contentView;
						contentView = new RemoteViews(getPackageName(), R.layout.notification);
						contentView.setImageViewResource(R.id.not_image, R.drawable.ic_stat_download_running);
						contentView.setTextViewText(R.id.not_text, description);
						contentView.setProgressBar(R.id.not_prog, 100, 0, true);
						noti.contentView = contentView;

					}
					// Id 1211 is shared with showProgressNotification, so this notification and
					// later progress updates replace one another.
					startForeground(1211, noti);

					// A file name that DownloadUtils.hasDownloadedFile already knows goes through
					// ResumableLoginManager.loginResumable, and a new one goes through
					// ForSharedLoginManager.login. Both report to a ForSharedLinkCallback holding
					// this record and the original intent, with this service as the
					// ResultCallback.
					if (!DownloadUtils.hasDownloadedFile(d.initialDetail.fileName)) {
						ForSharedLoginManager loginManager = new ForSharedLoginManager(getBaseContext(), url, new ForSharedLinkCallback(this, d, i), this);
						loginManager.login();
					} else {

						ResumableLoginManager loginManager = new ResumableLoginManager(getBaseContext(), url, new ForSharedLinkCallback(this, d, i), this);
						loginManager.loginResumable();

					}

				} else {
					Toast.makeText(getBaseContext(), R.string.adf, Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			stopSelf();
		}
		// With START_NOT_STICKY, the system does not recreate the service to redeliver this intent
		// if the process is killed.
		return Service.START_NOT_STICKY;
	}
}
