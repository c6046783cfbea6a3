/*
 * A TextView that acts as a spinner: it keeps parallel lists of labels and values and a selected
 * index, and shows the selected label. A position beyond the list clears the selection to -1 and
 * shows emptyText. Lookups past the end return "" instead of throwing.
 */
package com.evrolix.dep.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;

public class SpinnerButton extends TextView {
	private int selectedIndex= -1;
	private ArrayList<String> itemLabels = new ArrayList<String>();
	private ArrayList<String> itemValues = new ArrayList<String>();
	private String emptyText = "";
	
	public SpinnerButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public final int getCount(){
		return itemLabels.size();
	}
	
	public final void setSelection(int position){
		// Example: with three labels, position 3 or -1 clears the selection, while position 2
		// shows the third label.
		if(position < 0){
			selectedIndex = -1;
			this.setText(emptyText);
			return;
		}
		if(itemLabels.size() <= position){
			selectedIndex= -1;
			this.setText(emptyText);
			return;
		}
		selectedIndex = position;
		this.setText(itemLabels.get(position));
	}
	
	/**
	 * Labels and values are refilled separately and may differ in length. The current index and
	 * shown text are left as they were.
	 */
	public final void setItems(String[] items, String[] values){
		itemLabels.clear();
		itemValues.clear();
		for (int j = 0; j < items.length; j++) {
			itemLabels.add(items[j]);
		}
		for (int j = 0; j < values.length; j++) {
			itemValues.add(values[j]);
		}
	}
	
	public final int getSelection(){
		return selectedIndex;
	}
	
	public final String getItem(int i){
		// Only indices at or beyond the end fall back to "".
		if(itemLabels.size() <= i) return "";
		else return itemLabels.get(i);
	}
	
	public final String getSelectedValue(){
		// Bounds are checked against the values list, which may be shorter than the labels.
		if(selectedIndex < 0 || selectedIndex >= itemValues.size()) return "";
		else return itemValues.get(selectedIndex);
	}
}
