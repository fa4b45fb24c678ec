package com.caltavex.nine.widget.common;

import android.content.Context;
import android.widget.Button;

/**
 * Button whose setBackgroundResource override records the last resource id in mBgSourceId.
 */
public class TTSButton extends Button implements TTSViewInterface {

    private boolean mDisplaying = false;
    private int mBgSourceId = 0;

    public TTSButton(Context context) {
        super(context);
    }

    @Override
    public void display() {
        if (!mDisplaying) {
            mDisplaying = true;
            setBackgroundResource(mBgSourceId);
        }
    }

    @Override
    public void hide() {
        if (mDisplaying) {
            mDisplaying = false;
            if (mBgSourceId != 0) {
                super.setBackgroundResource(0);
            }
        }
    }

    @Override
    public void destroy() {
        setBackgroundResource(0);
    }

    @Override
    public void onFirstDisplay() {
    }

    @Override
    public void setInfo(Object info) {
    }

    /**
     * Every background change, including the clearing call in destroy(), passes through here and
     * overwrites mBgSourceId. hide() clears past it, so display() can restore the background.
     */
    @Override
    public void setBackgroundResource(int resid) {
        mBgSourceId = resid;
        super.setBackgroundResource(resid);
    }

}
