/*
 * Builds a popup window with a list of PopupMenuItem rows; its content view is inflated once in
 * the constructor. Callers add items, set a PopupMenuListener, then call show. show sizes and
 * styles the popup, binds a new PopupMenuAdapter over the items and places the popup at the bottom
 * of the activity, below the anchor, or above or below it depending on room. Row taps go through
 * PopupItemClickListener and outside touches through PopupTouchListener. Both read the
 * package-private popup, items and listener fields.
 */
package com.evrolix.dep.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrolix.DownloadEverythingProo.R;

import java.util.ArrayList;
import java.util.List;

public final class ActionPopupMenu {
	private Context context ;
	LayoutInflater inflater ;
	private WindowManager windowManager;	
    
    /**
     * Width in density-independent units, scaled in show; a density of 2.0 gives 480 pixels.
     */
    private int popupWidthDp = 240;    
    private float density;
    
    List<PopupMenuItem> items;

	PopupWindow popup;
	PopupMenuListener listener;
	private TextView headerTitle;
	private ListView listView;
	private View contentView;	
	
	/**
     * Constructor for default vertical layout
     * 
     * @param context  Context
     */
    public ActionPopupMenu(Context context) {
        super();
        this.context = context;
        
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        
        final DisplayMetrics metrics = new DisplayMetrics();
        final Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metrics);

        // scaledDensity also reflects the user's font scale, so the popup widens with larger
        // fonts.
        density = metrics.scaledDensity;
        
        items = new ArrayList<PopupMenuItem>();
        popup = new PopupWindow(this.context);
		popup.setTouchInterceptor(new PopupTouchListener(this));
		contentView = inflater.inflate(R.layout.popup_menu, null);
		listView = (ListView) contentView.findViewById(R.id.items);
		listView.setDivider( this.context.getResources().getDrawable(R.drawable.abs__list_divider_holo_light));
		listView.setDividerHeight(2);
		headerTitle = (TextView) contentView.findViewById(R.id.header_title);
		
		popup.setContentView(contentView);    
    }

    /**
     * The title is resolved from a string resource. Items keep insertion order, and duplicate ids
     * stay as separate rows.
     */
    public final PopupMenuItem addItem(int id, int titleid) {
    	PopupMenuItem item = new PopupMenuItem();
        item.setId(id);
        item.setTitle(context.getString(titleid));

        items.add(item);

        return item;
    }
    public final PopupMenuItem addItem(int id, String title) {
        PopupMenuItem item = new PopupMenuItem();
        item.setId(id);
        item.setTitle(title);

        items.add(item);

        return item;
    }
    
    /**
     * background is a drawable resource id. belowlocation picks between fixed placement under the
     * anchor and placement based on free room; it is ignored when anchor is null.
     */
    public final void show(View anchor, int background, final boolean belowlocation) {
        int xpos = 0;
        int ypos = 0;

        // An empty menu cannot be shown and throws IllegalStateException.
        if (items.size() == 0) {
            throw new IllegalStateException(
                    "PopupMenu#add was not called with a menu item to display.");
        }

        final int popupWidth = (int) (popupWidthDp * density);
        popup.setWidth(popupWidth);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);        

        popup.setAnimationStyle(android.R.style.Animation_Dialog);
        popup.setBackgroundDrawable(context.getResources().getDrawable(background));
        
        // A fresh adapter over the same list on each show, so items added between shows appear.
        final PopupMenuAdapter adapter = new PopupMenuAdapter(this, context, items);

        listView.setAdapter(adapter);
       
        listView.setOnItemClickListener(new PopupItemClickListener(this));
        
                
        //determine actual start pos, i.e  view, wi,he --> button pos, w,h
        
        if(anchor == null){
        	// With no anchor, the context must be an Activity, or this cast fails. The popup is
        	// centred at the bottom of its window.
        	View parent = ((Activity) context).getWindow().getDecorView();
        	popup.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER, 0, 0);
        }else{
        	 if(belowlocation == true){
             	int[] pos = new int[2];
             	anchor.getLocationOnScreen(pos);
             	contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		        contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
		                ViewGroup.LayoutParams.WRAP_CONTENT);
        	// The popup's top-left corner sits at the anchor's left edge, just under its bottom.
        	popup.showAtLocation(anchor, Gravity.NO_GRAVITY, pos[0], pos[1] + anchor.getHeight());
             
             }else{
     
     		// Location values of Button
     		int[] location = new int[2];
     		anchor.getLocationOnScreen(location);
     		// Anchor's position and size
     		Rect anchorRect = new Rect(location[0], location[1], location[0]
     				+ anchor.getWidth(), location[1] + anchor.getHeight());
     		contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
     		contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
     				ViewGroup.LayoutParams.WRAP_CONTENT);
     		int measureHeight = contentView.getMeasuredHeight();
     		int screenHeight = windowManager.getDefaultDisplay().getHeight();

     		// Example: screen height 1280, popup height 400, anchor top 1000. Since 1000 > 880,
     		// the popup opens upward at y = 600.
     		boolean isExpanding = anchorRect.top > screenHeight - measureHeight; // Show popup at top

     		// Centres the popup horizontally on the anchor; an anchor centre of 300 and a width of
     		// 480 give x = 60.
     		xpos = anchorRect.centerX() - popup.getWidth() / 2;
     		// Otherwise the popup overlaps the anchor's bottom by 20 pixels. A zero-height anchor
     		// gives 0 + 50 = 50.
     		ypos = isExpanding ? anchorRect.top - measureHeight
     				: (anchorRect.bottom > anchorRect.top ? anchorRect.bottom - 20
     						: anchorRect.top - anchorRect.bottom + 50);

        	popup.showAtLocation(anchor, Gravity.NO_GRAVITY, xpos, ypos);
         }
     }        
    }

	/**
	 * Replaces any earlier listener; with null, a tap only dismisses the popup.
	 */
	public final void setListener(PopupMenuListener listener) {
	    this.listener = listener;
	}
}
