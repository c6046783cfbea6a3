// Stand-in for Google Play services: a call status.
package com.google.android.gms.common;

public class a_2 {
}
