/*
 * Sends a tapped row's item, taken from the menu's items at the same position, to the menu's
 * listener, then always dismisses the popup. Positions match because the adapter is built over
 * that same list.
 */
package com.evrolix.dep.ui;

import android.view.View;
import android.widget.AdapterView;

final class PopupItemClickListener  implements AdapterView.OnItemClickListener{
	final ActionPopupMenu menu;
	PopupItemClickListener(ActionPopupMenu popupMenu) {
		this.menu = popupMenu;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (menu.listener != null) {
			menu.listener.onItemSelected(menu.items
					.get(position));
		}
		menu.popup.dismiss();
	}

}
