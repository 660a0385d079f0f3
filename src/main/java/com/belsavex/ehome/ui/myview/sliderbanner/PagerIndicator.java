/*
 * Contract for a page indicator holding a page count and a selected index.
 */
package com.belsavex.ehome.ui.myview.sliderbanner;

public interface PagerIndicator {
	
	public void setNum(int pageNum);

    public void setSelected(int selectedIndex);
    
    public int getTotal();
    
    public int getCurrentIndex();
}
