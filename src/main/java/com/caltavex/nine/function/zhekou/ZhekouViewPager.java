/*
 * Pager sized to the screen height minus px(176) and pushed down px(88) by a top margin. This
 * places it directly below the navigation bar of ZhekouPageView.
 */
package com.caltavex.nine.function.zhekou;

import android.content.Context;
import android.widget.RelativeLayout;

import com.caltavex.nine.support.px.PxTools;
import com.caltavex.nine.widget.common.TTSViewPager;

public class ZhekouViewPager extends TTSViewPager {
    public ZhekouViewPager(Context context) {
        super(context);
        // Init layout parameters
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(PxTools.MATCH_PARENT, PxTools.SCREEN_HEIGHT - PxTools.px(176));
        lp.topMargin = PxTools.px(88);
        this.setLayoutParams(lp);
    }
}
