/*
 * Holds the data for one entry of a quick action bar: a PersianDate used as its title, an icon
 * drawable, an optional thumbnail bitmap, a numeric action id, and selected and sticky flags.
 * Every setter returns the same instance, so calls can be chained after construction. The four
 * shorter constructors all delegate to the three-argument one and fill any missing value with -1
 * or null.
 */
package com.obbetra.azangoo.widget.calendar.QuickActionBar;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.obbetra.azangoo.widget.calendar.PersianDate;

public class ActionItem {
	private PersianDate title;
    private Drawable icon;
    private Bitmap thumb;
    /**
     * Defaults to -1, the same value that the constructors without an id pass to the main
     * constructor.
     */
    private int actionId = -1;
    /**
     * Selected and sticky start false as Java defaults, and no constructor sets them, so only
     * their setters change them.
     */
    private boolean selected;
    private boolean sticky;
    
    
    public ActionItem(int actionId, PersianDate title, Drawable icon) {
    	this.title = title;
    	this.icon = icon;
    	this.actionId = actionId;
    }
    
    public ActionItem() {
    	this(-1, null, null);
    }    

    public ActionItem(int actionId, PersianDate title) {
    	this(actionId, title, null);
    }
    
    public ActionItem(Drawable icon){
    	this(-1, null, icon);
    }
    
    public ActionItem(int actionId, Drawable icon) {
    	this(actionId, null, icon);
    }
	
    public ActionItem setTitle(PersianDate title) {
    	this.title = title;
        return this;
    }

    public PersianDate getTitle() {
        return this.title;
    }
    
    public ActionItem setIcon(Drawable icon) {
    	this.icon = icon;
    	return this;
    }
    
    public Drawable getIcon() {
        return this.icon;
    }
    		
    public ActionItem setActionId(int actionId) {
    	this.actionId = actionId;
    	return this;
    }
    
    public int getActionId() {
    	return this.actionId;
    }
    
    public ActionItem setSticky(boolean sticky) {
    	this.sticky = sticky;
    	return this;
    }
    
    public boolean isSticky() {
    	return this.sticky;
    }
    
    public ActionItem setSelected(boolean selected) {
    	this.selected = selected;
    	return this;
    }
    
    public boolean isSelected() {
    	return this.selected;
    }


    public ActionItem setThumb(Bitmap bmp) {
    	this.thumb = bmp;
    	return this;
    }

    public Bitmap getThumb() {
    	return this.thumb;
    }
    

}
