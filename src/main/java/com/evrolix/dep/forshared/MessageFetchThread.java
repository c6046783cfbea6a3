/*
 * Downloads the primary message text on its own thread and posts a MessageUpdateTask with it to
 * the manager's Handler. It then runs parseCsv over the whole text and starts the backup fetch.
 * The backup fetch follows on success and on failure alike, so the primary, backup and alternate
 * sources are always tried in that order.
 */
package com.evrolix.dep.forshared;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

final class MessageFetchThread extends Thread {
    final MessageManager manager;

    MessageFetchThread(MessageManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        HttpURLConnection connection = null;
        try {
            URL url = new URL("https://files.example/lockerdep.txt");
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

            // Posting through the handler runs the task on the thread that built the
            // MessageManager, not on this worker thread.
            manager.handler.post(new MessageUpdateTask(this, message));
            MessageManager.parseCsv(message);
            manager.fetchBackupMessage();
        } catch (Exception e) {
            e.printStackTrace();
            // The same continuation as on success, so a network error only skips this source.
            manager.fetchBackupMessage();
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }
}
