/* Stand-in for Umeng's update SDK (not served by any registry): the newer version on offer. */
package com.umeng.update;

public class UpdateResponse {
    public int versionCode;
    public String version;
    public String path;
}
