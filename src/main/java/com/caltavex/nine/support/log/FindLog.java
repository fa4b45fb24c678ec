/*
 * Static debug logging switches: each category writes at error level under its own fixed tag, and
 * only while its public flag is set.
 */
package com.caltavex.nine.support.log;

import android.util.Log;

public class FindLog {
	
	/**
	 * All flags start off and can be flipped at runtime by any caller.
	 */
	public static boolean PRINT_DATAMANAGER_LOG = false;
	public static boolean PRINT_VIEW_LOG = false;
	public static boolean PRINT_CACHE_LOG = false;
	public static boolean PRINT_STATISTICS_LOG = false;
	
	/**
	 * Discards both arguments and logs nothing.
	 */
	public static void print(String tag, String message) {
	}
	
	public static void printDataManagerLog(String message) {
		if (PRINT_DATAMANAGER_LOG) {
			String tag = "datamanagerlog";
			Log.e(tag, message);
		}
	}
	
	public static void printViewLog(String message) {
		if (PRINT_VIEW_LOG) {
			String tag = "viewlog";
			Log.e(tag, message);
		}
	}
	
	public static void printCacheLog(String message) {
		if (PRINT_CACHE_LOG) {
			String tag = "cachelog";
			Log.e(tag, message);
		}
	}
	
	public static void printStatisticsLog(String message) {
		if (PRINT_STATISTICS_LOG) {
			String tag = "statisticslog";
			Log.e(tag, message);
		}
	}
	
}
