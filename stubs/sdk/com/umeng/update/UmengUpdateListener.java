/* Stand-in for Umeng's update SDK (not served by any registry): the app's receiver of a check. */
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
