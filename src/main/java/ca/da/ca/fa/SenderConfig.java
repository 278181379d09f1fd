package ca.da.ca.fa;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sender's settings: the app id, the send mode (0 sends nothing) and the params every pack
 * header is built from (app id "aid", the send URLs "send_urls", the verify URL "verify_url",
 * the network "access").
 */
public class SenderConfig {
    public final Context context;
    private final String appId;
    private final int sendMode;
    private final JSONObject params = new JSONObject();

    public SenderConfig(Context context, String appId, int sendMode) {
        this.context = context;
        this.appId = appId;
        this.sendMode = sendMode;
        put("aid", appId);
    }

    public Context getAppContext() {
        return context.getApplicationContext();
    }

    public String getAppId() {
        return appId;
    }

    public int getSendMode() {
        return sendMode;
    }

    public void put(String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            // A key is never null here, so put does not fail.
        }
    }

    public JSONObject getParams() {
        return params;
    }
}
