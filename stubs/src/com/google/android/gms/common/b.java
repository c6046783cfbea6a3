// Stand-in for Google Play services: a client.
package com.google.android.gms.common;

public interface b {
}
