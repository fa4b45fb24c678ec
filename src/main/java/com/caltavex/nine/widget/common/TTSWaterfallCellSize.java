/*
 * Mutable holder for one waterfall cell's bounds; the adapter writes only mWidth and mHeight.
 */
package com.caltavex.nine.widget.common;

public class TTSWaterfallCellSize {
	public int mLeft = 0;
	public int mTop = 0;
	public int mRight = 0;
	public int mBottom = 0;
	public int mWidth = 0;
	public int mHeight = 0;
}
