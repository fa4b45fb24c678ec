/*
 * Process-wide two-tier LRU cache of MemoryCacheItem objects, each weighed by its getSize value.
 * New items go into the big tier; when the big tier evicts one, the item's memory is cleared and
 * it moves to the small tier. getItem takes an item out of whichever tier holds it, so the caller
 * holds it until it is added back. The instance methods synchronize on the manager, and the
 * eviction hook takes the same lock.
 */
package com.caltavex.nine.support.cache;

import android.support.v4.util.LruCache;

import com.caltavex.nine.support.log.FindLog;

public class MemoryCacheManager {
	private static MemoryCacheManager mInstance = null;
	
	private BigCache mMemoryBigCache = null;
	private SmallCache mMemorySmallCache = null;
	
	public static MemoryCacheManager getInstance() {
		if(mInstance == null) {
			mInstance = new MemoryCacheManager();
		}
		return mInstance;
	}
	
	/**
	 * Limits are the heap byte count divided down, read in getSize units: a 268435456-byte heap
	 * gives the big tier 53687091 and the small tier 13421772.
	 */
	private MemoryCacheManager() {
		long maxMemory = Runtime.getRuntime().maxMemory();
		mMemoryBigCache = new BigCache((int)(maxMemory/5));
		mMemorySmallCache = new SmallCache((int)(maxMemory/20));
	}
	
	public synchronized void destroy() {
		// Big is trimmed first because its evictions land in the small tier, and trimming small
		// afterwards empties those as well.
		mMemoryBigCache.trimToSize(0);
		mMemorySmallCache.trimToSize(0);
	}
	
	public synchronized MemoryCacheItem getItem(String key) {
		MemoryCacheItem item = null;
		if(key != null) {
			// Removing rather than reading hands the item to the caller; LruCache.remove reports
			// evicted=false, so the item is not demoted to the small tier.
			if(mMemoryBigCache.get(key) != null) {
				item = mMemoryBigCache.remove(key);
			}
			else if(mMemorySmallCache.get(key) != null) {
				item = mMemorySmallCache.remove(key);
			}
		}
		return item;
	}
	
	public synchronized void addItem(String key, MemoryCacheItem view) {
		if(view != null && key != null) {
			// Dropping any older copy from both tiers keeps each key in at most one tier.
			if(mMemorySmallCache.get(key) != null) {
				mMemorySmallCache.remove(key);
			}
			if(mMemoryBigCache.get(key) != null) {
				mMemoryBigCache.remove(key);
			}
			mMemoryBigCache.put(key, view);
		}
	}
	
	public synchronized void checkMemory() {
		long maxMemory = Runtime.getRuntime().maxMemory();
		long totalMemory = Runtime.getRuntime().totalMemory();
		long freeMemory = Runtime.getRuntime().freeMemory();
		long bigCache = mMemoryBigCache.size();
		long smallCache = mMemorySmallCache.size();
		
		FindLog.printCacheLog("max="+maxMemory+" total="+totalMemory+" bigCache="+bigCache+" smallCache="+smallCache);
		// Near the heap ceiling both tiers are emptied: max 256 MB, total 240 MB (at least 230.4)
		// and free 60 MB (under 72) clears both. Otherwise the big tier is held to a third of the
		// current heap, e.g. 50 MB cached against a 120 MB heap is trimmed to 40 MB.
		if(totalMemory>=maxMemory*9/10 && freeMemory<totalMemory*3/10) {
			mMemoryBigCache.trimToSize(0);
			mMemorySmallCache.trimToSize(0);
		}
		else if(bigCache > totalMemory/3) {
			FindLog.printCacheLog("clearLRUMemoryCache");
			mMemoryBigCache.trimToSize((int)(totalMemory/3));
		}
	}
	
	private class BigCache extends LruCache<String, MemoryCacheItem> {
		public BigCache(int maxSize) {
			super(maxSize);
		}
		
		@Override
		protected int sizeOf(String key, MemoryCacheItem value) {
			return value.getSize();
		}

		@Override
		protected void entryRemoved(boolean evicted, String key, MemoryCacheItem oldValue, MemoryCacheItem newValue) {
			super.entryRemoved(evicted, key, oldValue, newValue);
			// Only real LRU evictions demote an item; explicit remove calls and put replacements
			// pass evicted=false and are left alone.
			if(evicted && oldValue != null) {
				FindLog.printCacheLog("entryRemoved "+oldValue.getSize());
				oldValue.clearMemory();
				synchronized(MemoryCacheManager.getInstance()) {
					mMemorySmallCache.put(oldValue.getKey(), oldValue);
				}
			}
		}
	}
	
	private class SmallCache extends LruCache<String, MemoryCacheItem> {
		public SmallCache(int maxSize) {
			super(maxSize);
		}
		
		@Override
		protected int sizeOf(String key, MemoryCacheItem value) {
			return value.getSize();
		}
	}
}
