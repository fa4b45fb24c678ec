/*
 * Null-tolerant readers for org.json objects. Each static getter returns a fixed default (0,
 * false, "" or null) when the key is absent or maps to JSON null, and otherwise delegates to the
 * matching JSONObject getter. A present value of the wrong type still raises JSONException from
 * that delegate.
 */
package com.caltavex.nine.support.system;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FileName: JsonOperations.java
 */

public class JsonOperations {

    public static int getInt(JSONObject jsonObject, String key) throws JSONException {
        int iResult = 0;
        // Both checks are needed because has() is true for a key holding JSON null, and getInt on
        // that value would throw.
        if (jsonObject.has(key) && !jsonObject.isNull(key)) {
            iResult = jsonObject.getInt(key);
        }
        return iResult;
    }

    public static boolean getBoolean(JSONObject jsonObject, String key) throws JSONException {
        boolean bResult = false;
        if (jsonObject.has(key) && !jsonObject.isNull(key)) {
            bResult = jsonObject.getBoolean(key);
        }
        return bResult;
    }

    public static long getLong(JSONObject jsonObject, String key) throws JSONException {
        long lResult = 0;
        if (jsonObject.has(key) && !jsonObject.isNull(key)) {
            lResult = jsonObject.getLong(key);
        }
        return lResult;
    }

    public static String getString(JSONObject jsonObject, String key) throws JSONException {
        // A missing key and a stored empty string both come back as "", so callers cannot tell
        // them apart.
        String sResult = "";
        if (jsonObject.has(key) && !jsonObject.isNull(key)) {
            sResult = jsonObject.getString(key);
        }
        return sResult;
    }

    public static JSONObject getJSONObject(JSONObject jsonObject, String key) throws JSONException {
        // Unlike the scalar getters, a missing object yields null, so callers must null-check the
        // result before reading from it.
        JSONObject joResult = null;
        if (jsonObject.has(key) && !jsonObject.isNull(key)) {
            joResult = jsonObject.getJSONObject(key);
        }
        return joResult;
    }


}
