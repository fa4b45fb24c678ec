/*
 * Builds a category menu bar: a horizontal strip of items, plus an optional "more" button that
 * opens an expanded menu holding the same items. setInfo hands the item list to both bars and
 * selects item 0, and setCurrentItem keeps both bars and mCurrentIndex in step. Selections from
 * either bar go through setCurrentItem and then to the outer Listener. mAnimating blocks new
 * toggles until the expanded bar reports it is visible or hidden. Those callbacks clear mAnimating
 * and update mExpended after short posted delays.
 */
package com.caltavex.nine.widget.topmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.caltavex.nine.R;
import com.caltavex.nine.support.common.CommonTools;
import com.caltavex.nine.support.px.PxTools;
import com.caltavex.nine.support.statistics.StatisticsManager;
import com.caltavex.nine.widget.common.TTSRelativeLayout;
import com.caltavex.nine.widget.common.TTSSelectedImageView;

import java.util.HashMap;
import java.util.LinkedList;

public class TopMenuBar extends TTSRelativeLayout implements View.OnClickListener, HorizontalMenuBar.Listener,
	ExtendedMenuBar.Listener {

    public static interface Listener {

	public abstract void onTopMenuBarItemSelected(int index);
    }

    /**
     * Always attached; the expanded bar and more button are added and removed around it.
     */
    private HorizontalMenuBar mHorizontalBar = null; // 水平菜单栏
    /**
     * Created once in the constructor but only added to the layout while the menu is open.
     */
    private ExtendedMenuBar mExtendedBar = null; // 展开后的菜单栏
    /**
     * Attached only when the list has four or more items.
     */
    private TTSSelectedImageView mMoreButton = null; // 右侧更多按钮

    private LinkedList<TopMenuInfo> mValueList = null; // 数据内容
    private boolean mExpended = false; // 是否已展开？
    /**
     * Set on a toggle or expanded-bar pick, and cleared only by the delayed runnables in
     * onExtendedMenuBarVisible and onExtendedMenuBarHidden.
     */
    private boolean mAnimating = false; // 是否正在动画？
    private Listener mListener = null; // 菜单项选择事件监听器
    /**
     * Starts at -1, meaning nothing is selected; setInfo resets it to -1 before selecting item 0.
     */
    private int mCurrentIndex = -1; // 当前被选中的序号

    public TopMenuBar(Context context) {
	super(context);

	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(PxTools.MATCH_PARENT, PxTools.MATCH_PARENT);
	setLayoutParams(lp);

	// 扩展过后的菜单
	mExtendedBar = new ExtendedMenuBar(context);
	mExtendedBar.setListener(this);

	// 横向的水平菜单栏
	mHorizontalBar = new HorizontalMenuBar(context);
	mHorizontalBar.setListener(this);
	mHorizontalBar.setTitle("选择商品分类");
	addView(mHorizontalBar); // 添加到容器上！

	// 右边打开按钮（按需添加的控件）
	mMoreButton = new MySelectedImageView(context);
	// One sixth of the screen width, pinned to the top-right corner over the horizontal bar.
	RelativeLayout.LayoutParams more_lp = new RelativeLayout.LayoutParams(PxTools.SCREEN_WIDTH / 6, PxTools.px(66));
	more_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	more_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	mMoreButton.setLayoutParams(more_lp);
	mMoreButton.setScaleType(ImageView.ScaleType.CENTER);
	mMoreButton.setUnselectedResourceId(R.drawable.sort_image_unselected);
	mMoreButton.setSelectedResourceId(R.drawable.sort_image_selected);
	mMoreButton.setSelected(false);
	mMoreButton.setOnClickListener(this);
	mMoreButton.setBackgroundColor(Color.parseColor("#f5f5f5"));
    }

    /**
     * 设置事件监听器
     * 
     * @param listener
     *            事件监听器
     */
    public void setListener(Listener listener) {
	mListener = listener;
    }

    @Override
    public void setInfo(Object obj) {
	if (obj != null) {
	    super.setInfo(obj);

	    // Unchecked cast, so the caller must pass a LinkedList of TopMenuInfo or this throws.
	    mValueList = (LinkedList<TopMenuInfo>) obj;

	    // 如果项目数至少有4个，则显示右侧按钮，否则不显示
	    if (mValueList.size() >= 4) {
		// The getParent checks stop the button being added twice or removed when it is absent, so
		// setInfo can be called repeatedly.
		if (mMoreButton.getParent() == null) {
		    addView(mMoreButton);
		}

		// 设置展开后的菜单项目
		mExtendedBar.setValue(mValueList);
	    } else {
		if (mMoreButton.getParent() != null) {
		    removeView(mMoreButton);
		}
	    }

	    // 设置当前的菜单项目
	    mHorizontalBar.setValue(mValueList);

	    // 选中初始项
	    mCurrentIndex = -1;
	    // The reset to -1 lets the guard in setCurrentItem pass even if 0 was already selected, so
	    // item 0 is reselected and logged. With an empty list, 0 < 0 fails and the index stays -1.
	    setCurrentItem(0);
	}
    }

    /**
     * 获取当前被选中的标签项目的内容
     * 
     * @return 当前被选中的标签项目的内容，如果当前未选中任何一项或者序号值不合法，则返回空
     */
    public String getTabValue() {
	String tab_value = null;

	// Returns null for no selection, no data, or an index left stale after the list shrank.
	if (mCurrentIndex >= 0 && mValueList != null && mCurrentIndex < mValueList.size()) {
	    tab_value = mValueList.get(mCurrentIndex).getName();
	}

	return tab_value;
    }

    /**
     * 设置Top Bar的标题
     * 
     * @param title
     *            标题
     */
    public void setTitle(String title) {
	if (mExtendedBar != null) {
	    mExtendedBar.setTitle(title);
	}
    }

    /**
     * 选中某一下标项目
     * 
     * @param index
     *            被选中的项目
     */
    public void setCurrentItem(int index) {
	// Re-selecting the current index does nothing. A negative index passes this check but makes
	// get throw, so callers must pass a value of 0 or more.
	if (mValueList != null && index < mValueList.size() && mCurrentIndex != index) {
	    mCurrentIndex = index;

	    if (mHorizontalBar != null) {
		mHorizontalBar.setCurrentItem(index, true);
	    }

	    if (mExtendedBar != null) {
		mExtendedBar.setCurrentItem(index);
	    }

	    TopMenuInfo item = mValueList.get(mCurrentIndex);
	    if (item != null) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("category", item.getName());

		// One category-show event is recorded per real selection change, keyed by the item's name.
		StatisticsManager.getInstance().addStatistics("V1_0_0_9k9_category_show", params, false);
	    }
	}
    }

    /**
     * 获取当前被选中的项目
     * 
     * @return 下标，如果当前无选中项目，返回-1
     */
    public int getCurrentItem() {
	return mCurrentIndex;
    }

    @Override
    public void onClick(View v) {
	// Clicks that arrive while a toggle or pick is still running are dropped.
	if (v == mMoreButton && mAnimating == false) {
	    mAnimating = true;

	    // 展开或者收缩ExtendedTopMenuBar
	    if (mExpended == false) {
		mMoreButton.setSelected(true);
		mHorizontalBar.displayTitle(true);

		if (mExtendedBar.getParent() == null) {
		    // Index 0 puts the expanded bar below the horizontal bar and the more button in
		    // drawing order.
		    addView(mExtendedBar, 0);
		}
		mExtendedBar.extendMenu();
	    } else {
		mMoreButton.setSelected(false);
		mHorizontalBar.displayTitle(false);
		mExtendedBar.hideMenu();
	    }
	}
    }

    @Override
    public void onHorizontalMenuBarItemSelected(int index) {
	// The listener is called even when the index was already current, although setCurrentItem then
	// does nothing.
	setCurrentItem(index);

	if (mListener != null) {
	    mListener.onTopMenuBarItemSelected(index);
	}
    }

    @Override
    public void onExtendedMenuBarItemSelected(int index) {
	// While animating, a pick in the expanded bar is ignored entirely.
	if (mAnimating == false) {
	    mAnimating = true;

	    mMoreButton.setSelected(false);
	    mHorizontalBar.displayTitle(false);
	    mExtendedBar.hideMenu();

	    // The new selection is applied 100 ms after the hide starts, and is read back from the
	    // expanded bar rather than taken from the index argument.
	    postDelayed(new Runnable() {

		@Override
		public void run() {
		    setCurrentItem(mExtendedBar.getCurrentItem());

		    if (mListener != null) {
			mListener.onTopMenuBarItemSelected(mExtendedBar.getCurrentItem());
		    }
		}
	    }, 100);
	}
    }

    @Override
    public synchronized void onExtendedMenuBarVisible() {
	postDelayed(new Runnable() {

	    @Override
	    public void run() {
		mExpended = true;
		mAnimating = false;
	    }
	}, 100);
    }

    @Override
    public synchronized void onExtendedMenuBarHidden() {
	// The bar is detached 100 ms after it reports hidden. The flags clear 100 ms after that, so
	// the button stays locked for about 200 ms after the hide ends.
	postDelayed(new Runnable() {

	    @Override
	    public void run() {
		if (mExtendedBar.getParent() != null) {
		    removeView(mExtendedBar);
		}

		postDelayed(new Runnable() {

		    @Override
		    public void run() {
			mExpended = false;
			mAnimating = false;
		    }
		}, 100);
	    }
	}, 100);
    }

    // inner class
    private static class MySelectedImageView extends TTSSelectedImageView {

	public MySelectedImageView(Context context) {
	    super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
	    super.onDraw(canvas);

	    int width = getWidth();
	    int height = getHeight();
	    // Draws a one-pixel line along the bottom edge, from row height-1 to height.
	    canvas.drawRect(0, height - 1, width, height, CommonTools.getInstance().paintC4);
	}
    }
}
