// Stand-in for Google Play services: the Plus client connection. Connecting and disconnecting
// only tell the registered listeners.
package com.google.android.gms.internal;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.common.c;
import com.google.android.gms.common.d;

public class dn {
    private final List<c> callbacks = new ArrayList<c>();
    private final List<d> failedListeners = new ArrayList<d>();
    private boolean connected;

    public dn(Context context, String appPackageName, String clientPackageName, String accountName,
            c callbacks, d failedListener, String[] activities, String[] documents, String[] scopes) {
        this.callbacks.add(callbacks);
        failedListeners.add(failedListener);
    }

    /**
     * Connects at once and tells every callback synchronously, and no failure listener is ever
     * called, whereas the Play services client connects asynchronously and can report failure.
     */
    public void c() {
        connected = true;
        for (c listener : new ArrayList<c>(callbacks))
            listener.a();
    }

    public void e() {
        connected = false;
        for (c listener : new ArrayList<c>(callbacks))
            listener.b();
    }

    public boolean d() {
        return connected;
    }

    public void a(c listener) {
        callbacks.add(listener);
    }

    public boolean b(c listener) {
        return callbacks.contains(listener);
    }

    public void c(c listener) {
        callbacks.remove(listener);
    }

    public void a(d listener) {
        failedListeners.add(listener);
    }

    public boolean b(d listener) {
        return failedListeners.contains(listener);
    }

    public void c(d listener) {
        failedListeners.remove(listener);
    }

    public void a(com.google.android.gms.plus.d request, Uri uri, int width) {
    }

    public void a(com.google.android.gms.plus.e listener, String accountName) {
    }
}
