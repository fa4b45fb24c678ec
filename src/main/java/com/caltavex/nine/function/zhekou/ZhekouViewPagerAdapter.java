/*
 * Adapter whose pages are the TTSViewInterface views in the inherited mViewList. setInfo rebuilds
 * that list as a single ZhekouListView and notifies the pager. instantiateItem attaches a view the
 * first time it is needed, and displayView shows one page and hides the rest. destroyItem leaves
 * views attached.
 */
package com.caltavex.nine.function.zhekou;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.caltavex.nine.widget.common.TTSViewInterface;
import com.caltavex.nine.widget.common.TTSViewPagerAdapter;

public class ZhekouViewPagerAdapter extends TTSViewPagerAdapter {
    private String mPageTag = null;
    private int mPageId = 0;

    public ZhekouViewPagerAdapter(Context context, String pageTag, int pageId) {
        super(context);

        mPageTag = pageTag;
        mPageId = pageId;
    }

    @Override
    public void setInfo(Object info) {
        if (info != null) {
            super.setInfo(info);

            // create list view
            createListView();

            notifyDataSetChanged();
        }
    }

    public void displayView(int index) {
        TTSViewInterface view;
        int i = 0;
        // An index outside the list hides every view.
        for (i = 0; i < mViewList.size(); i++) {
            view = mViewList.get(i);
            if (i == index) {
                view.display();
            } else {
                view.hide();
            }
        }
    }

    //scroll to top
    public void scrollToTop(int index){
        // Only the upper bound is checked, so a negative index would throw. Pages that are not a
        // ZhekouListView are skipped.
        if(index < mViewList.size()){
            Object obj = mViewList.get(index);
            if(obj instanceof ZhekouListView){
                ZhekouListView listView = (ZhekouListView) obj;
                listView.scrollToTop();
            }
        }
    }

    private void createListView() {
        // The old views are destroyed before the list is cleared, so calling setInfo again does
        // not leave old list views alive.
        for (TTSViewInterface view : mViewList) {
            view.destroy();
        }
        mViewList.clear();

        // The constructor arguments are passed as they stand, along with this page's tag and id.
        ZhekouListView view = new ZhekouListView(this.getContext(), false, this.mPageTag, this.mPageId,"zhekou",-1000L);
        mViewList.add(view);
    }

    /* override from PagerAdapter */
    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works here because instantiateItem returns the page view itself as the key
        // object.
        return (view == object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View ret_view = null;
        // An out-of-range position returns null. A view is added only if it has no parent, because
        // Android throws when a child that already has a parent is added.
        if ((mViewList != null) && (mViewList.size() != 0) && (position < mViewList.size())) {
            ret_view = (View) mViewList.get(position);
            if ((ret_view != null) && (ret_view.getParent() == null)) {
                container.addView(ret_view);
                ((TTSViewInterface) ret_view).display();
            }
        }
        return ret_view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if ((mViewList != null) && (mViewList.size() != 0) && (position < mViewList.size())) {
            View view = (View) mViewList.get(position);
            // The view is not removed here, so it stays in the container, and instantiateItem's
            // parent check skips adding it again.
            if ((view != null) && (view.getParent() != null)) {
            }
        }
    }
}
