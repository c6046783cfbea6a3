/*
 * Wrapper around a single dn instance: the package-private constructor passes all its arguments to
 * dn, and every method forwards to the dn method named in its body, returning that result where
 * there is one. The a, b and c overloads that take a common.c or common.d object pass that object
 * on to the dn overload of the same name. c.b() in this package creates instances, and
 * PlusOneActivity calls a() in onStart and c() in onStop.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.internal.dn;

public final class b implements com.google.android.gms.common.b {
    final dn a;

    b(Context context, String appPackageName, String clientPackageName, String accountName,
            com.google.android.gms.common.c callbacks, com.google.android.gms.common.d failedListener,
            String[] activities, String[] documents, String[] scopes) {
        a = new dn(context, appPackageName, clientPackageName, accountName, callbacks, failedListener, activities, documents, scopes);
    }

    public final void a() {
        a.c();
    }

    public final void a(com.google.android.gms.common.c callbacks) {
        a.a(callbacks);
    }

    public final void a(com.google.android.gms.common.d failedListener) {
        a.a(failedListener);
    }

    public final void a(d request, Uri uri, int width) {
        a.a(request, uri, width);
    }

    public final void a(e listener, String accountName) {
        a.a(listener, accountName);
    }

    public final boolean b() {
        return a.d();
    }

    public final boolean b(com.google.android.gms.common.c callbacks) {
        return a.b(callbacks);
    }

    public final boolean b(com.google.android.gms.common.d failedListener) {
        return a.b(failedListener);
    }

    public final void c() {
        a.e();
    }

    public final void c(com.google.android.gms.common.c callbacks) {
        a.c(callbacks);
    }

    public final void c(com.google.android.gms.common.d failedListener) {
        a.c(failedListener);
    }

}
