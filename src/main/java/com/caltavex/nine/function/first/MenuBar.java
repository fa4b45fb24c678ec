/*
 * A white bar at the bottom of its parent, 88 scaled pixels tall, holding three equal-width
 * MenuBarItems. Tapping an item makes its index current, marks only that item selected, records a
 * show statistic for the index and reports the index to the single Listener. The current index is
 * read back by the owner when it is shown again.
 */
package com.caltavex.nine.function.first;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.caltavex.nine.R;
import com.caltavex.nine.support.common.CommonTools;
import com.caltavex.nine.support.px.PxTools;
import com.caltavex.nine.support.statistics.StatisticsManager;
import com.caltavex.nine.widget.common.TTSRelativeLayout;

import java.util.LinkedList;

public class MenuBar extends TTSRelativeLayout implements View.OnClickListener{
    
    private LinkedList<MenuBarItem> mItemList = null;
    /**
     * -1 means nothing is selected yet, so the first setCurrentMenuItem(0) is not skipped by the
     * equality check.
     */
    private int mCurrentMenuIndex = -1;
    
    private Listener mListener = null;
    
    public MenuBar(Context context) {
        super(context);
        
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(PxTools.MATCH_PARENT, PxTools.px(88));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        setBackgroundColor(Color.WHITE);
        setLayoutParams(lp);
        
        mItemList = new LinkedList<MenuBarItem>();
        
        // Each item gets a third of the screen width and offsets itself by position times width.
        // For example, a width of 1080 gives 360, which puts the third item at left 720.
        int width = PxTools.SCREEN_WIDTH/3;
        
        MenuBarItem item1 = new MenuBarItem(context, 0, width);
        item1.setResourceId(R.drawable.menu_nine_icon_r, R.drawable.menu_nine_icon);
        item1.setText("九块九");
        item1.setSelected(false);
        item1.setOnClickListener(this);
        addView(item1);
        mItemList.add(item1);
        
        MenuBarItem item2 = new MenuBarItem(context, 1, width);
        item2.setResourceId(R.drawable.menu_zhekou_icon_r, R.drawable.menu_zhekou_icon);
        item2.setText("折扣");
        item2.setSelected(false);
        item2.setOnClickListener(this);
        addView(item2);
        mItemList.add(item2);
        
        MenuBarItem item3 = new MenuBarItem(context, 2, width);
        item3.setResourceId(R.drawable.menu_person_icon_r, R.drawable.menu_person_icon);
        item3.setText("我的");
        item3.setSelected(false);
        item3.setOnClickListener(this);
        addView(item3);
        mItemList.add(item3);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        int width = getWidth();
        // Draws a one-pixel strip across the top edge as a divider. Items are placed with a top
        // margin of 1, which leaves it uncovered.
        canvas.drawRect(0, 0, width, 1, CommonTools.getInstance().paintAA);
    }
    
    public int getCurrentMenuIndex() {
        return mCurrentMenuIndex;
    }
    
    public void setCurrentMenuItem(int index) {
        // Selecting the index that is already current returns at once, so the statistic and the
        // listener do not fire again.
        if (index != mCurrentMenuIndex) {
            mCurrentMenuIndex = index;
            
            // Indexes other than 0, 1 and 2 record no statistic.
            switch (mCurrentMenuIndex) {
            case 0:
                StatisticsManager.getInstance().addStatistics("V1_0_0_9k9_show", null, false);
                break;
                
            case 1:
                StatisticsManager.getInstance().addStatistics("V1_0_0_zk_show", null, false);
                break;
                
            case 2:
                StatisticsManager.getInstance().addStatistics("V1_0_0_wd_show", null, false);
                break;
            }
            
            // Exactly one item ends up selected when the index is in range. With -1 or any other
            // out-of-range value, all items are deselected.
            for (int i=0; i<mItemList.size(); i++) {
                MenuBarItem item = mItemList.get(i);
                if (i == mCurrentMenuIndex) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
            }
            
            // The listener may be null before setListener is called. In that case the selection
            // changes silently.
            if (mListener != null) {
                mListener.onMenuItemClicked(mCurrentMenuIndex);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tapped item's position in mItemList matches its position argument, because the items
        // were added in the same order.
        int index = mItemList.indexOf(v);
        if (index != mCurrentMenuIndex) {
            setCurrentMenuItem(index);
        }
    }
    
    public void setListener(Listener listener) {
        mListener = listener;
    }
    
    public interface Listener {
        public void onMenuItemClicked(int position);
    }

}
