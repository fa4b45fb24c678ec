/* Stand-in for Umeng's feedback SDK (not served by any registry): the user's contact. */
package com.umeng.fb.model;

import java.util.Map;

public class UserInfo {
    private Map<String, String> mContact = null;

    public Map<String, String> getContact() {
        return mContact;
    }

    public void setContact(Map<String, String> contact) {
        mContact = contact;
    }
}
