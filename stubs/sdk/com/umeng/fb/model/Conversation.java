/*
 * Stand-in for Umeng's feedback SDK (not served by any registry). Umeng's feedback service can't
 * be had: the conversation is kept on the device, in the shared preferences "umeng_fb". sync()
 * sends the user's pending replies and hands over the developer replies waiting for this user
 * under the key "dev_inbox" (a JSON array of texts), which stands for the service's side.
 */
package com.umeng.fb.model;

import android.content.SharedPreferences;

import com.umeng.fb.SyncListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private static final String REPLIES = "replies";
    private static final String DEV_INBOX = "dev_inbox";

    private final SharedPreferences mStore;
    private final List<Reply> mReplies = new ArrayList<Reply>();

    public Conversation(SharedPreferences store) {
        mStore = store;
        try {
            JSONArray saved = new JSONArray(mStore.getString(REPLIES, "[]"));
            for (int i = 0; i < saved.length(); i++) {
                JSONObject item = saved.getJSONObject(i);
                mReplies.add(new Reply(item.getString("type"), item.getString("content"), item.getBoolean("sent")));
            }
        } catch (JSONException e) {
            mReplies.clear();
        }
    }

    public List<Reply> getReplyList() {
        return mReplies;
    }

    public void addUserReply(String content) {
        mReplies.add(new Reply(Reply.TYPE_USER_REPLY, content, false));
        save();
    }

    public void sync(SyncListener listener) {
        List<Reply> sent = new ArrayList<Reply>();
        for (Reply reply : mReplies) {
            if (!reply.sent) {
                reply.sent = true;
                sent.add(reply);
            }
        }
        List<Reply> received = new ArrayList<Reply>();
        try {
            JSONArray inbox = new JSONArray(mStore.getString(DEV_INBOX, "[]"));
            for (int i = 0; i < inbox.length(); i++) {
                received.add(new Reply(Reply.TYPE_DEV_REPLY, inbox.getString(i), true));
            }
        } catch (JSONException e) {
            received.clear();
        }
        mReplies.addAll(received);
        mStore.edit().remove(DEV_INBOX).apply();
        save();
        listener.onSendUserReply(sent);
        listener.onReceiveDevReply(received);
    }

    private void save() {
        JSONArray saved = new JSONArray();
        try {
            for (Reply reply : mReplies) {
                saved.put(new JSONObject().put("type", reply.type).put("content", reply.content).put("sent", reply.sent));
            }
        } catch (JSONException e) {
            return;
        }
        mStore.edit().putString(REPLIES, saved.toString()).apply();
    }
}
