/* Stand-in for Umeng's update SDK (not served by any registry): the app's receiver of a download. */
package com.umeng.update;

public interface UmengDownloadListener {
    void OnDownloadStart();

    void OnDownloadUpdate(int progress);

    void OnDownloadEnd(int result, String file);
}
