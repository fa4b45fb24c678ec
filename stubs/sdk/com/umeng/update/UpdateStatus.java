/* Stand-in for Umeng's update SDK (not served by any registry): the outcomes of a check. */
package com.umeng.update;

public final class UpdateStatus {
    public static final int Yes = 0;
    public static final int No = 1;
}
