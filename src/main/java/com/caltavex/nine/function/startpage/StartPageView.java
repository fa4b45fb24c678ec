package com.caltavex.nine.function.startpage;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.caltavex.nine.R;
import com.caltavex.nine.support.image.TTSImageLoadInfo;
import com.caltavex.nine.support.page.PageManager;
import com.caltavex.nine.widget.common.TTSImageView;
import com.caltavex.nine.widget.common.TTSRelativeLayout;

/**
 * Full-screen splash image. One second after it is built, run() asks PageManager to show
 * "FirstPage".
 */
public class StartPageView extends TTSRelativeLayout implements Runnable
{

	private TTSImageView mStartPageIV = null;

	public StartPageView(Context context)
	{
		super(context);

		LayoutParams params;

		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(params);

		mStartPageIV = new TTSImageView(context);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mStartPageIV.setLayoutParams(params);
		mStartPageIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
		TTSImageLoadInfo imageInfo = new TTSImageLoadInfo();
		imageInfo.setResourceInfo(R.drawable.start_page_img, false);
		mStartPageIV.setInfo(imageInfo);
		addView(mStartPageIV);

		(new Handler()).postDelayed(this, 1000);
	}

	/**
	 * Posted once from the constructor with a 1000 ms delay, on the thread that built the view.
	 * The splash then closes, so FirstPage and its tab pages head the page list.
	 */
	@Override
	public void run()
	{
		PageManager.getInstance().displayPage("FirstPage", false, null);
		((Activity) getContext()).finish();
	}

}
