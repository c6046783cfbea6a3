/*
 * Single-method callback taking a common.a_2 status and a df value; b.a(e, String) accepts it.
 */
package com.google.android.gms.plus;

import com.google.android.gms.internal.df;

public interface e {
    public abstract void a(com.google.android.gms.common.a_2 status, df people);
}
