/*
 * A TextView that switches its text color with its selected state, using the two colors set
 * beforehand.
 */
package com.caltavex.nine.widget.common;

import android.content.Context;
import android.widget.TextView;

public class TTSSelectedTextView extends TextView {

	private int unselectedColor = 0;
	private int selectedColor = 0;
	
	public TTSSelectedTextView(Context context) {
		super(context);
	}
	
	public void setSelectedColor(final int color) {
		selectedColor = color;
	} 

	public void setUnselectedColor(final int color) {
		unselectedColor = color;
	}
	
	
	@Override
	public void setSelected(boolean selected) {
		// A color of 0 counts as unset, so that state leaves the current text color as it is.
		if(selected){
			 if(selectedColor != 0){
				setTextColor(selectedColor);
			}
		}else{
			 if(unselectedColor != 0){
				setTextColor(unselectedColor);
			 }
		}
	}
}
