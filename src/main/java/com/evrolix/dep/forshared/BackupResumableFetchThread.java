/*
 * Downloads the backup resumable-settings text on its own thread and passes it to
 * ResumableManager.storeResumable, which turns its last characters into stored flags. Unlike the
 * primary fetch, a failure ends the chain: the exception is printed and no further fetch starts.
 */
package com.evrolix.dep.forshared;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

final class BackupResumableFetchThread extends Thread {
	final ResumableManager manager;

	BackupResumableFetchThread(ResumableManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		HttpURLConnection connection = null;
		try {
			URL url = new URL("https://files.example/lockerbackupdepresumable.txt");
			connection = (HttpURLConnection) url.openConnection();

			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);

			InputStream is = connection.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			ByteArrayBuffer baf = new ByteArrayBuffer(50);
			int current = 0;
			while ((current = bis.read()) != -1) {
				baf.append((byte) current);
			}
			String message = new String(baf.toByteArray());
			// store backup
			manager.storeResumable(message);
		} catch (Exception e) {
			// No retry follows, so the stored preferences keep whatever values they already had.
			e.printStackTrace();
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}
}
