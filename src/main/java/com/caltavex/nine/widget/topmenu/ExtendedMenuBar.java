/*
 * A full-width white panel, as tall as the screen less 176 scaled px, that shows a title strip and
 * wraps one pill item per TopMenuInfo into rows below it. setValue rebuilds the items and clears
 * the selection. A tap on an item goes through onClick to setCurrentItem and then to the Listener
 * with its index. hideMenu and extendMenu each start a vertical slide after a 100 ms delay. The
 * animation callbacks switch the panel's visibility and its own click listener, and tell the
 * Listener when each slide has ended.
 */
package com.caltavex.nine.widget.topmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.caltavex.nine.support.common.CommonTools;
import com.caltavex.nine.support.px.PxTools;
import com.caltavex.nine.widget.common.TTSRelativeLayout;

import java.util.LinkedList;

public class ExtendedMenuBar extends TTSRelativeLayout implements View.OnClickListener, Animation.AnimationListener {

	
	//attribute
	private LinkedList<TopMenuInfo> mValueList = null;
	
	//view
	private MyTextView mTitleView = null;
	private LinkedList<ExtendedMenuBarItem> mItemViewList = null;
	
	//data
	private int mCurrentIndex = -1;
	
	//listener
	private Listener mListener = null;
	
	//animation
	private TranslateAnimation mAnimationOut = null;
	private TranslateAnimation mAnimationIn = null;
	
	
	
	
	public ExtendedMenuBar(Context context) {
		super(context);
		
		//initialize
		android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(PxTools.MATCH_PARENT, PxTools.SCREEN_HEIGHT - PxTools.px(176));
		setLayoutParams(lp);
		setBackgroundColor(0xffffffff);
		// Registering the panel as its own click listener makes it clickable, so taps on empty
		// space are taken by the panel; onClick ignores them because v is this.
		setOnClickListener(this);
		
		mItemViewList = new LinkedList<ExtendedMenuBarItem>();
		
		// The title takes the 66-high strip above the item rows.
		mTitleView = new MyTextView(context);
		mTitleView.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(PxTools.MATCH_PARENT, PxTools.px(66)));
		mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(28));
		mTitleView.setTextColor(Color.parseColor("#333333"));
		mTitleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		mTitleView.setPadding(PxTools.px(36), 0, 0, 0);
		// MyTextView draws a 1 px divider along the title's bottom edge.
		addView(mTitleView);
		
		createAnimations();
	}

	
	
	
	
	/**
	 * 隐藏菜单
	 */
	public void hideMenu()
	{
		// The slide starts 100 ms later. clearAnimation first stops any slide still running, so
		// the new one starts from its own start position.
		postDelayed(new Runnable() {

			@Override
			public void run() {
				clearAnimation();
				startAnimation(mAnimationOut);
			}
		}, 100);
	}
	
	
	/**
	 * 展开菜单
	 */
	public void extendMenu()
	{
		postDelayed(new Runnable() {

			@Override
			public void run() {
				clearAnimation();
				startAnimation(mAnimationIn);
			}
		}, 100);
	}
	

	
	
	
	
	
	/**
	 * 设置标题
	 * @param title
	 */
	public void setTitle(String title)
	{
		if(title!=null)
			mTitleView.setText(title);
	}

	
	

	/**
	 * 设置内容
	 * @param valueList
	 */
	@SuppressWarnings("deprecation")
	public void setValue(LinkedList<TopMenuInfo> valueList)
	{
		// A null or empty list keeps the current items and selection as they are.
		if(valueList==null || valueList.isEmpty())
			return;
		
		mValueList = valueList;
		
		//remove old item views
		for(ExtendedMenuBarItem item: mItemViewList)
		{
			// Only items still attached are removed. Their click listeners are cleared so the old
			// views stop calling onClick.
			if(item.getParent()!=null)
				removeView(item);
			item.setOnClickListener(null);
		}
		mItemViewList.clear();
		
		//add new item views
		int size = mValueList.size();
		Context context = getContext();
		int lineWidth = 0;
		int lineNum = 0;
		// The separator is both the gap left of each item and the margin kept free at the right
		// screen edge.
		int separator = PxTools.px(26);
		for(int i=0; i<size; ++i)
		{
			ExtendedMenuBarItem item = new ExtendedMenuBarItem(context);
			android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(PxTools.WRAP_CONTENT, PxTools.px(60));
			item.setLayoutParams(lp);
			item.setText(mValueList.get(i).getName());
			item.setSelectedColor(mValueList.get(i).getColor());
			// getViewWidth measures the item at 60 high with unbounded width and builds its
			// background paths. It therefore has to come after setText, so the measured width fits
			// the label.
			int itemWidth = item.getViewWidth();
			// A new row starts when the item and its gap would pass SCREEN_WIDTH minus one
			// separator. For example, with a 720 screen and a 26 separator, lineWidth 500 and
			// itemWidth 200 give 726 > 694, so the item opens the next row at lineWidth 0.
			if(itemWidth+separator+lineWidth>PxTools.SCREEN_WIDTH-separator)
			{
				++lineNum;
				lineWidth=0;
			}
			
			lp.leftMargin = lineWidth+separator;
			// The top is the 66 title, plus a 22 gap above each row up to this one, plus 60 for
			// each earlier row. Taking px as identity, row 0 sits at 88 and row 1 at 66+44+60 =
			// 170.
			lp.topMargin = PxTools.px(66)+PxTools.px(22)*(lineNum+1)+PxTools.px(60)*lineNum;
			lineWidth+=itemWidth+separator;
			
			item.setLayoutParams(lp);
			item.setOnClickListener(this);
			addView(item);
			mItemViewList.add(item);
		}
		// The new items all start unselected, so the index is reset and the next setCurrentItem
		// with any index other than -1 applies.
		mCurrentIndex = -1;
	}
	
	
	
	
	/**
	 * 设置要选中的项目
	 * @param index
	 */
	public void setCurrentItem(int index)
	{
		// Repeating the current index does nothing. A negative index passes the size check, is
		// stored, and deselects every item, because indexOf never returns a negative value for an
		// item in the list.
		if(mCurrentIndex==index)
			return;
		
		if(index>=mItemViewList.size())
			return;
		
		mCurrentIndex = index;
		for(ExtendedMenuBarItem item: mItemViewList)
		{
			if(index==mItemViewList.indexOf(item))
				item.setSelected(true);
			else
				item.setSelected(false);
		}
	}
	
	
	
	
	/**
	 * 获取当前选中 index
	 * @return
	 */
	public int getCurrentItem()
	{
		return mCurrentIndex;
	}

	
	
	

	/**
	 * 响应 onClick
	 */
	@Override
	public void onClick(View v) {
		
		// For item taps the listener is told even when that index was already selected, because
		// setCurrentItem's early return does not stop this call.
		if(v!=this)
		{
			int index = mItemViewList.indexOf(v);
			setCurrentItem(index);
			
			if(mListener!=null)
				mListener.onExtendedMenuBarItemSelected(index);
		}
	}

	
	
	
	/**
	 * 设置 listener
	 * @param listener
	 */
	public void setListener(Listener listener)
	{
		mListener = listener;
	}
	
	
	
	
	/**
	 * 创建动画
	 */
	public void createAnimations()
	{
		// Out moves the panel from its place up by its own full height, and In moves it down from
		// one height above. Both last 300 ms and share one accelerating interpolator. fillAfter
		// keeps the end position after the slide.
		mAnimationOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
		mAnimationOut.setDuration(300);
		mAnimationOut.setFillAfter(true);
		AccelerateInterpolator interpolator = new AccelerateInterpolator();
		mAnimationOut.setInterpolator(interpolator);
		mAnimationOut.setAnimationListener(this);
		
		mAnimationIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		mAnimationIn.setDuration(300);
		mAnimationIn.setFillAfter(true);
		mAnimationIn.setInterpolator(interpolator);
		mAnimationIn.setAnimationListener(this);
	}

	
	
	
	

	/**
	 * 响应动画操作
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		
		// The hidden state is applied only when a listener is set. Without one, the panel stays
		// VISIBLE and clickable, shifted up by fillAfter.
		if(animation==mAnimationOut)
		{
			if(mListener!=null)
			{
				setVisibility(View.GONE);
				setOnClickListener(null);
				mListener.onExtendedMenuBarHidden();
			}
		}
		else if(animation==mAnimationIn)
		{
			if(mListener!=null)
				mListener.onExtendedMenuBarVisible();
		}
	}

	
	
	
	
	/**
	 * 响应动画操作
	 */
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	
	
	
	
	/**
	 * 响应动画操作
	 */
	@Override
	public void onAnimationStart(Animation animation) {
		
		if(animation==mAnimationIn)
		{
			// Showing the panel at the start of the slide-in and restoring its click listener
			// undoes what onAnimationEnd did after the slide-out.
			setVisibility(View.VISIBLE);
			setOnClickListener(this);
		}
	}

	
	
	
	
	
	
	/**
	 * The hidden and visible callbacks fire when the slides end. Item selection reports the tapped
	 * item's position in the current list.
	 */
	public interface Listener
	{
		public void onExtendedMenuBarHidden();
		public void onExtendedMenuBarItemSelected(int index);
		public void onExtendedMenuBarVisible();
	}
	
	
	
	
	
	
	private static class MyTextView extends TextView
	{
		
		public MyTextView(Context context)
		{
			super(context);
		}
		
		
		@Override
		protected void onDraw(Canvas canvas)
		{
			super.onDraw(canvas);
			
			int width = getWidth();
			int height = getHeight();
			
			// Draws a 1 px line over the bottom row of pixels using the shared paintC4.
			canvas.drawRect(0, height-1, width, height, CommonTools.getInstance().paintC4);
		}
	}
}
