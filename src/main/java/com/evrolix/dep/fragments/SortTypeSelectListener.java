/*
 * Passes the picked popup item's id straight to the owner's sort type spinner as its selected
 * position, so the item ids and the spinner positions must match.
 */
package com.evrolix.dep.fragments;

import com.evrolix.dep.ui.PopupMenuItem;
import com.evrolix.dep.ui.PopupMenuListener;

/**
 * Applies a choice from the sort type popup; the item id is the entry position set by
 * SpinnerClickListener.
 */
final class SortTypeSelectListener implements PopupMenuListener {
    final SpinnerClickListener listener;

    SortTypeSelectListener(SpinnerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onItemSelected(PopupMenuItem item) {
        this.listener.owner.sortTypeButton.setSelection(item.getId());
    }
}
