/* Stand-in for the Weibo SDK (not served by any registry): a text-only post. */
package com.sina.weibo.sdk.api;

public class WeiboMessage {
    public TextObject mediaObject;
}
