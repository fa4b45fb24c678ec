/*
 * Single tab cell: a white RelativeLayout holding a centered TextView, placed in its parent by a
 * left margin of index times width rather than by layout rules. Selection only switches the label
 * color between gray and red; the setSelected override does not call super, so the view's own
 * selected state never changes.
 */
package com.caltavex.nine.test;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltavex.nine.support.px.PxTools;

/**
 * FileName: MenuBarItem.java
 */

public class MenuBarItem extends RelativeLayout {

    private TextView                   mTextView = null;

    public MenuBarItem(Context context, int index, int width) {
        super(context);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, PxTools.px(87));
        // Example: index 2 with width 270 sits at x = 540.
        params.leftMargin = index * width; // px
        // The 1 px top margin leaves the bar's top pixel row uncovered, which is what keeps
        // MenuBar's separator line visible.
        params.topMargin = 1; // px
        setBackgroundColor(Color.parseColor("#ffffff"));
        setLayoutParams(params);

        mTextView = new TextView(context);
        params = new RelativeLayout.LayoutParams(width, PxTools.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mTextView.setLayoutParams(params);
        // The size is given in raw pixels, so the value already scaled by PxTools.px is used
        // without further scaling.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PxTools.px(32));
        mTextView.setTextColor(Color.parseColor("#666666"));
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setIncludeFontPadding(false);
        addView(mTextView);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            mTextView.setTextColor(Color.parseColor("#ea5250"));
        } else {
            mTextView.setTextColor(Color.parseColor("#666666"));
        }
    }
}
