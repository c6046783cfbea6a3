/*
 * Dismisses the menu's popup and consumes the event when a touch lands outside it; any other touch
 * returns false and is handled normally.
 */
package com.evrolix.dep.ui;

import android.view.MotionEvent;
import android.view.View;

final class PopupTouchListener  implements View.OnTouchListener{
	final ActionPopupMenu menu;
	PopupTouchListener(ActionPopupMenu popupMenu) {
		this.menu = popupMenu;
	}
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		 if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			 menu.popup.dismiss();
			 return true;
		 }
	        return false;
	}
}
