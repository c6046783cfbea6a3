// Stand-in for Google Play services: connection callbacks.
package com.google.android.gms.common;

public interface c {
    /** Connected. */
    void a();

    /** Disconnected. */
    void b();
}
