/*
 * A title bar with a fixed height of 88 (after PxTools.px) that centres a bold, white, single-line
 * title and can add a back image on the left. The constructor builds the title view, and the
 * setters change its text and the background. Clicks on the back image are passed to an
 * OnBackClickListener.
 */
package com.caltavex.nine.widget.navigation;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltavex.nine.support.image.TTSImageLoadInfo;
import com.caltavex.nine.support.px.PxTools;
import com.caltavex.nine.widget.common.TTSImageView;
import com.caltavex.nine.widget.common.TTSRelativeLayout;

public class NavigationBar extends TTSRelativeLayout implements View.OnClickListener
{
    private TTSImageView mBackView = null;
    private TextView mTitleView = null;
    private int mBgResId = 0;
    private String mTitle = null;

    private OnBackClickListener mOnBackClickListener = null;

    public NavigationBar(Context context)
    {
        super(context);

        // Fills the parent's width. The height is the same 88 that the back image uses.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(PxTools.MATCH_PARENT, PxTools.px(88));
        this.setLayoutParams(layoutParams);

        this.createTitleView();
    }

    public void setTitle(String title)
    {
        this.mTitle = title;
        // mTitleView exists from the constructor on, so this can be called at any time. Null text
        // shows an empty title.
        this.mTitleView.setText(this.mTitle);
    }

    public void setBgResourceId(int resId)
    {
        this.mBgResId = resId;
        this.setBackgroundResource(this.mBgResId);
    }

    public void setBackResourceId(int resId)
    {
        // A resource id of 0 adds no back image. Each non-zero call adds another image view and
        // points mBackView at the newest one, so only that one reports clicks.
        if(resId != 0)
        {
            this.mBackView = new TTSImageView(this.getContext());
            // The width of 72 matches the title's left and right margins, so the centred title
            // does not run under the back image.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(PxTools.px(72), PxTools.px(88));
            this.mBackView.setLayoutParams(layoutParams);
            this.mBackView.setPadding(PxTools.px(16), PxTools.px(24), PxTools.px(16), PxTools.px(24));

            TTSImageLoadInfo loadInfo = new TTSImageLoadInfo();
            loadInfo.setResourceInfo(resId, false);
            this.mBackView.setInfo(loadInfo);
            this.mBackView.display();
            this.mBackView.setOnClickListener(this);

            this.addView(this.mBackView);
        }
    }

    private void createTitleView()
    {
        this.mTitleView = new TextView(this.getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(PxTools.WRAP_CONTENT, PxTools.MATCH_PARENT);
        // Equal margins on both sides keep the title centred whether or not a back image is
        // present.
        layoutParams.leftMargin = PxTools.px(72);
        layoutParams.rightMargin = PxTools.px(72);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.mTitleView.setLayoutParams(layoutParams);
        this.mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(36));
        this.mTitleView.setGravity(Gravity.CENTER);
        this.mTitleView.setIncludeFontPadding(false);
        this.mTitleView.setTextColor(0xFFFFFFFF);
        this.mTitleView.setSingleLine(true);
        this.mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        this.mTitleView.setEllipsize(TextUtils.TruncateAt.END);

        this.addView(this.mTitleView);
    }

    @Override
    public void onClick(View view)
    {
        // Clicks are ignored until a listener is set.
        if(view == this.mBackView && this.mOnBackClickListener != null)
        {
            this.mOnBackClickListener.onNavigationBackClick(this);
        }
    }

    public void setOnBackClickListener(OnBackClickListener listener)
    {
        this.mOnBackClickListener = listener;
    }

    public interface OnBackClickListener
    {
        /**
         * Receives the bar itself as the view.
         */
        void onNavigationBackClick(View view);
    }
}
