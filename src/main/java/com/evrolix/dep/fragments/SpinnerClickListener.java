/*
 * Opens a popup menu listing the entries of whichever filter selector was tapped, chosen by the
 * view's id; other ids are ignored. Each case fills an ActionPopupMenu with the selector's items
 * and attaches a selection listener for that selector: TypeSelectListener for type,
 * SortTypeSelectListener for sort type and OptionsChangeListener for sort order.
 */
package com.evrolix.dep.fragments;

import android.view.View;

import com.evrolix.DownloadEverythingProo.R;
import com.evrolix.dep.ui.ActionPopupMenu;

final class SpinnerClickListener implements View.OnClickListener {
    /**
     * Package-visible so that the selection listeners reach the fragment's selectors through it.
     */
    final SearchFragment owner;

    SpinnerClickListener(SearchFragment searchFragment) {
        this.owner = searchFragment;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_type:
                try {
                    // A detached fragment opens no popup, and any exception while building or
                    // showing it is printed.
                    if (owner.getActivity() != null) {
                        ActionPopupMenu popupMenu = new ActionPopupMenu(
                                owner.getActivity());
                        // Item ids equal positions, so a listener can pass the chosen id straight
                        // to setSelection.
                        for (int i = 0; i < owner.typeButton.getCount(); i++)
                            popupMenu.addItem(i, owner.typeButton.getItem(i));
                        popupMenu.setListener(new TypeSelectListener(this));
                        // The popup is anchored to the tapped selector.
                        popupMenu.show(v,
                                R.drawable.abs__menu_dropdown_panel_holo_dark,
                                false);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.button_sort_type:
                try {
                    if (owner.getActivity() != null) {
                        ActionPopupMenu popupMenu = new ActionPopupMenu(
                                owner.getActivity());
                        // Same steps as the type case, over the sort type selector's items.
                        for (int i = 0; i < owner.sortTypeButton.getCount(); i++)
                            popupMenu.addItem(i,
                                    owner.sortTypeButton.getItem(i));
                        popupMenu.setListener(new SortTypeSelectListener(this));
                        popupMenu.show(v,
                                R.drawable.abs__menu_dropdown_panel_holo_dark,
                                false);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.button_sort_order:
                try {
                    if (owner.getActivity() != null) {
                        ActionPopupMenu popupMenu = new ActionPopupMenu(
                                owner.getActivity());
                        // Same steps again, over the sort order selector's items.
                        for (int i = 0; i < owner.sortOrderButton.getCount(); i++)
                            popupMenu.addItem(i,
                                    owner.sortOrderButton.getItem(i));
                        popupMenu.setListener(new OptionsChangeListener(this));
                        popupMenu.show(v,
                                R.drawable.abs__menu_dropdown_panel_holo_dark,
                                false);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
