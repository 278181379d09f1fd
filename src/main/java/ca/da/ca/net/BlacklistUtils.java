package ca.da.ca.net;

import ca.da.ca.eventverify.EventContext;

import org.json.JSONArray;
import org.json.JSONObject;

/** The addresses a pack goes to. */
public final class BlacklistUtils {
    private BlacklistUtils() {
    }

    /**
     * The params' "send_urls", in order; with withAppId each gets "?aid=" and the app id. None when
     * no address is set.
     */
    public static String[] getSendUrls(EventContext context, JSONObject params, boolean withAppId) {
        JSONArray urls = params.optJSONArray("send_urls");
        if (urls == null) {
            return new String[0];
        }
        String[] sendUrls = new String[urls.length()];
        for (int i = 0; i < sendUrls.length; i++) {
            sendUrls[i] = urls.optString(i) + (withAppId ? "?aid=" + context.senderConfig.getAppId() : "");
        }
        return sendUrls;
    }
}
