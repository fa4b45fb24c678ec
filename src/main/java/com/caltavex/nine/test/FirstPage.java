/*
 * Test screen whose layout is built in code: a full-screen RelativeLayout with a MenuBar pinned to
 * its bottom at PxTools.px(88). The page registers itself as the bar's listener, so tab selections
 * come back through onMenuItemClicked. The lifecycle overrides only call through to Page.
 */
package com.caltavex.nine.test;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.caltavex.nine.support.page.Page;
import com.caltavex.nine.support.px.PxTools;

import java.util.HashMap;

/**
 * FileName: FirstPage.java
 *
 */

public class FirstPage extends Page implements MenuBar.Listener{

    private MenuBar mMenuBar = null;

    @Override
    public void onReceivePageParams(HashMap<String, Object> params) {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // relative layout
        RelativeLayout baseLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(PxTools.MATCH_PARENT, PxTools.MATCH_PARENT);
        baseLayout.setLayoutParams(pm);

        mMenuBar = new MenuBar(this);
        // MenuBar's constructor already sets equal bottom-aligned params; these replace them, so a
        // height change must be made in both places.
        pm = new RelativeLayout.LayoutParams(PxTools.MATCH_PARENT, PxTools.px(88));
        pm.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mMenuBar.setLayoutParams(pm);
        // From here on, a change of selected tab calls onMenuItemClicked with that item's index.
        mMenuBar.setListener(this);
        baseLayout.addView(mMenuBar);


        setContentView(baseLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onMenuItemClicked(int index) {
        // The index is the item's position in MenuBar's list, which follows the order the labels
        // were added there.
        switch (index){
            case 0:
                // create
                break;
            case 1:
                // show
                break;
            case 2:
                // hide
                break;
            case 3:
                break;
            case 4:
                break;
            default:
                break;
        }
    }
}
