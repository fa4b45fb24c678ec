/*
 * Pager adapter owning one DoubleNineListView per top-menu category, kept in the inherited
 * mViewList. setInfo replaces the category list, destroys the previous lists and builds new ones
 * in category order. instantiateItem attaches a list and displays it only the first time it has no
 * parent, while displayView and scrollToTop act on a list chosen by position.
 */
package com.caltavex.nine.function.doublenine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.caltavex.nine.info.TopNavigationInfo;
import com.caltavex.nine.widget.common.TTSViewInterface;
import com.caltavex.nine.widget.common.TTSViewPagerAdapter;

import java.util.Iterator;
import java.util.LinkedList;

/*
 * @描述			ViewPager适配器
 * 
 */
public class DoubleNineViewPagerAdapter extends TTSViewPagerAdapter
{
	private LinkedList<TopNavigationInfo> mInfoList = null;									//顶部菜单信息列表
	private String mPageTag = null;															//页面类型
	private int mPageId = 0;																//页面ID
	
	/*
	 * @描述			构造函数
	 * 
	 */
	public DoubleNineViewPagerAdapter(Context context, String pageTag, int pageId)
	{
		super(context);
		
		//直接设置页面类型和ID
		mPageTag = pageTag;
		mPageId = pageId;
	}
	
	@Override
	public void setInfo(Object obj)
	{
		if(obj != null)
		{
			super.setInfo(obj);
			// The object must be a LinkedList of TopNavigationInfo; a null argument is ignored.
			mInfoList = (LinkedList<TopNavigationInfo>)obj;
			createListView();
			notifyDataSetChanged();
		}
	}
	
	/*
	 * @描述			显示视图
	 * @参数			position			对应的视图序号
	 * @返回			void
	 * 
	 */
	public void displayView(int position)
	{
		Iterator<TTSViewInterface> iterator = mViewList.iterator();
		while(iterator.hasNext())
		{
			TTSViewInterface view = iterator.next();
			// Each view's position comes from indexOf, so the view at position is displayed and
			// every other view is hidden.
			int i = mViewList.indexOf(view);
			if(i == position)
				view.display();
			else
				view.hide();
		}
	}
	
	/*
	 * @描述			回到顶部
	 * @参数			index				对应的视图序号
	 * @返回			void
	 * 
	 */
	public void scrollToTop(int index)
	{
		// Indexes past the end of the list are ignored.
		if(index < mViewList.size())
		{
			TTSViewInterface itemView = mViewList.get(index);
			if(itemView instanceof DoubleNineListView)
			{
				DoubleNineListView doubleNineListView = (DoubleNineListView)itemView;
				doubleNineListView.scrollToTop();
			}
		}
	}

	/*
	 * @描述			创建ListView
	 * 
	 */
	private void createListView()
	{
		//首先全部销毁
		Iterator<TTSViewInterface> iterator = mViewList.iterator();
		while(iterator.hasNext())
		{
			TTSViewInterface view = iterator.next();
			// Old lists are destroyed before the list is cleared, so none from a previous category
			// set stays in the adapter.
			view.destroy();
		}
		mViewList.clear();
		
		//循环创建ListView
		Iterator<TopNavigationInfo> infoIterator = mInfoList.iterator();
		while(infoIterator.hasNext())
		{
			TopNavigationInfo info = infoIterator.next();
			int index = mInfoList.indexOf(info);
			DoubleNineListView listView = null;
			// Only index 0 passes true to the constructor. Each list also gets its tab's tagName
			// and id, and setIndex gives it its tab position.
			if(index == 0)
				listView = new DoubleNineListView(getContext(), true, mPageTag, mPageId, info.tagName, info.id);
			else
				listView = new DoubleNineListView(getContext(), false, mPageTag, mPageId, info.tagName, info.id);
			listView.setIndex(index);
			mViewList.add(listView);
		}
	}

	@Override
	public int getCount()
	{
		return mViewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		View view = null;
		// Returns null when no list exists at that position, e.g. before setInfo has built any.
		if(mViewList == null || mViewList.size() == 0)
			return view;
		
		if(position >= mViewList.size())
			return view;
		
		view = (View)mViewList.get(position);

		// A list that already has a parent is returned as is, so display runs only when it is
		// first added to the container.
		if(view != null && view.getParent() == null)
		{
			container.addView(view);
			((TTSViewInterface)view).display();
		}
		
		return view;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		if(mViewList == null || mViewList.size() == 0)
			return;

		if(position >= mViewList.size())
			return;

		View view = (View)mViewList.get(position);
		if(view != null && view.getParent() != null)
		{}
	}
}
