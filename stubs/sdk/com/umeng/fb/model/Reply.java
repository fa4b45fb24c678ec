/* Stand-in for Umeng's feedback SDK (not served by any registry): one message of a conversation. */
package com.umeng.fb.model;

public class Reply {
    public static final String TYPE_USER_REPLY = "user_reply";
    public static final String TYPE_DEV_REPLY = "dev_reply";

    public String type;
    public String content;
    public boolean sent;

    public Reply(String type, String content, boolean sent) {
        this.type = type;
        this.content = content;
        this.sent = sent;
    }
}
