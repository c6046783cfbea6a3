// Stand-in for Google Play services: a people buffer.
package com.google.android.gms.internal;

public class df {
}
