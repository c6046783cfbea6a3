// Stand-in for Google Play services: +1 request listener.
package com.google.android.gms.plus;

public class d {
}
