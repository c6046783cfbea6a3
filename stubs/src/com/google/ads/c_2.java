// Stand-in for the AdMob SDK: ad listener.
package com.google.ads;

public interface c_2 {
    /** An ad was received. */
    void a();

    /** No ad could be loaded. */
    void b();
}
