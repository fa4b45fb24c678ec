/*
 * A linear-layout cell for the waterfall list that works out the image address and on-screen
 * height for its picture and can measure itself at the fixed cell width. countImageInfo stores the
 * source size and hands off to countTargetImageHeight, which shrinks wider images to a 290 px
 * target and builds a sized address.
 */
package com.caltavex.nine.widget.common;

import android.content.Context;
import android.os.Build;

import com.caltavex.nine.support.px.PxTools;

public class TTSWaterfallCellView extends TTSLinearLayout{
	
	public int cachedViewIndex = -1;
    /**
     * -1 means not bound to any position; the adapter compares it with the requested position to
     * decide whether to rebind.
     */
    public int cachedviewPosition = -1;
	/**
	 * Set when the list moves this cell to its scrap heap and cleared when getView returns it.
	 */
	public boolean recycled = false;
	
	
	protected int mImageHeight = 0;
	protected int mImageWidth = 0;
	protected String mImageUrl = null;
	protected String mScaledUrl = null;
	protected int mImageViewHeight = 0;
	
	public TTSWaterfallCellView(Context context) {
		super(context);
	}
	
	public void countImageInfo(String url,int width,int height){
		if(url != null){
			// Missing sizes default to 500 by 750, so the divisions below never see a zero width.
			if(width == 0){
				width = 500;
			}
			if(height == 0){
				height = 750;
			}
			mImageUrl = url;
			mImageWidth = width;
			mImageHeight = height;
			mScaledUrl = url;
			mImageViewHeight = 0;
			countTargetImageHeight(290);
		}
	}
	
	private void countTargetImageHeight(int targetImageWidth){
		// A 200 by 300 image keeps its own address and is shown 1.5 times as tall as the cell
		// width.
		if(mImageWidth <= targetImageWidth){
			mScaledUrl = mImageUrl;
			if(mImageHeight != 0){
				mImageViewHeight =(int)(1.0f*PxTools.WATER_FALL_CELL_WIDTH / mImageWidth * mImageHeight);
			}
		}else{
			if(mImageHeight != 0){
				// A 500 by 750 image scales to 290 by 435, giving the suffix _290x435 with .webp
				// from API 14 and .jpg below; a scaled height over 1000 caps the suffix at x1000,
				// while mImageHeight keeps the larger value for the view height.
				mImageHeight = (int)(1.0f*targetImageWidth / mImageWidth * mImageHeight);
				if(mImageHeight > 1000){
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
						mScaledUrl = mImageUrl + "_"+targetImageWidth + "x1000.webp";
					}else{
						mScaledUrl = mImageUrl + "_"+targetImageWidth + "x1000.jpg";
					}
				}else{
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
						mScaledUrl = mImageUrl + "_"+targetImageWidth + "x"+mImageHeight+".webp";
					}else{
						mScaledUrl = mImageUrl + "_"+targetImageWidth + "x"+mImageHeight+".jpg";
					}
				}
				mImageWidth = targetImageWidth;
				mImageViewHeight =(int)(1.0f*PxTools.WATER_FALL_CELL_WIDTH / mImageWidth * mImageHeight);
			}else{
				if(mImageWidth <= targetImageWidth){
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
						mScaledUrl = mImageUrl + ".webp";
					}else{
						mScaledUrl = mImageUrl;
					}
				}else{
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
						mScaledUrl = mImageUrl + "_"+targetImageWidth + "x1000.webp";
					}else{
						mScaledUrl = mImageUrl + "_"+targetImageWidth + "x1000.jpg";
					}
				}
				mImageWidth = targetImageWidth;
			}
		}
	}
	
	public int measureView(){
		// An exact width and an unspecified height let the content decide the height; the adapter
		// caches the result as the cell's layout height.
		int widthMeasureSpec = MeasureSpec.makeMeasureSpec(PxTools.WATER_FALL_CELL_WIDTH, MeasureSpec.EXACTLY);
		int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		this.measure(widthMeasureSpec, heightMeasureSpec);
		return this.getMeasuredHeight();
	}
}
