/*
 * Supplies the banner's pager with one reused image view per page, in the looped layout: for more
 * than one item there are two extra pages, a copy of the last item at the front and of the first
 * at the end. setInfo resizes and reloads the view list; instantiateItem and destroyItem only
 * attach and detach those views.
 */
package com.caltavex.nine.widget.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caltavex.nine.support.image.TTSImageLoadInfo;
import com.caltavex.nine.widget.banner.info.BannerInfo;
import com.caltavex.nine.widget.common.TTSImageView;
import com.caltavex.nine.widget.common.TTSViewPagerAdapter;

import java.util.LinkedList;

public class BannerViewAdapter extends TTSViewPagerAdapter {
	private LinkedList<BannerInfo> mInfoList = null;
	
	public BannerViewAdapter(Context context) {
		super(context);
	}

	@Override
	public void setInfo(Object info) {
		if (info != null) {
			super.setInfo(info);
			mInfoList = (LinkedList<BannerInfo>) info;
			int viewSize = mInfoList.size();
			// Page count example: 3 items give 5 pages, 1 item gives 1 and an empty list gives 0.
			if(viewSize > 1) {
				viewSize += 2;
			}
			// Views are reused across calls; surplus ones are trimmed from the end and destroyed,
			// and missing ones are appended.
			while (mViewList.size() > viewSize) {
				TTSImageView imageView = (TTSImageView) mViewList.removeLast();
				imageView.destroy();
			}
			while (mViewList.size() < viewSize) {
				TTSImageView imageView = new TTSImageView(getContext());
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				mViewList.add(imageView);
			}
			
			// With items A, B, C the five pages show C, A, B, C, A. With one item, page 0 takes
			// getLast, which is that same item.
			for (int i = 0; i < mViewList.size(); ++i) {
				BannerInfo bannerInfo = null;
				if (i == 0) {
					bannerInfo = mInfoList.getLast();
				} else if(i == (mViewList.size() - 1)) {
					bannerInfo = mInfoList.getFirst();
				} else {
					bannerInfo = mInfoList.get(i - 1);
				}
				TTSImageView imageView = (TTSImageView)mViewList.get(i);
				TTSImageLoadInfo imageLoad = new TTSImageLoadInfo();
				imageLoad.setUrlInfo(bannerInfo.picUrl);
				// Each image is requested scaled to 720 by 240 through a scaled URL.
				imageLoad.setScaleInfo(720, 240, 0);
				imageLoad.createScaledUrl();
				imageView.setInfo(imageLoad);
				imageView.display();
			}
			// Makes the pager query getCount again and rebuild its pages for the new list.
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return mViewList == null ? 0: mViewList.size();
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view already exists in mViewList; it is added to the container only when not already
		// attached, which avoids adding a child that has a parent.
		TTSImageView view = (TTSImageView)mViewList.get(position);
		view.display();
        
        if(view.getParent() == null)
             container.addView(view);
        
		return view;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		 // The view is hidden and detached but stays in mViewList for reuse when the page comes
		 // back.
		 TTSImageView view = (TTSImageView)mViewList.get(position);
		 view.hide();
		
		 if(view.getParent() != null)
		     container.removeView(view);
	}	
}
