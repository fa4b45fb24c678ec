/* Stand-in for Umeng's feedback SDK (not served by any registry): its logging switch. */
package com.umeng.fb.util;

public final class Log {
    public static boolean LOG = false;
}
