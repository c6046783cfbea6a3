/*
 * Renders each PopupMenuItem as a menu_list_item row with an optional icon and a title, inflated
 * through the menu's inflater. New rows store their icon and title views in a
 * PopupMenuItemViewHolder tag, and recycled rows get them back from that tag.
 */
package com.evrolix.dep.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrolix.DownloadEverythingProo.R;

import java.util.List;

final class PopupMenuAdapter  extends ArrayAdapter<PopupMenuItem> {	
	final ActionPopupMenu menu;
	
	public PopupMenuAdapter(ActionPopupMenu popupMenu, Context context,
			 List<PopupMenuItem> popupItems) {
		  // Resource id 0 because getView inflates its own rows.
		  super(context, 0, popupItems);
		  this.menu = popupMenu;
	}
	/**
	 * Private and never set, so titles are always drawn white.
	 */
	private boolean dark = false;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PopupMenuItemViewHolder viewHolder;		
		View view;
		if (convertView == null){
			view = menu.inflater.inflate(R.layout.menu_list_item, null);
			viewHolder = new PopupMenuItemViewHolder();
			viewHolder.icon = (ImageView)view.findViewById(R.id.icon);
			viewHolder. title= (TextView)view.findViewById(R.id.title);
			view.setTag(viewHolder);
		}else{
			view = convertView;
			viewHolder = (PopupMenuItemViewHolder) view.getTag();
		}
		
		
				
		final PopupMenuItem item = getItem(position);
		
		 // Both branches set visibility, so a recycled row does not keep an icon from its previous
		 // item.
		 if (item.getIcon() != null) {
			 viewHolder.icon.setImageDrawable(item.getIcon());
			 viewHolder.icon.setVisibility(View.VISIBLE);
	        } else {
	        	viewHolder.icon.setVisibility(View.GONE);
	        }
		 
		 viewHolder. title.setText(item.getTitle());
		 viewHolder. title.setTextColor(dark? Color.BLACK : Color.WHITE);
		return view;
	}
}
