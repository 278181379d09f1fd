// Stand-in for the Umeng analytics and push SDK: not the real SDK. Called members only;
// no push channel exists here, so nothing arrives through it.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

/** A push message: the body's "custom" field. */
public class UMessage {
    public String custom;

    public UMessage(JSONObject json) throws JSONException {
        JSONObject body = json.optJSONObject("body");
        custom = (body != null ? body : json).optString("custom", "");
    }
}
