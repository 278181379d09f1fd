// Stand-in piece of the APM AppLog analytics SDK's API (com.apm.applog): not the real SDK.
package ca.da.ca;

import org.json.JSONObject;

/** Given each pack header before the events are packed against it. */
public interface HeaderCallback {
    void onHeader(JSONObject header);
}
