/*
 * One cell of HorizontalMenuBar: a fixed-width, grey-backed RelativeLayout placed by its left
 * margin, with a horizontally centred label. Selection changes the label colour. While selected,
 * the label also draws a 4 px bar in the selected colour along its bottom. The cell draws a 1 px
 * divider across its full width. mSelected and mSelectedColor are shared between the cell and its
 * inner, non-static MyTextView.
 */
package com.caltavex.nine.widget.topmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltavex.nine.support.common.CommonTools;
import com.caltavex.nine.support.px.PxTools;

public class HorizontalMenuBarItem extends RelativeLayout {

	
	//view
	private MyTextView mTextView = null;
	private Paint mSeparatorPaint = null;
	
	//data
	private int mSelectedColor = Color.parseColor("#ff334d");
	private boolean mSelected = false;
	
	
	
	/**
	 * constructor
	 * @param context
	 */
	@SuppressWarnings("deprecation")
	public HorizontalMenuBarItem(Context context, int index, int width) {
		super(context);
		
		// Each cell gets a distinct id derived from its index.
		final int viewId = index+1000;
		android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(width, PxTools.MATCH_PARENT);
		// Cells sit side by side by index; with width 150, index 2 starts at 300.
		params.leftMargin = width*index;
		setLayoutParams(params);
		setId(viewId);
		
		setBackgroundColor(Color.parseColor("#f5f5f5"));
		
		mTextView = new MyTextView(context);
		android.widget.RelativeLayout.LayoutParams text_lp = new android.widget.RelativeLayout.LayoutParams(PxTools.WRAP_CONTENT, PxTools.MATCH_PARENT);
		text_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mTextView.setLayoutParams(text_lp);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(28));
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setIncludeFontPadding(false);
		addView(mTextView);
		
		mSeparatorPaint = new Paint();
		// MyTextView.onDraw resets this colour from mSelectedColor, so a later setSelectedColor
		// still shows in the bar.
		mSeparatorPaint.setColor(mSelectedColor);
		mSeparatorPaint.setAntiAlias(true);
		mSeparatorPaint.setStyle(Paint.Style.FILL);
		
		
		setSelected(false);
	}
	
	
	/**
	 * 设置内容
	 * @param text
	 */
	public void setText(String text)
	{
		// Guards against a call before the label exists.
		if(mTextView!=null)
			mTextView.setText(text);
	}

	
	
	

	/**
	 * 设置selected
	 */
	@Override
	public void setSelected(boolean selected) {
		
		mSelected = selected;
		
		if(mSelected)
			mTextView.setTextColor(mSelectedColor);
		else
			mTextView.setTextColor(Color.parseColor("#666666"));
		
		invalidate();
	}
	
	
	
	

	/**
	 * 返回 selected 状态
	 */
	@Override
	public boolean isSelected() {
		// Reports mSelected, which HorizontalMenuBar reads to skip items whose state already
		// matches.
		return mSelected;
	}
	
	
	
	
	/**
	 * 设置选中颜色
	 * @param selectedColor
	 */
	public void setSelectedColor(int selectedColor)
	{
		// Zero keeps the current colour, so a fully transparent 0 cannot be chosen.
		if(selectedColor!=0)
			mSelectedColor = selectedColor;
	}
	
	
	
	/**
	 * 重写 onDraw
	 */
	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		int width = getWidth();
		int height = getHeight();
		
		canvas.drawRect(0, height-1, width, height, CommonTools.getInstance().paintC4);
	}
	
	
	
	/**
	 * text view
	 */
	private class MyTextView extends TextView
	{
		@SuppressWarnings("deprecation")
		public MyTextView(Context context)
		{
			super(context);
		}
		
		@SuppressWarnings("deprecation")
		@Override
		protected void onDraw(Canvas canvas)
		{
			super.onDraw(canvas);
			
			int width = getWidth();
			int height = getHeight();
			
			
			// The label is WRAP_CONTENT and centred, so the bar is only as wide as the text, not
			// the whole cell.
			if(mSelected)
			{
				if(mSeparatorPaint!=null)
					mSeparatorPaint.setColor(mSelectedColor);
				canvas.drawRect(0, height-4, width, height, mSeparatorPaint);
			}
		}
	}
}
