/*
 * Forms one ListView row holding up to two product cards, left and right. The cards are created on
 * first use and reused when the row is rebound. The row also acts as a MemoryCacheItem: display
 * registers it with MemoryCacheManager under the key given to setKey, and clearMemory hides it on
 * the UI thread. setPosition only stores the row's list index for callers.
 */
package com.caltavex.nine.function.doublenine;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.caltavex.nine.info.ProductInfo;
import com.caltavex.nine.support.cache.MemoryCacheItem;
import com.caltavex.nine.support.cache.MemoryCacheManager;
import com.caltavex.nine.support.px.PxTools;
import com.caltavex.nine.widget.common.TTSRelativeLayout;

/*
 * @描述			双列商品显示的一行，包括左右两项
 * 
 */
public class DoubleNineListViewLine extends TTSRelativeLayout implements MemoryCacheItem
{
	private DoubleNineListViewCell mRightView = null;										//右边视图
	private DoubleNineListViewCell mLeftView = null;										//左边视图
	private int mPosition = 0;																//列表中的位置
	/**
	 * Key handed to MemoryCacheManager when the row is displayed; it stays null until setKey is
	 * called.
	 */
	private String mKey = null;																//键值
	
	/*
	 * @描述			构造函数
	 * 
	 */
	public DoubleNineListViewLine(Context context) 
	{
		super(context);
		
		//重新计算布局的参数，作为ListView的Item
		int cellWidth = (PxTools.SCREEN_WIDTH - PxTools.px(60)) / 2;
		// Row height is the cell height (same formula as DoubleNineListViewCell) plus px(20) for
		// the cells' top margin. AbsListView.LayoutParams are used because the row is a ListView
		// item.
		int height = (cellWidth * 450 / 343) + PxTools.px(20);
		AbsListView.LayoutParams parmas = new AbsListView.LayoutParams(PxTools.MATCH_PARENT, height);
		setLayoutParams(parmas);
		setBackgroundColor(0xfff5f5f5);
	}
	
	@Override
	public void display()
	{
		// The early return keeps repeated display calls from adding the row to the cache again.
		if(isDisplaying() == true)
			return;
		
		super.display();
		MemoryCacheManager.getInstance().addItem(mKey, this);
	}
	
	/*
	 * @描述			设置位置，整型值
	 * @参数			position			整型值
	 * @返回			void
	 * 
	 */
	public void setPosition(int position)
	{
		mPosition = position;
	}
	
	/*
	 * @描述			获取位置
	 * @返回			int
	 * 
	 */
	public int getPosition()
	{
		return mPosition;
	}
	
	/*
	 * @描述			设置信息，两个ProductInfo对象，分别对应左右两项
	 * @参数			leftInfo			产品信息1
	 * @参数			rightInfo			产品信息2
	 * @返回			void
	 * 
	 */
	public void setInfo(ProductInfo leftInfo, ProductInfo rightInfo)
	{
		// A null left product leaves the row untouched. A null right product only skips the right
		// cell, so a right cell from an earlier binding keeps its old product.
		if(leftInfo != null)
		{
			super.setInfo(leftInfo);
			updateLeftView(leftInfo);
			updateRightView(rightInfo);
		}
	}
	
	/*
	 * @描述			更新左边的视图信息
	 * @参数			leftInfo			产品信息
	 * @返回			void
	 * 
	 */
	private void updateLeftView(ProductInfo leftInfo)
	{
		if(leftInfo != null)
		{
			//左边的视图
			if(mLeftView == null)
			{
				// Reuses the RelativeLayout params the cell set in its constructor and only adds
				// margins, so the computed width and height stay.
				mLeftView = new DoubleNineListViewCell(getContext());
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mLeftView.getLayoutParams();
				params.leftMargin = PxTools.px(20);
				params.topMargin = PxTools.px(20);
				mLeftView.setLayoutParams(params);
				addView(mLeftView);
			}
			mLeftView.setInfo(leftInfo);
		}
	}
	
	/*
	 * @描述			更新右边的视图信息
	 * @参数			rightInfo			产品信息
	 * @返回			void
	 * 
	 */
	private void updateRightView(ProductInfo rightInfo)
	{
		if(rightInfo != null)
		{
			//右边的视图
			if(mRightView == null)
			{
				mRightView = new DoubleNineListViewCell(getContext());
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mRightView.getLayoutParams();
				// Aligned to the right edge with a px(20) margin. Together with the left cell's
				// px(20), this leaves about px(20) of the px(60) taken off the cell width as the
				// gap between the cells.
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.rightMargin = PxTools.px(20);
				params.topMargin = PxTools.px(20);
				mRightView.setLayoutParams(params);
				addView(mRightView);
			}
			mRightView.setInfo(rightInfo);
		}
	}

	@Override
	public int getSize()
	{
		// Reports a fixed size to the memory cache whatever products the row shows.
		return 722000;
	}

	@Override
	public String getKey()
	{
		return mKey;
	}

	@Override
	public void setKey(String key)
	{
		mKey = key;
	}

	@Override
	public void clearMemory()
	{
		// hide is posted to the view's queue, so it runs on the UI thread whichever thread calls
		// clearMemory.
		post(new Runnable()
		{
			@Override
			public void run()
			{
				DoubleNineListViewLine.this.hide();
			}
		});
	}
}
