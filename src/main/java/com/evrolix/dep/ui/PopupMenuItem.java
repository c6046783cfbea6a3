package com.evrolix.dep.ui;

import android.graphics.drawable.Drawable;

/**
 * Contains a single menu item in an {@link ActionPopupMenu}.
 *
 */
public final class PopupMenuItem {
   
	 /**
	  * Id handed back to the listener; FileActionMenu sets it to FileMenuAction ordinals.
	  */
	 private int id;
	    /**
	     * A null icon makes the adapter hide the icon view.
	     */
	    private Drawable icon;
	    private String title;
	
	
	 public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	

	public PopupMenuItem() {
	        super();
	}
 

    public final void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	/**
     * Gets the title for the popup menu item
     * 
     * @return The title
     */
	public final String getTitle() {
        return title;
    }
 
    /**
     * Gets the icon to display in the popup menu
     * 
     * @return The icon
     */
    public final Drawable getIcon() {
        return icon;
    }
}
