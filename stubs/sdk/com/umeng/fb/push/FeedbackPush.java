/*
 * Stand-in for Umeng's feedback SDK (not served by any registry). No push service runs here:
 * init only records that the app switched feedback push on.
 */
package com.umeng.fb.push;

import android.content.Context;

public class FeedbackPush {
    private static FeedbackPush sInstance = null;
    private boolean mInitialized = false;

    public static synchronized FeedbackPush getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FeedbackPush();
        }
        return sInstance;
    }

    public void init(boolean debug) {
        mInitialized = true;
    }

    public boolean isInitialized() {
        return mInitialized;
    }
}
