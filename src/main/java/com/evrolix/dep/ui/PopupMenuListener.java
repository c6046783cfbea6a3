package com.evrolix.dep.ui;

/**
 * Implemented by FileActionMenu to receive the chosen item before the popup closes.
 */
public interface PopupMenuListener{
	    /**
	     * Called when a menu item is selected.
	     * 
	     * @param item
	     *            The selected PopupMenuItem
	     */
	    public abstract void onItemSelected(PopupMenuItem item);
	}
