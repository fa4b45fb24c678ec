/*
 * Lays out the 9.9 screen: a titled navigation bar, a horizontal TopMenuBar of categories under
 * it, and a pager with one product list per category, plus a scroll-to-top button and a waiting
 * indicator. On first display it sends DoubleNineTopMenuRequest, and the callback gives the same
 * category list to both the menu bar and the pager adapter. Menu taps move the pager. Page changes
 * move the menu selection and, after 300 ms, tell the adapter to show only the current list.
 * Requests relayed by DoubleNinePage act only when their index matches the current page.
 */
package com.caltavex.nine.function.doublenine;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.caltavex.nine.R;
import com.caltavex.nine.request.DoubleNineTopMenuRequest;
import com.caltavex.nine.support.image.TTSImageLoadInfo;
import com.caltavex.nine.support.network.NetworkListener;
import com.caltavex.nine.support.network.NetworkManager;
import com.caltavex.nine.support.network.NetworkRequest;
import com.caltavex.nine.support.px.PxTools;
import com.caltavex.nine.support.system.SystemTools;
import com.caltavex.nine.widget.common.TTSImageView;
import com.caltavex.nine.widget.common.TTSRelativeLayout;
import com.caltavex.nine.widget.navigation.NavigationBar;
import com.caltavex.nine.widget.topmenu.TopMenuBar;
import com.caltavex.nine.widget.waiting.WaitingView;

/*
 * @描述			超级9.9视图
 * 
 */
public class DoubleNinePageView extends TTSRelativeLayout implements TopMenuBar.Listener, ViewPager.OnPageChangeListener, NetworkListener, Runnable, View.OnClickListener
{
	private NavigationBar mNavigationBar = null;											//导航栏
	private TopMenuBar mTopMenuBar = null;													//菜单栏
	private DoubleNineViewPager mViewPager = null;											//页面
	private DoubleNineViewPagerAdapter mViewPagerAdapter = null;							//页面适配器
	private TTSImageView mScrollToTop = null;												//滚动到顶部按钮
	private WaitingView mWaitingView = null;												//等待
	private String mPageTag = null;															//页面类型
	private int mPageId = 0;																//页面ID
	
	/*
	 * @描述			构造函数
	 * 
	 */
	public DoubleNinePageView(Context context, String pageTag, int pageId)
	{
		super(context);
		
		//设置页面参数
		mPageTag = pageTag;
		mPageId = pageId;
		
		//定义页面布局大小
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(PxTools.MATCH_PARENT, PxTools.SCREEN_HEIGHT - PxTools.px(88));
		setLayoutParams(params);

		//导航栏，横向滑动栏
		createNavigationBar();
		createViewPager();
		createScrollToTop();
		createTopMenuBar();
		createWaitingView();
	}
	
	/*
	 * @描述			创建导航栏
	 * 
	 */
	private void createNavigationBar()
	{
		mNavigationBar = new NavigationBar(this.getContext());
		mNavigationBar.setBgResourceId(R.drawable.navigation_bg);
		mNavigationBar.setTitle("超级9.9");
		addView(mNavigationBar);
	}
	
	/*
	 * @描述			创建顶部菜单，横向滑动栏
	 * 
	 */
	private void createTopMenuBar()
	{
		mTopMenuBar = new TopMenuBar(this.getContext());
		RelativeLayout.LayoutParams tabParams = (RelativeLayout.LayoutParams)mTopMenuBar.getLayoutParams();
		// Placed directly under the px(88) navigation bar.
		tabParams.topMargin = PxTools.px(88);
		mTopMenuBar.setLayoutParams(tabParams);
		mTopMenuBar.setListener(this);
		addView(mTopMenuBar);
	}
	
	/*
	 * @描述			创建页面视图和适配器
	 * 
	 */
	private void createViewPager()
	{
		mViewPager = new DoubleNineViewPager(this.getContext());
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setBackgroundColor(0xfff5f5f5);
		addView(mViewPager);
		// Pages are built only when the adapter later receives the category list through setInfo.
		mViewPagerAdapter = new DoubleNineViewPagerAdapter(this.getContext(), mPageTag, mPageId);
		mViewPager.setAdapter(mViewPagerAdapter);
		mViewPager.setCurrentItem(0);
	}
	
