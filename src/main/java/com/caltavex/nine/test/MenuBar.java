/*
 * Bottom tab bar that places four MenuBarItem cells side by side, each a quarter of the screen
 * width, tracks the selected one and reports selection changes to one Listener. A click maps the
 * clicked view to its position in mItemList, updates highlights through setCurrentMenuItem, then
 * notifies the listener; clicking the already selected item does nothing. onDraw paints a gray
 * strip along the top edge as a separator.
 */
package com.caltavex.nine.test;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;

import com.caltavex.nine.support.px.PxTools;

import java.util.LinkedList;

/**
 * FileName: MenuBar.java
 */

public class MenuBar extends RelativeLayout
                     implements View.OnClickListener{

    public interface Listener {
        void onMenuItemClicked(int index);
    }

    private LinkedList<MenuBarItem>   mItemList = null;
    private Paint                     mSeparatorPaint = null;

    /**
     * -1 means nothing is selected yet, so the first click on any item, index 0 included, counts
     * as a change.
     */
    private int                        mCurrentMenuIndex = -1;
    private Listener                   mListener = null;

    public MenuBar(Context context) {
        super(context);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(PxTools.MATCH_PARENT, PxTools.px(88));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        setLayoutParams(params);
        setBackgroundColor(Color.parseColor("#ffffff"));

        // add items
        mItemList = new LinkedList<>();
        // Integer division, e.g. 1080 / 4 = 270 px per item; any remainder is left uncovered at
        // the right edge.
        int width = PxTools.SCREEN_WIDTH / 4;

        // The index argument sets the item's left offset, so it must match the item's position in
        // mItemList, which onClick reports.
        MenuBarItem item = new MenuBarItem(context, 0, width);
        item.setText("创建");
        item.setSelected(false);
        item.setOnClickListener(this);
        addView(item);
        mItemList.add(item);

        item = new MenuBarItem(context, 1, width);
        item.setText("显示");
        item.setSelected(false);
        item.setOnClickListener(this);
        addView(item);
        mItemList.add(item);

        item = new MenuBarItem(context, 2, width);
        item.setText("隐藏");
        item.setSelected(false);
        item.setOnClickListener(this);
        addView(item);
        mItemList.add(item);

        item = new MenuBarItem(context, 3, width);
        item.setText("销毁");
        item.setSelected(false);
        item.setOnClickListener(this);
        addView(item);
        mItemList.add(item);

        // separator line
        mSeparatorPaint = new Paint();
        mSeparatorPaint.setColor(Color.parseColor("#d1d1d1"));
        mSeparatorPaint.setAntiAlias(true);
        mSeparatorPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Only drops the listener so later clicks notify nobody; items and paint stay in place.
     */
    public void destroy() {
        mListener = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        // Children draw after onDraw, and each white item starts 1 px down, so only the top pixel
        // row of this 10 px strip stays visible above the items, plus any leftover width past the
        // fourth item.
        canvas.drawRect(0, 0, w, 10, mSeparatorPaint);
    }

    public int getCurrentMenuIndex() {
        return mCurrentMenuIndex;
    }

    /**
     * Recolors every item so only the matching one shows selected, or none for an out-of-range
     * index; it never notifies the listener.
     */
    public void setCurrentMenuItem(int index) {
        if (index != mCurrentMenuIndex) {
            mCurrentMenuIndex = index;
            MenuBarItem menuItem = null;
            for (int i = 0; i < mItemList.size(); ++i) {
                menuItem = mItemList.get(i);
                if (i == mCurrentMenuIndex) {
                    menuItem.setSelected(true);
                } else {
                    menuItem.setSelected(false);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // indexOf compares with equals, which for views is identity, so v maps to its own list
        // position.
        int index = mItemList.indexOf(v);
        if (index != mCurrentMenuIndex) {
            setCurrentMenuItem(index);
            if (null != mListener) {
                mListener.onMenuItemClicked(mCurrentMenuIndex);
            }
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

}
