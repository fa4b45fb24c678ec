/*
 * Collects the options for loading one image: a URL or a resource id, a target size and quality, a
 * circular crop with a border, and a rectangular cut. setUrlInfo strips any trailing size suffix
 * to keep a base URL. createScaledUrl later rebuilds the request URL from that base, using
 * whatever cut and scale flags are set when it runs, so those setters must be called before it.
 */
package com.caltavex.nine.support.image;

import android.os.Build;

public class TTSImageLoadInfo {
	
	/**
	 * UrlInfo
	 * */
	public String mUrl = null;
	public boolean mScale = false;
	public int mWidth = 0;
	public int mHeight = 0;
	public int mQuality = 0;
	public String mScaledUrl = null;
	
	/**
	 * Circle，圆形裁剪
	 * */
	public int mMarginColor = 0;
	public int mBorderColor = 0;
	public int mBorderWidth = 0;
	public boolean mCircle = false;
	public boolean mAlpha = false;
	
	public int mHashCode = 0;
	
	/**
	 * 加载资源图片
	 * */
	public boolean mResource = false;
	public int mResourceId = 0;
	public boolean mScaleResource = false;
	
	/**
	 * 裁剪区域
	 * 左上角坐标和右下角坐标
	 * */
	public boolean mCut = false;
	public int mLeft = 0;
	public int mTop = 0;
	public int mRight = 0;
	public int mBottom = 0;
	
	public TTSImageLoadInfo() {
	}
	
	/**
	 * Null is ignored. Otherwise the source switches to the URL, and the scaled URL is reset to
	 * the stripped base until createScaledUrl runs again.
	 */
	public void setUrlInfo(String url) {
		if (url != null) {
			mResource = false;
			mUrl = parseOriginalUrl(url);
			mScaledUrl = mUrl;
		}
	}
	
	public void setResourceInfo(int resourceId, boolean scaleResource) {
		mResource = true;
		mResourceId = resourceId;
		mScaleResource = scaleResource;
	}
	
	public void setScaleInfo(int width, int height, int quality) {
		mScale = true;
		mWidth = width;
		mHeight = height;
		mQuality = quality;
	}
	
	/**
	 * Circle mode also turns on alpha.
	 */
	public void setCircleInfo(int marginColor, int borderWidth, int borderColor) {
		mCircle = true;
		mAlpha = true;
		mMarginColor = marginColor;
		mBorderColor = borderColor;
		mBorderWidth = borderWidth;
	}
	
	public void setCutInfo(int left, int top, int right, int bottom) {
		mCut = true;
		mLeft = left;
		mTop = top;
		mRight = right;
		mBottom = bottom;
	}
	
	/**
	 * Only URLs that carry one of the two host markers, contain size and do not already end in
	 * .webp are rewritten. Example: base p_size with cut (0,0,100,100), scale 200x200 and quality
	 * 80 on API 14 or later becomes p_size_0x0_100x100_200x200!80.webp, and quality 0 leaves out
	 * the !80 part.
	 */
	public void createScaledUrl() {
		if (mUrl != null) {
			mScaledUrl = mUrl;
			if (mUrl.contains("shopimg") || mUrl.contains("203.0.113.10")) {
				if (mUrl.contains("size") && !mUrl.endsWith(".webp")) {
					// 在原图地址后追加裁剪、缩放和质量参数
					if (mCut) {
						mScaledUrl += "_" + mLeft + "x" + mTop + "_" + mRight + "x" + mBottom;
					}
					
					if (mScale) {
						mScaledUrl += "_" + mWidth + "x" + mHeight;
						if (mQuality != 0) {
							mScaledUrl += "!" + mQuality;
						}
					}
					
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						mScaledUrl += ".webp";
					} else {
						mScaledUrl += ".jpg";
					}
				}
			}
		}
	}
	
	/**
	 * Compares against the stripped base, not the scaled URL, and returns false whenever either
	 * side is null.
	 */
	public boolean changedUrl(String otherUrl) {
		if (otherUrl != null && mUrl != null && !mUrl.equals(otherUrl)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Removes a trailing _WIDTHxHEIGHT before .jpg when both parts parse as integers. Example: in
	 * a_12x34.jpg the underscore is at 1, x at 4 and the extension at 7, so 12 and 34 parse and a
	 * is returned. A non-numeric part leaves the URL as it was.
	 */
	private String parseOriginalUrl(String url) {
		if (url != null && (url.contains("shopimg") || url.contains("203.0.113.10")) && url.endsWith(".jpg")) {
			int length = url.length();
			int extensionIndex = length - 4;
			int xIndex = url.lastIndexOf("x");
			int underscoreIndex = url.lastIndexOf("_");
			if (!(xIndex == -1 || underscoreIndex == -1 || extensionIndex <= 0 || xIndex <= underscoreIndex || xIndex >= extensionIndex)) {
				String width = url.substring(underscoreIndex + 1, xIndex);
				String height = url.substring(xIndex + 1, extensionIndex);
				try {
					Integer.parseInt(width);
					Integer.parseInt(height);
					url = url.substring(0, underscoreIndex);
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
		}
		return url;
	}
	
}
