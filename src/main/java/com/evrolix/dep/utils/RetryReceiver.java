/*
 * Restarts a download when a broadcast arrives carrying a service Intent under "EXTRA_INTENT".
 * That wrapped intent holds the file name as EXTRA_SUBJECT and the URL as EXTRA_TEXT.
 */
package com.evrolix.dep.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evrolix.DownloadEverythingProo.R;
import com.evrolix.DownloadEverythingProo.DownloadUtils;

import java.io.File;

public class RetryReceiver extends BroadcastReceiver {
	public RetryReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent broadcast) {
		String fileName;

		if (context == null) {
			return;
		}

		Intent intent = broadcast.getParcelableExtra("EXTRA_INTENT");

		if (intent != null) {
			fileName = intent.getStringExtra(Intent.EXTRA_SUBJECT);
			String fileUrl = intent.getStringExtra(Intent.EXTRA_TEXT);

			// Both extras are required; if either is missing, the broadcast is dropped without
			// feedback.
			if (fileName == null || fileUrl == null) {
				return;
			}

			// The file must already exist in the download directory only when the storage state id
			// is 1; with any other id, the service starts without that check.
			if (DownloadUtils.getStorageStateMessageId() == 1) {
				String downloadPath = DownloadUtils.downloadDirectory
						+ File.separator + fileName;
				File f = new File(downloadPath);

				if (f.isFile() == true) {
					context.startService(intent);
				} else {
					Toast.makeText(context, R.string.crfne, Toast.LENGTH_LONG).show();
				}
			} else {
				context.startService(intent);
			}
		} else {
			Toast.makeText(context,"Could not resume , sorry! Try resuming manually",Toast.LENGTH_SHORT).show();
		}
	}
}
