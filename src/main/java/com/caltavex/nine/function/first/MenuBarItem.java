/*
 * One menu tab: an icon centred near the top and a text label at the bottom, placed horizontally
 * by its position in the bar. setSelected switches the icon between its two drawables and the
 * label between grey #666666 and #ff334d.
 */
package com.caltavex.nine.function.first;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltavex.nine.support.px.PxTools;
import com.caltavex.nine.widget.common.TTSRelativeLayout;
import com.caltavex.nine.widget.common.TTSSelectedImageView;

public class MenuBarItem extends TTSRelativeLayout{
    
    private TTSSelectedImageView mImageView = null;
    private TextView mTextView = null;
    
    public MenuBarItem(Context context, int position, int width) {
        super(context);
        
        // Setting leftMargin to position times width lays the tabs side by side, for example
        // position 2 with width 360 starts at 720. A top margin of 1 keeps the tab below the bar's
        // divider line.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, PxTools.px(87));
        lp.leftMargin = position*width;
        lp.topMargin = 1;
        setLayoutParams(lp);
        
        mImageView = new TTSSelectedImageView(context);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(PxTools.px(44), PxTools.px(44));
        lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp1.topMargin = PxTools.px(10);
        mImageView.setLayoutParams(lp1);
        addView(mImageView);
        
        mTextView = new TextView(context);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp2.bottomMargin = PxTools.px(10);
        mTextView.setLayoutParams(lp2);
        // The size is set in raw pixels already scaled by PxTools, so the system font scale is not
        // applied to it.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(20));
        mTextView.setTextColor(Color.parseColor("#666666"));
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setIncludeFontPadding(false);
        addView(mTextView);
    }
    
    /**
     * The first argument is the icon shown when selected and the second is the icon shown when not
     * selected.
     */
    public void setResourceId(int selectResourceId, int unselectResourceId) {
        mImageView.setSelectedResourceId(selectResourceId);
        mImageView.setUnselectedResourceId(unselectResourceId);
    }
    
    public void setText(String title) {
        mTextView.setText(title);
    }
    
    /**
     * Does not call super, so this layout's own selected state stays unchanged. Only the icon and
     * the label colour reflect the selection.
     */
    public void setSelected(boolean selected) {
        if (selected) {
            mImageView.setSelected(true);
            mTextView.setTextColor(Color.parseColor("#ff334d"));
        } else {
            mImageView.setSelected(false);
            mTextView.setTextColor(Color.parseColor("#666666"));
        }
    }

}
