/*
 * Linear layout that passes display, hide and destroy on to each direct child implementing
 * TTSViewInterface, so calling them on a root layout reaches nested layouts of this kind in turn.
 * Flags make display and hide act only on a change of state, and make destroy act once until
 * setInfo resets them. The background setters record what destroy must clear.
 */
package com.caltavex.nine.widget.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import com.caltavex.nine.support.log.FindLog;
import com.caltavex.nine.support.network.NetworkListener;
import com.caltavex.nine.support.network.NetworkManager;

public class TTSLinearLayout extends LinearLayout implements TTSViewInterface {

    private boolean mDisplaying = false;
    private boolean mDestroyed = false;
    private boolean mFirstDisplay = true;

    private boolean mChangeBg = false;
    private boolean mChangeBgResource = false;

    public TTSLinearLayout(Context context) {
        super(context);
    }

    @Override
    public void setInfo(Object info) {
        // Only this layout's flags are reset; the children are not given the info.
        if (info != null) {
            FindLog.printViewLog(this.getClass() + " setInfo()");
            mFirstDisplay = true;
            mDisplaying = false;
            mDestroyed = false;
        }
    }

    @Override
    public void display() {
        if (!mDisplaying) {
            mDisplaying = true;
            FindLog.printViewLog(this.getClass() + " display()");
            if (mFirstDisplay) {
                mFirstDisplay = false;
                // onFirstDisplay runs before the children are shown, once per reset by setInfo or
                // destroy.
                onFirstDisplay();
            }
            int childCount = getChildCount();

            for (int i = 0; i < childCount; i++) {
                View v = getChildAt(i);

                // Children that do not implement the interface are skipped, and views inside them
                // are not reached.
                if (v instanceof TTSViewInterface) {
                    ( (TTSViewInterface) v).display();
                }
            }
        }
    }

    @Override
    public void hide() {
        if (mDisplaying) {
            mDisplaying = false;
            FindLog.printViewLog(this.getClass() + " hide()");
            int childCount = getChildCount();

            for (int i = 0; i < childCount; i++) {
                View v = getChildAt(i);

                if (v instanceof TTSViewInterface) {
                    ( (TTSViewInterface) v).hide();
                }
            }
        }
    }

    @Override
    public void destroy() {
        if (!mDestroyed) {
            mDestroyed = true;
            mFirstDisplay = true;
            mDisplaying = false;
            FindLog.printViewLog(this.getClass() + " destroy()");

            // Applies only to subclasses that also implement NetworkListener.
            if (this instanceof NetworkListener) {
                NetworkManager.getInstance().removeNetworkListener( (NetworkListener) this);
            }

            int childCount = getChildCount();

            for (int i = 0; i < childCount; i++) {
                View v = getChildAt(i);

                // Children are destroyed before this layout's own background is cleared, and they
                // remain attached as children.
                if (v instanceof TTSViewInterface) {
                    ( (TTSViewInterface) v).destroy();
                }
            }

            if (mChangeBgResource) {
                setBackgroundResource(0);
            }

            if (mChangeBg) {
                setBackgroundDrawable(null);
                setBackground(null);
            }
        }
    }

    @Override
    public void onFirstDisplay(){

    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void setBackground(Drawable background) {
        // Below Jelly Bean nothing is set and the flag stays unchanged, so there destroy relies on
        // setBackgroundDrawable(null).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mChangeBg = true;
            super.setBackground(background);
        }
    }
    @Override
    public void setBackgroundDrawable(Drawable background) {
        mChangeBg = true;
        super.setBackgroundDrawable(background);
    }

    @Override
    public void setBackgroundResource(int resid) {
        // Destroy's own call with 0 sets the flag again; mDestroyed stops that block from running
        // a second time.
        mChangeBgResource = true;
        super.setBackgroundResource(resid);
    }


}
