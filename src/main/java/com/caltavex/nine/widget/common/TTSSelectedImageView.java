/*
 * An image view that swaps between two drawable resources when its selected state changes, loading
 * the chosen one through setInfo and then display().
 */
package com.caltavex.nine.widget.common;

import android.content.Context;

import com.caltavex.nine.support.image.TTSImageLoadInfo;

public class TTSSelectedImageView extends TTSImageView{

    private int unselectedResourceId = 0;
    private int selectedResourceId = 0;
    private boolean selected = false;
    
    public TTSSelectedImageView(Context context) {
        super(context);
    }
    
    public void setSelectedResourceId(final int resourceId) {
    	selectedResourceId = resourceId;
    }

    public void setUnselectedResourceId(final int resourceId){
        unselectedResourceId = resourceId;
    }
    
    
	public void setSelected(boolean selected) {
		// A resource id of 0 counts as unset: the call then changes neither the image nor the
		// value isSelected() returns.
		if(selected){
			 if(selectedResourceId != 0){
				 this.selected = true;
				 TTSImageLoadInfo info = new TTSImageLoadInfo();
				 info.setResourceInfo(selectedResourceId, false);
				 this.setInfo(info);
				 display();
			 }
		}else{
			 if(unselectedResourceId != 0){
				 this.selected = false;
				 TTSImageLoadInfo info = new TTSImageLoadInfo();
				 info.setResourceInfo(unselectedResourceId, false);
				 this.setInfo(info);
				 display();
			 }
		}
	}

	public boolean isSelected() {
		return selected;
	}
    
}
