/*
 * Pager placed below the navigation bar and top menu. Its top margin is px(66)+px(88), and its
 * height takes px(66+88+88) off the screen height, so its bottom lands about at the bottom of the
 * page view, which is px(88) shorter than the screen.
 */
package com.caltavex.nine.function.doublenine;

import android.content.Context;
import android.widget.RelativeLayout;

import com.caltavex.nine.support.px.PxTools;
import com.caltavex.nine.widget.common.TTSViewPager;

/*
 * @描述			ViewPager
 * 
 */
public class DoubleNineViewPager extends TTSViewPager
{	
	/*
	 * @描述			构造函数
	 * 
	 */
	public DoubleNineViewPager(Context context)
	{
		super(context);
		
		//设置顶部间距和大小
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(PxTools.MATCH_PARENT, PxTools.SCREEN_HEIGHT - PxTools.px(66 + 88 + 88));
		params.topMargin = PxTools.px(66) + PxTools.px(88);
		setLayoutParams(params);
	}
}
