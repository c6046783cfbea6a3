/*
 * Builder for b: the constructor stores the context and both callbacks, uses the app's package
 * name for two fields and starts the scope list with one scope. a() empties that list and returns
 * the builder; b() sets a placeholder account name if none was set and builds b, passing f and g,
 * which this class never sets.
 */
package com.google.android.gms.plus;

import android.content.Context;

import java.util.ArrayList;

public final class c {
    private String b;
    private String[] f;
    private String[] g;
    private Context a;
    private com.google.android.gms.common.c c;
    private com.google.android.gms.common.d d;
    private ArrayList<String> e;
    private String i;
    private String h;

    public c(Context context, com.google.android.gms.common.c callbacks, com.google.android.gms.common.d failedListener) {
        this.a = context;
        c = callbacks;
        d = failedListener;

        e = new ArrayList<String>();
        i = this.a.getPackageName();
        h = this.a.getPackageName();
        e.add("https://www.googleapis.com/auth/plus.login");
    }

    public final c a() {
        e.clear();
        return this;
    }

    public final b b() {
        if (b == null) {
            b = "<<default account>>";
        }
        String[] scopesArray = e.toArray(new String[e.size()]);
        return new b(a, i, h, b, c, d, f, g, scopesArray);
    }
}
