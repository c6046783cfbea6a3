/*
 * Downloads the primary resumable text on its own thread, runs ResumableManager.parseCsv over it
 * and then starts the backup fetch, which is what stores the flags. The backup fetch follows on
 * success and on failure alike, and the connection is disconnected in the finally block.
 */
package com.evrolix.dep.forshared;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

final class ResumableFetchThread extends Thread {
	final ResumableManager manager;

	ResumableFetchThread(ResumableManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		HttpURLConnection connection = null;
		try {
			URL url = new URL("https://files.example/lockerdepresumable.txt");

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
			final String message = new String(baf.toByteArray());

			// Only the backup thread passes its text to storeResumable, so this text is never
			// stored.
			ResumableManager.parseCsv(message);

			manager.fetchBackupResumable();
		} catch (Exception e) {
			e.printStackTrace();
			manager.fetchBackupResumable();
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}
}
