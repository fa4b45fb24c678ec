/*
 * Stand-in for Umeng's feedback SDK (not served by any registry). Umeng's feedback service can't
 * be had: the user's contact and the conversation are kept on the device (see Conversation).
 */
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps the user's contact as JSON in the preferences file umeng_fb rather than on Umeng's
 * service: updateUserInfo saves it, and getUserInfo reloads it or gives null when the JSON can't
 * be parsed.
 */
public class FeedbackAgent {
    private static final String CONTACT = "contact";

    private final SharedPreferences mStore;
    private UserInfo mUserInfo = null;

    public FeedbackAgent(Context context) {
        mStore = context.getSharedPreferences("umeng_fb", Context.MODE_PRIVATE);
    }

    public UserInfo getUserInfo() {
        if (mUserInfo == null && mStore.contains(CONTACT)) {
            try {
                JSONObject saved = new JSONObject(mStore.getString(CONTACT, "{}"));
                Map<String, String> contact = new HashMap<String, String>();
                for (Iterator<String> keys = saved.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    contact.put(key, saved.getString(key));
                }
                mUserInfo = new UserInfo();
                mUserInfo.setContact(contact);
            } catch (JSONException e) {
                mUserInfo = null;
            }
        }
        return mUserInfo;
    }

    public void setUserInfo(UserInfo info) {
        mUserInfo = info;
    }

    public boolean updateUserInfo() {
        if (mUserInfo == null || mUserInfo.getContact() == null) {
            return false;
        }
        mStore.edit().putString(CONTACT, new JSONObject(mUserInfo.getContact()).toString()).apply();
        return true;
    }

    public Conversation getDefaultConversation() {
        return new Conversation(mStore);
    }
}
