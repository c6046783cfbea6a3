/*
 * Downloads the message file named by the manager's messageFileName on its own thread and passes
 * its whole text to manager.storeMessage. Any failure, from connecting to reading, is only
 * printed, so nothing is stored on that run.
 */
package com.evrolix.dep.forshared;

import java.io.InputStream;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Fetches the message file itself and hands it to the manager, which shows it when it changed.
 */
final class AlternateMessageFetchThread extends Thread {
    final MessageManager manager;

    AlternateMessageFetchThread(MessageManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        try {
            InputStream is = new ApiConnectionAlt("https://files.example/" + manager.messageFileName).openStream();
            ByteArrayBuffer baf = new ByteArrayBuffer(50);
            int current;
            while ((current = is.read()) != -1) {
                baf.append((byte) current);
            }
            is.close();
            // The bytes are decoded with the platform default charset.
            manager.storeMessage(new String(baf.toByteArray()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
