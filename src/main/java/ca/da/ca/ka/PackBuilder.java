package ca.da.ca.ka;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds the header that every pack of events carries. */
public final class PackBuilder {
    private PackBuilder() {
    }

    /**
     * A copy of the sender's params, stamped with the build time. Null when the params carry no
     * app id ("aid"): the server can place no pack without it.
     */
    public static JSONObject build(JSONObject params) {
        if (params == null || params.optString("aid").isEmpty()) {
            return null;
        }
        try {
            JSONObject header = new JSONObject(params.toString());
            header.put("timestamp", System.currentTimeMillis());
            return header;
        } catch (JSONException e) {
            return null;
        }
    }
}
