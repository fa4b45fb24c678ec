/*
 * Cached object with a key, a size in cache units, and a way to release its memory.
 */
package com.caltavex.nine.support.cache;

public interface MemoryCacheItem {
	void setKey(String key);
	String getKey();
	void clearMemory();
	int getSize();
}
