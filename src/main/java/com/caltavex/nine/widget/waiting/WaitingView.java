/*
 * Shows a full-screen overlay with a loading icon spinning at its centre. display attaches the
 * overlay to a given parent and starts the rotation; hide removes it and clears the animation. The
 * view is clickable, so it takes touches while shown and keeps them from reaching the views
 * beneath.
 */
package com.caltavex.nine.widget.waiting;

import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;

import com.caltavex.nine.R;
import com.caltavex.nine.support.image.TTSImageLoadInfo;
import com.caltavex.nine.support.px.PxTools;
import com.caltavex.nine.widget.common.TTSImageView;
import com.caltavex.nine.widget.common.TTSRelativeLayout;

public class WaitingView extends TTSRelativeLayout {

    /** UI */
    private TTSImageView mImageView = null;

    /** Others */
    private RotateAnimation animation_rotate = null;

    public WaitingView(Context context) {
	super(context);

	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(PxTools.MATCH_PARENT, PxTools.MATCH_PARENT);
	setLayoutParams(lp);

	// Making the overlay clickable lets it consume taps that would otherwise pass through to the
	// content behind it.
	setClickable(true);

	// 图标
	mImageView = new TTSImageView(context);
	RelativeLayout.LayoutParams icon_lp = new RelativeLayout.LayoutParams(PxTools.px(40), PxTools.px(40));
	icon_lp.addRule(RelativeLayout.CENTER_IN_PARENT);
	mImageView.setLayoutParams(icon_lp);
	TTSImageLoadInfo imageInfo = new TTSImageLoadInfo();
	imageInfo.setResourceInfo(R.drawable.loading, false);
	mImageView.setInfo(imageInfo);
	mImageView.display();
	addView(mImageView);

	// 动画效果
	animation_rotate = new RotateAnimation(0.0f, 359.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
		0.5f);
	animation_rotate.setRepeatCount(Animation.INFINITE);
	animation_rotate.setDuration(1000);
	LinearInterpolator lin = new LinearInterpolator();
	animation_rotate.setInterpolator(lin);
    }

    @Override
    public void hide() {
	// Runs only while the base class reports the view as displaying, so a second hide call does
	// nothing.
	if (isDisplaying()) {
	    ViewGroup parentView = (ViewGroup) getParent();
	    if (parentView != null) {
		parentView.removeView(this);
	    }

	    clearAnimation();

	    super.hide();
	}
    }

    public void display(ViewGroup parentView) {
	// Does nothing if the view already has a parent, so calling display twice neither adds it
	// again nor restarts the spin.
	if (getParent() == null) {
	    parentView.addView(this);

	    mImageView.setAnimation(animation_rotate);
	    animation_rotate.startNow();

	    super.display();
	}
    }
}
