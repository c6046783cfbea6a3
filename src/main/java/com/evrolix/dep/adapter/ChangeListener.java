/*
 * Callback the list adapters run just before they refresh their views.
 */
package com.evrolix.dep.adapter;

public interface ChangeListener {
    void onChanged();
}
