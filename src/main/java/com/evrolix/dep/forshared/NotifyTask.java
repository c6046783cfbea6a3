/*
 * Runnable posted by MessageManager.storeMessage so that the listener's onMessageReady runs on the
 * handler's thread.
 */
package com.evrolix.dep.forshared;

final class NotifyTask implements Runnable {
    final MessageManager manager;

    NotifyTask(MessageManager manager) {
        this.manager = manager;
    }

    public final void run() {
        manager.listener.onMessageReady();
    }
}
