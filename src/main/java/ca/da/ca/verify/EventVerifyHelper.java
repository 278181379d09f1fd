package ca.da.ca.verify;

import ca.da.ca.eventverify.Engine;
import ca.da.ca.net.PackSender;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks the verify server whether an event arrives as the app sends it. */
public final class EventVerifyHelper {
    private EventVerifyHelper() {
    }

    /**
     * Posts {"aid", "event", "params"} (gzip, as packs go) to the config's "verify_url"; true when
     * it answers 200.
     * False without a verify URL.
     */
    public static boolean verifyEvent(Engine engine, JSONObject params, String eventName) {
        String url = engine.config.getParams().optString("verify_url");
        if (url.isEmpty()) {
            return false;
        }
        try {
            JSONObject body = new JSONObject()
                    .put("aid", engine.config.getAppId())
                    .put("event", eventName)
                    .put("params", params == null ? new JSONObject() : params);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
                zip.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            return PackSender.send(new String[]{url}, out.toByteArray(), null) == 200;
        } catch (JSONException | IOException e) {
            return false;
        }
    }
}
