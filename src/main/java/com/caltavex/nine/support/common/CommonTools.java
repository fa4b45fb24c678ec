/*
 * Shared UI and string helpers: a singleton holding five preset anti-aliased fill paints, a
 * double-click guard, a touch hit test, a duration formatter, an MD5 hex digest and a current-time
 * stamp. The paints exist only on an instance, normally the one built by createInstance; the other
 * helpers are static and need no instance.
 */
package com.caltavex.nine.support.common;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.view.MotionEvent;
import android.view.View;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 共用的函数接口
 * 
 */
public class CommonTools {
	private static CommonTools mInstance = null;

    public Paint paintD1 = null;
    public Paint paintF5 = null;
    public Paint paintAA = null;
    public Paint paintC4 = null;
    public Paint paintMyRed = null;
    
    public static CommonTools createInstance() {
        if (mInstance == null) {
            mInstance = new CommonTools();
        }
        return mInstance;
    }

    /**
     * Returns null until createInstance has run once.
     */
    public static CommonTools getInstance() {
        return mInstance;
    }

    public CommonTools() {
        paintD1 = new Paint();
        paintD1.setColor(Color.parseColor("#d1d1d1"));
        paintD1.setAntiAlias(true);
        paintD1.setStyle(Style.FILL);
        
        paintF5 = new Paint();
        paintF5.setAntiAlias(true);
        paintF5.setColor(Color.parseColor("#f5f5f5"));
        paintF5.setStyle(Style.FILL);

        paintAA = new Paint();
        paintAA.setAntiAlias(true);
        paintAA.setColor(Color.parseColor("#aaaaaa"));
        paintAA.setStyle(Style.FILL);

        paintMyRed = new Paint();
        paintMyRed.setAntiAlias(true);
        paintMyRed.setColor(Color.parseColor("#ff334d"));
        paintMyRed.setStyle(Style.FILL);

        paintC4 = new Paint();
        paintC4.setAntiAlias(true);
        paintC4.setColor(Color.parseColor("#c4c4c4"));
        paintC4.setStyle(Style.FILL);
    }
    
	/**
	 * The first argument is unboxed, so it must not be null; true only when the clicks are 1 to
	 * 799 ms apart, and a zero or negative gap counts as a new click.
	 */
	public static boolean isFastDoubleClick(Long lastClickTime, long currentClickTime) {
		long timeD = currentClickTime - lastClickTime;
		if (0 < timeD && timeD < 800) {
			return true;
		}
		return false;
	}
	
	/**
	 * The stored time moves only on an accepted click: accepted at 0 ms, a tap at 500 ms is
	 * rejected, and one at 900 ms is accepted because it is still measured from 0.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 800) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
	private static long lastClickTime;

	/**
	 * Compares raw screen coordinates with the view's on-screen box, edges included: a view at
	 * x=100 with width 50 accepts x from 100 to 150.
	 */
	public static boolean isEventInRangeOfView(View view,MotionEvent event){
		int[] location = new int[2];
	    view.getLocationOnScreen(location);
	    int viewx = location[0];
	    int viewy = location[1];
	    int viewWidth = view.getWidth();
	    int viewHeight = view.getHeight();
	    int x = (int)event.getRawX();
	    int y = (int)event.getRawY();
	    if (viewx <= x && viewx + viewWidth >= x && viewy <= y  && viewy + viewHeight >= y) {
	    	return true;
	    }
	    return false;
	}
	
	/**
	 * Formats a duration in milliseconds, not a clock time: 3725000 ms gives 3725 s, so sec 5, min
	 * 2, hour 1 and "01:02:05"; hours are not wrapped at 24, and zero or negative input gives an
	 * empty string.
	 */
	public static String dateTime2String(long dateTime) {
		String strDate = "";
		
		if(dateTime > 0) {
			dateTime /= 1000L;		// 秒
			int sec = (int) (dateTime % 60);
			dateTime /= 60L;		// 分钟
			int min = (int) (dateTime % 60);
			int hour = (int) (dateTime / 60);
			
			strDate = "" + (hour>=10?(hour+""):("0"+hour)) + ":" 
					+ (min>=10?(min+""):("0"+min)) + ":" 
					+ (sec>=10?(sec+""):("0"+sec));
		}
		
		return strDate;
	}
	
	public static String stringToMD5(String string) {
	    byte[] hash;
	    
	    try {
	        // A null argument fails inside the try as well, so the method returns null instead of
	        // throwing.
	        hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
	    } catch (Exception e) {
	    	e.printStackTrace();
	        return null;
	    }

	    StringBuilder hex = new StringBuilder(hash.length * 2);
	    for (byte b : hash) {
	        // Pads each byte to two lowercase hex digits, giving 32 characters for the 16-byte
	        // digest.
	        if ((b & 0xFF) < 0x10)
	        	hex.append("0");
	        hex.append(Integer.toHexString(b & 0xFF));
	    }

	    return hex.toString();
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String stringDate() {
		// Uses the default time zone and locale; building a formatter per call means no
		// SimpleDateFormat state is shared between threads.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
		long time = System.currentTimeMillis();
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		
		Date date=calendar.getTime();  
        return formatter.format(date);
	}
}
