/*
 * Builds the home screen body: a bottom MenuBar plus the views of three other pages
 * (DoubleNinePage, ZhekouPage, MyPage), which are opened through PageManager and embedded in this
 * layout. Only one embedded view is visible at a time. When the menu bar reports a selection
 * through MenuBar.Listener, the view at the same index is shown and the rest are hidden. The order
 * of the create calls therefore has to match the order of the menu items.
 */
package com.caltavex.nine.function.first;

import android.content.Context;
import android.view.View;

import com.caltavex.nine.support.log.FindLog;
import com.caltavex.nine.support.page.Page;
import com.caltavex.nine.support.page.PageManager;
import com.caltavex.nine.widget.common.TTSRelativeLayout;
import com.caltavex.nine.widget.common.TTSViewInterface;

import java.util.LinkedList;

public class FirstPageView extends TTSRelativeLayout implements MenuBar.Listener{
    
    private MenuBar mMenuBar = null;
    private View mDoubleNineView = null;
    private View mZhekouView = null;
    private View mMyPageView = null;
    /**
     * Embedded page views in tab order. A view that already has a parent is not added, so the
     * later views move down one index.
     */
    private LinkedList<View> mViewList = null;
    
    public FirstPageView(Context context) {
        super(context);
        
        mViewList = new LinkedList<View>();
        createBottomMenuBar();
        createDoubleNinePage();
        createZhekouPage();
        createMyPage();
        
        // Needed because the menu bar's initial selection of 0 called back into displayView while
        // mViewList was still empty, so nothing was shown then.
        displayView(0);
    }
    
    private void createDoubleNinePage() {
        if (mDoubleNineView == null) {
            // The page is opened through PageManager before getPage looks it up by the same name,
            // and its manual view is then shown inside this layout rather than on its own.
            PageManager.getInstance().displayPage("DoubleNinePage", true, null);
            Page page = PageManager.getInstance().getPage("DoubleNinePage");
            mDoubleNineView = page.getManualView();
            
            if (mDoubleNineView.getParent() == null) {
                mViewList.add(mDoubleNineView);
                addView(mDoubleNineView);
            }
        }
    }
    
    private void createZhekouPage() {
        if (mZhekouView == null) {
            PageManager.getInstance().displayPage("ZhekouPage", true, null);
            Page page = PageManager.getInstance().getPage("ZhekouPage");
            mZhekouView = page.getManualView();
            
            if (mZhekouView.getParent() == null) {
                mViewList.add(mZhekouView);
                addView(mZhekouView);
            }
        }
    }
    
    private void createMyPage() {
        if (mMyPageView == null) {
            PageManager.getInstance().displayPage("MyPage", true, null);
            Page page = PageManager.getInstance().getPage("MyPage");
            mMyPageView = page.getManualView();
            
            if (mMyPageView.getParent() == null) {
                mViewList.add(mMyPageView);
                addView(mMyPageView);
            }
        }
    }
    
    private void createBottomMenuBar() {
        mMenuBar = new MenuBar(getContext());
        mMenuBar.setListener(this);
        mMenuBar.setCurrentMenuItem(0);
        addView(mMenuBar);
    }
    
    /**
     * The inherited mDisplaying flag makes repeated calls do nothing, and onFirstDisplay runs only
     * on the first call. After that, the tab currently selected in the menu bar is shown again.
     */
    public void display() {
        if (mDisplaying == false) {
            mDisplaying = true;
            FindLog.printViewLog(getClass() + " display()");
            if (mFirstDisplay) {
                mFirstDisplay = false;
                onFirstDisplay();
            }
            
            int index = mMenuBar.getCurrentMenuIndex();
            displayView(index);
        }
    }
    
    /**
     * Each view's position comes from indexOf. For example, index 1 makes the second view VISIBLE
     * and calls display on it if it is a TTSViewInterface, while every other view goes GONE and
     * gets hide. An index outside the list hides all of them.
     */
    private void displayView(int index) {
        for (View view : mViewList) {
            int i = mViewList.indexOf(view);
            if (i == index) {
                view.setVisibility(View.VISIBLE);
                if (view instanceof TTSViewInterface) {
                    ((TTSViewInterface)view).display();
                }
            } else {
                view.setVisibility(View.GONE);
                if (view instanceof TTSViewInterface) {
                    ((TTSViewInterface)view).hide();
                }
            }
        }
    }

    @Override
    public void onMenuItemClicked(int index) {
        displayView(index);
    }

}