	/*
	 * @描述			创建滚动到顶部的按钮
	 * @返回			void
	 * 
	 */
	private void createScrollToTop()
	{
		mScrollToTop = new TTSImageView(getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(PxTools.px(62), PxTools.px(62));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.bottomMargin = PxTools.px(40);
		params.rightMargin = PxTools.px(35);
		mScrollToTop.setLayoutParams(params);
		mScrollToTop.setOnClickListener(this);
		// Stays hidden until displayScrollToTopButton is called for the current page.
		mScrollToTop.setVisibility(View.GONE);
		TTSImageLoadInfo loadInfo = new TTSImageLoadInfo();
		loadInfo.setResourceInfo(R.drawable.scroll_to_top_button, false);
		mScrollToTop.setInfo(loadInfo);
		mScrollToTop.display();
		addView(mScrollToTop);
	}
	
	/*
	 * @描述			创建等待视图
	 * 
	 */
	private void createWaitingView()
	{
		// Not added as a child; displayWaitingView passes this view to its display call.
		mWaitingView = new WaitingView(getContext());
	}

	@Override
	public void onFirstDisplay()
	{
		getTopMenuInfo();
	}

	/*
	 * @描述			请求顶部菜单数据
	 * 
	 */
	private void getTopMenuInfo()
	{
		DoubleNineTopMenuRequest request = new DoubleNineTopMenuRequest(this);
		NetworkManager.getInstance().sendNetworkRequest(request);
		// The waiting view is hidden again in onNetworkCallback.
		displayWaitingView(true);
	}

	@Override
	public void onNetworkCallback(NetworkRequest request)
	{
		// Hidden for every finished request, before the type check.
		displayWaitingView(false);
		if(request instanceof DoubleNineTopMenuRequest)
		{
			mTopMenuBar.setInfo(((DoubleNineTopMenuRequest)request).infoList);
			mViewPagerAdapter.setInfo(((DoubleNineTopMenuRequest)request).infoList);
		}
	}
	
	/*
	 * @描述			显示等待视图
	 * @参数			display				bool值，是否显示
	 * @返回			void
	 * 
	 */
	public void displayWaitingView(final boolean display)
	{
		if(display == true)
			mWaitingView.display(this);
		else
			mWaitingView.hide();
	}
	
	/*
	 * @描述			是否允许响应手势
	 * @参数			gesture				bool值
	 * @返回			void
	 * 
	 */
	public void setGestureAvailable(boolean gesture)
	{
		mViewPager.setGestureAvailable(gesture);
	}

	@Override
	public void onTopMenuBarItemSelected(int index)
	{
		mViewPager.setCurrentItem(index);
	}

	@Override
	public void onPageScrollStateChanged(int state) 
	{}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) 
	{}
	
	@Override
	public void onPageSelected(int position)
	{
		if(mTopMenuBar != null)
			mTopMenuBar.setCurrentItem(position);

		// Removing the pending callback first means quick swipes across several pages run only
		// once, for the page still selected 300 ms after the last change.
		this.removeCallbacks(this);
		this.postDelayed(this, 300);
	}

	@Override
	public void run()
	{
		//让Adapter显示当前的ListView
		mViewPagerAdapter.displayView(mViewPager.getCurrentItem());
	}
	
	/*
	 * @描述			滚动到顶部
	 * @返回			void
	 * 
	 */
	public void scrollToTop()
	{
		mViewPagerAdapter.scrollToTop(mViewPager.getCurrentItem());
	}

	@Override
	public void onClick(View v)
	{
		if(v == mScrollToTop)
		{
			// Scrolls the current list to its top, then posts the hiding of the button so it runs
			// after this click.
			scrollToTop();
			
			//隐藏滚动到顶部按钮
			this.post(new Runnable()
			{
				@Override
				public void run()
				{
					mScrollToTop.setVisibility(View.GONE);
				}
			});
		}
	}
	
	/*
	 * @描述			是否显示滚动到顶部按钮
	 * @参数			display				bool值，是否显示
	 * @参数			index				整型值，对应页面
	 * @返回			void
	 * 
	 */
	public void displayScrollToTopButton(final boolean display, int index)
	{
		// Requests from a list that is not the current page are ignored. Visibility is only
		// changed when it differs from the wanted state.
		if(index == mViewPager.getCurrentItem())
		{
			if(display == true)
			{
				if(mScrollToTop.getVisibility() != View.VISIBLE)
					mScrollToTop.setVisibility(View.VISIBLE);
			}
			else
			{
				if(mScrollToTop.getVisibility() != View.GONE)
					mScrollToTop.setVisibility(View.GONE);
			}
		}
	}
	
	/*
	 * @描述			显示通知信息
	 * @参数			notify				字符串
	 * @参数			index				整型值，对应页面
	 * @返回			void
	 * 
	 */
	public void displayNotify(String notify, int index)
	{
		// Toasts only for the current page, using the application context from SystemTools.
		if(index == mViewPager.getCurrentItem())
		{
			Context context = SystemTools.getInstance().getContext();
			Toast.makeText(context, notify, Toast.LENGTH_SHORT).show();
		}
	}
}
