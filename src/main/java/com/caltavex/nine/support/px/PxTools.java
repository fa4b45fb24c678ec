/*
 * Scales layout sizes drawn for a 720-pixel-wide design to the real screen, and measures the
 * screen once into public static fields that other code reads. The private constructor, reached
 * only through createInstance, stores the display width, the height minus the status bar, the
 * two-column cell width and a cell count chosen from the heap limit. Until createInstance runs,
 * SCREEN_WIDTH keeps its default of 720, so px returns its input unchanged. Results of px are
 * cached per input value in a static map that destroy empties.
 */
package com.caltavex.nine.support.px;

import android.app.Activity;
import android.graphics.Rect;
import android.util.SparseIntArray;

import com.caltavex.nine.support.log.FindLog;

import java.lang.reflect.Field;

public class PxTools {
    private static PxTools mInstance = null;

    public static int SCREEN_WIDTH = 720;
    public static int SCREEN_HEIGHT = 1080;
    public static int STATUS_BAR_HEIGHT = 88;
    public static int MATCH_PARENT = -1;
    public static int WRAP_CONTENT = -2;

    public static int WATER_FALL_CELL_WIDTH = 339;
    public static int WATER_FALL_CELL_COUNT = 20;

    private static SparseIntArray mPxArray = new SparseIntArray();

    public static PxTools createInstance(Activity activity) {
        if (mInstance == null) {
            mInstance = new PxTools(activity);
        }
        return mInstance;
    }

    private PxTools(Activity activity) {
        SCREEN_WIDTH = activity.getWindowManager().getDefaultDisplay().getWidth();
        SCREEN_HEIGHT = activity.getWindowManager().getDefaultDisplay().getHeight();

        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        STATUS_BAR_HEIGHT = frame.top;
        // A zero frame top triggers a fallback that reads the platform's status_bar_height
        // dimension by reflection; if that fails, the trace is printed and the height stays 0.
        if (STATUS_BAR_HEIGHT == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int resourceId = Integer.parseInt(field.get(obj).toString());
                STATUS_BAR_HEIGHT = activity.getResources().getDimensionPixelSize(resourceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        SCREEN_HEIGHT -= STATUS_BAR_HEIGHT;

        // Example: a 1080-pixel width gives px(42) = 63, so each cell is (1080 - 63) / 2 = 508
        // pixels after integer division.
        PxTools.WATER_FALL_CELL_WIDTH = (PxTools.SCREEN_WIDTH - PxTools.px(42)) / 2;

        int maxM = (int) Runtime.getRuntime().maxMemory() / 1024 / 1024;
        // The four checks split the heap limit in megabytes into bands: 20 or less gives 10, 21 to
        // 50 gives 20, 51 to 100 gives 40, and above 100 gives 60.
        if ((maxM <= 50) && (maxM > 20)) {
            WATER_FALL_CELL_COUNT = 20;
        }
        if ((maxM <= 100) && (maxM > 50)) {
            WATER_FALL_CELL_COUNT = 40;
        }
        if (maxM <= 20) {
            WATER_FALL_CELL_COUNT = 10;
        }
        if (maxM > 100) {
            WATER_FALL_CELL_COUNT = 60;
        }

        FindLog.print(null, "cell count = " + PxTools.WATER_FALL_CELL_COUNT);
    }

    public void destroy() {
        mPxArray.clear();
    }

    public static int px(int pxValue) {
        int value = mPxArray.get(pxValue);

        // A stored 0 cannot be told apart from a missing key, so an input that scales to 0 is
        // never cached and is recomputed on every call.
        if (value == 0) {
            // The +0.5 rounds positive results to nearest: with a 1080 width, px(30) = 45.5 + 0.5
            // = 46 truncated.
            value = (int) (PxTools.SCREEN_WIDTH * pxValue / 720.0 + 0.5);
            if (value != 0) {
                mPxArray.append(pxValue, value);
            }
        }

        return value;
    }

}
