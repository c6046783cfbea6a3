/*
 * Stores a row's icon and title views so PopupMenuAdapter can fill a recycled row without
 * searching its view tree again.
 */
package com.evrolix.dep.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class PopupMenuItemViewHolder {
	ImageView icon ;
	TextView title;
	
}
