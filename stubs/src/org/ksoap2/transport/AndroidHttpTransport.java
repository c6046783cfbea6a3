// Stand-in for ksoap2: the HTTP transport used on Android.
package org.ksoap2.transport;

public class AndroidHttpTransport extends Transport {
    public AndroidHttpTransport(String url) {
        super(url);
    }
}
