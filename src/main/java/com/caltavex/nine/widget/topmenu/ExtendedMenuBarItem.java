/*
 * A one-line pill label used as an item of the extended menu. Unselected, it fills a light grey
 * rounded rectangle and shows grey text. Selected, it draws only a thin rounded ring and shows its
 * text in the selected colour. The fill and ring paths are built by getViewWidth from the measured
 * size, and onDraw paints whichever fits the state underneath the text.
 */
package com.caltavex.nine.widget.topmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.caltavex.nine.support.px.PxTools;

public class ExtendedMenuBarItem extends TextView {

	
	
	private boolean mSelected = false;
	private int mSelectedColor = Color.parseColor("#ff334d");
	private int mLocalWidth = 0;
	private int mLocalHeight = 0;
	
	private Paint mPaint1 = null;
	private Paint mPaint2 = null;
	private Path mPath1 = null;
	private Path mPath2 = null;
	
	
	
	public ExtendedMenuBarItem(Context context) {
		super(context);
		
		setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(28));
		setGravity(Gravity.CENTER);
		setIncludeFontPadding(false);
		setMaxLines(1);
		setPadding(PxTools.px(48), 0, PxTools.px(48), 0);
		
		// Sets the initial grey text colour and the unselected state that onDraw reads.
		setSelected(false);
	}

	
	
	
	
	

	/**
	 * 设置selected
	 */
	@Override
	public void setSelected(boolean selected) {
		
		mSelected = selected;
		
		updateSelected();
	}
	
	
	
	
	/**
	 * 更新 selected
	 */
	private void updateSelected()
	{
		if(mSelected)
			setTextColor(mSelectedColor);
		else
			setTextColor(Color.parseColor("#666666"));
		
		invalidate();
	}
	
	
	
	
	/**
	 * 设置选中颜色
	 * @param selectedColor
	 */
	public void setSelectedColor(int selectedColor)
	{
		// Zero means no colour was given, and the current colour is kept. As a result, a fully
		// transparent value of 0 cannot be chosen.
		if(selectedColor!=0)
			mSelectedColor = selectedColor;
	}
	
	
	
	
	
	/**
	 * 获取 view 宽度
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public int getViewWidth()
	{
		// An UNSPECIFIED width lets the text plus 48 px padding on each side set the width. The
		// height is fixed at 60, the row height ExtendedMenuBar gives its items.
		int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec = MeasureSpec.makeMeasureSpec(PxTools.px(60), MeasureSpec.EXACTLY);
		measure(widthSpec, heightSpec);
		mLocalWidth = getMeasuredWidth();
		mLocalHeight = getMeasuredHeight();
		
		// The paths are rebuilt on every call to fit this measurement.
		createPaints();
		
		return mLocalWidth;
	}
	
	
	

	/**
	 * 创建画笔和路径
	 */
	private void createPaints()
	{

		mPaint1 = new Paint();
		mPaint1.setAntiAlias(true);
		mPaint1.setColor(Color.parseColor("#f5f5f5"));
		mPaint1.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaint2 = new Paint();
		mPaint2.setAntiAlias(true);
		// The colour is taken here, and onDraw sets it again before drawing, so later
		// setSelectedColor calls still show.
		mPaint2.setColor(mSelectedColor);
		mPaint2.setStyle(Paint.Style.FILL_AND_STROKE);
		
		mPath1 = new Path();
		mPath1.setFillType(Path.FillType.WINDING);
		mPath2 = new Path();
		mPath2.setFillType(Path.FillType.EVEN_ODD);
		
		//add rounded rects; path 2 is an outline ring via even-odd fill
		RectF rect = new RectF();
		rect.left = 0;
		rect.top = 0;
		rect.bottom = mLocalHeight;
		rect.right = mLocalWidth;
		// A corner radius of half the height makes both ends full semicircles; a 60 high pill gets
		// radius 30.
		mPath1.addRoundRect(rect, mLocalHeight/2, mLocalHeight/2, Path.Direction.CW);
		mPath2.addRoundRect(rect, mLocalHeight/2, mLocalHeight/2, Path.Direction.CW);
		RectF rect2 = new RectF();
		// The inner rectangle is inset 3 px with a radius 1 smaller. Under even-odd fill the two
		// overlap and cancel, leaving a 3 px border; for 200 by 60, the inner rectangle spans
		// 3..197 by 3..57 with radius 29.
		rect2.left = 3;
		rect2.top = 3;
		rect2.bottom = mLocalHeight-3;
		rect2.right = mLocalWidth-3;
		mPath2.addRoundRect(rect2, mLocalHeight/2-1, mLocalHeight/2-1, Path.Direction.CW);
	}

	
	
	
	
	
	
	/**
	 * 重写 onDraw 接口
	 */
	@Override
	public void onDraw(Canvas canvas)
	{
		// The background path is drawn before super.onDraw so the text lands on top.
		if(mSelected)
		{
			if(mPaint2!=null)
				mPaint2.setColor(mSelectedColor);
			canvas.drawPath(mPath2, mPaint2);
		}
		else
			canvas.drawPath(mPath1, mPaint1);
		
		//draw text
		super.onDraw(canvas);
	}
}
