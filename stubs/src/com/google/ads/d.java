// Stand-in for the AdMob SDK: an ad request.
package com.google.ads;

public class d {
}
