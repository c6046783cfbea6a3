/*
 * Applies the id of a chosen popup item as the sort order on the fragment reached through the
 * SpinnerClickListener's owner. It then keeps the sort type consistent with that order.
 */
package com.evrolix.dep.fragments;

import com.evrolix.dep.ui.PopupMenuItem;
import com.evrolix.dep.ui.PopupMenuListener;

final class OptionsChangeListener implements PopupMenuListener
{
	final SpinnerClickListener owner;
	
	OptionsChangeListener(SpinnerClickListener owner)
	{	
		this.owner=owner;
	}
	
	@Override
	public final void onItemSelected(PopupMenuItem item)
	{	
		this.owner.owner.sortOrderButton.setSelection(item.getId());
		
		// Order 0 forces type 0. Any other order turns a type of 0 into 1 and leaves other types
		// unchanged.
		if(this.owner.owner.sortOrderButton.getSelection()==0)
		{
			this.owner.owner.sortTypeButton.setSelection(0);
		}
		else
		{
			if(this.owner.owner.sortTypeButton.getSelection()==0)
			{
				this.owner.owner.sortTypeButton.setSelection(1);
			}
		}		
	}
}
